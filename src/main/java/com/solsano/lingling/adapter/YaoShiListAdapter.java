/*
 * Feeds YaoShi keys to a ListView, one yaoshi_item row each. A row shows the door name, an
 * is_oneline icon, Wi-Fi text and icon, Bluetooth and QR icons and the last open time. getView
 * reuses rows through a ViewHodler stored as the view's tag, clears the row, then fills only the
 * fields that have values. The list is the caller's own, so the caller adds or clears items and
 * then calls notifyDataSetChanged, as YaoShiLieBiaoActivity does.
 */
package com.solsano.lingling.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.lingling.bean.YaoShi;
import com.solsano.tyzx.R;

import java.util.List;

public class YaoShiListAdapter extends BaseAdapter {
    // 结果集
    private List<YaoShi> mYinHangKas;
    // 上下文
    private Context mContext;

    public YaoShiListAdapter(Context context, List<YaoShi> yinHangKas) {
        this.mContext = context;
        this.mYinHangKas = yinHangKas;
    }

    @Override
    public int getCount() {//返回行数
        return mYinHangKas.size();
    }

    @Override
    public Object getItem(int position) {
        return mYinHangKas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id does not stay with a key when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yaoshi_item, parent, false);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        YaoShi yaoShi = mYinHangKas.get(position);

        yaoShi.getIs_used();

        // Start from a cleared row so a recycled view shows nothing of the previous key.
        viewHodler.mImg_men.setImageDrawable(null);
        viewHodler.mTv_name.setText("");
        viewHodler.mTv_wifi.setText("");
        viewHodler.mImg_wifi.setImageDrawable(null);
        viewHodler.mImg_bluetooth.setImageDrawable(null);
        viewHodler.mImg_erweima.setImageDrawable(null);
        viewHodler.mTv_time.setText("");

        String is_oneline = yaoShi.getIs_oneline();
        // Every status below is set only for non-empty values. An empty field leaves its
        // icon or text cleared.
        if (!TextUtils.isEmpty(is_oneline)) {
            // "Y" picks icon_2x43, and any other non-empty value picks icon_2x45.
            if (is_oneline.equals("Y")) {
                viewHodler.mImg_men.setImageResource(R.drawable.icon_2x43);
            } else {
                viewHodler.mImg_men.setImageResource(R.drawable.icon_2x45);
            }
        }

        String door_eq_name = yaoShi.getDoor_eq_name();
        if (!TextUtils.isEmpty(door_eq_name)) {
            viewHodler.mTv_name.setText(door_eq_name);
        }

        String is_wifi = yaoShi.getIs_WIFI();
        if (!TextUtils.isEmpty(is_wifi)) {
            // "Y" shows 在线 with icon_2x46, and any other non-empty value shows 离线 with icon_2x49.
            if (is_wifi.equals("Y")) {
                viewHodler.mTv_wifi.setText("在线");
                viewHodler.mImg_wifi.setImageResource(R.drawable.icon_2x46);
            } else {
                viewHodler.mTv_wifi.setText("离线");
                viewHodler.mImg_wifi.setImageResource(R.drawable.icon_2x49);
            }
        }

        String is_bluetooth = yaoShi.getIs_Bluetooth();
        if (!TextUtils.isEmpty(is_bluetooth)) {
            // A Bluetooth value other than "Y" uses the same icon_2x49 as offline Wi-Fi.
            if (is_bluetooth.equals("Y")) {
                viewHodler.mImg_bluetooth.setImageResource(R.drawable.icon_2x47);
            } else {
                viewHodler.mImg_bluetooth.setImageResource(R.drawable.icon_2x49);
            }
        }

        String is_qrc = yaoShi.getIs_QRC();
        if (!TextUtils.isEmpty(is_qrc)) {
            // "Y" gives icon_2x48, and any other non-empty value gives icon_2x51.
            if (is_qrc.equals("Y")) {
                viewHodler.mImg_erweima.setImageResource(R.drawable.icon_2x48);
            } else {
                viewHodler.mImg_erweima.setImageResource(R.drawable.icon_2x51);
            }
        }

        String last_open_time = yaoShi.getLast_open_time();
        if (!TextUtils.isEmpty(last_open_time)) {
            viewHodler.mTv_time.setText(last_open_time);
        }
        return convertView;
    }

    /**
     * Caches seven child views of a yaoshi_item row, so getView skips findViewById each time a
     * recycled row is bound.
     */
    private class ViewHodler {
        private final ImageView mImg_men;
        private final TextView mTv_name;
        private final TextView mTv_time;

        private final ImageView mImg_wifi;
        private final TextView mTv_wifi;

        private final ImageView mImg_bluetooth;
        private final ImageView mImg_erweima;

        public ViewHodler(View view) {
            mImg_men = (ImageView) view.findViewById(R.id.img_men);

            mTv_name = (TextView) view.findViewById(R.id.tv_name);

            mTv_time = (TextView) view.findViewById(R.id.tv_time);

            mImg_wifi = (ImageView) view.findViewById(R.id.img_wifi);
            mTv_wifi = (TextView) view.findViewById(R.id.tv_wifi);

            mImg_bluetooth = (ImageView) view.findViewById(R.id.img_bluetooth);
            mImg_erweima = (ImageView) view.findViewById(R.id.img_erweima);
        }
    }
}
