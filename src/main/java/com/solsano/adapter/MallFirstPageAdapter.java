/*
 * Shows merchants from ShopBean.MchListBean in a RecyclerView, one mallmerchantlist1 row per
 * merchant, with rating, monthly sales, distance, delivery options and a lock icon for
 * password-protected shops. onBindViewHolder reads every field from list.get(position), converts
 * the star string to an integer and the distance to metres or kilometres, and picks the delivery
 * views to show from the Y flags. A row tap opens the Store activity with the seller id for "NOR"
 * shops. For "PWD" shops it hands the stored password and seller id to the NeedPassWord listener,
 * so setPassWordListent must be called before such a tap.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.solsano.bean.ShopBean;
import com.solsano.discovery.shopping.Store;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.view.LoadPicture;

import java.text.DecimalFormat;
import java.util.List;

public class MallFirstPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ShopBean.MchListBean> list;
    private final DecimalFormat mFormat;
    private NeedPassWord mNeedPassWord;
    public MallFirstPageAdapter(Context context, List<ShopBean.MchListBean> list) {
        this.context = context;
        this.list = list;
        // At least one integer digit and always two decimals, so 1.5 is formatted as "1.50" and 2
        // as "2.00".
        mFormat = new DecimalFormat("#######0.00");
    }
    /**
     * Stores the callback used for password-protected shops, replacing any earlier one.
     */
    public void setPassWordListent(NeedPassWord passWord) {
        mNeedPassWord = passWord;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call inflates a new row; RecyclerView reuses the holders it returns across
        // positions.
        View inflate = LayoutInflater.from(context).inflate(R.layout.mallmerchantlist1, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final String access_mode = list.get(position).getAccess_mode();//NOR代表公开，PWD代表需要密码，
        // Only the two known modes change the lock icon's visibility; an empty mode skips this
        // block.
        if (!TextUtils.isEmpty(access_mode)){
            if (access_mode.equals("NOR")){
                viewHolder.mPassWord.setVisibility(View.GONE);
            }else if (access_mode.equals("PWD")){
                viewHolder.mPassWord.setVisibility(View.VISIBLE);

            }
        }
        //将数据赋值给控件
        String name = list.get(position).getSeller_name();
        //星星
        String star = list.get(position).getStar();
        // A missing star value defaults to 0. Integer.parseInt throws NumberFormatException for a
        // value with a fraction such as "4.5", so the field has to hold a whole number.
        if (TextUtils.isEmpty(star)){
            star = "0";
        }
        final int starRating = Integer.parseInt(star);
        viewHolder.mSimpleRatingBar.setRating(starRating);
        viewHolder.mFenShu.setText(starRating+"");
        //商家名称
        viewHolder.mTvName.setText(name);
        //月消量
        String monthly_sales = list.get(position).getMonthly_sales();
        viewHolder.mXiaoLiang.setText("月售量"+monthly_sales+"笔");
        //送按时间
        String delivery_speed = list.get(position).getDelivery_speed();
        String distance = list.get(position).getDistance();
        if (TextUtils.isEmpty(distance)){
            distance = "0";
        }
        // The distance is parsed as a double and truncated to whole metres, then r from
        // ArithUtil.div(intdistance, 1000.0) decides the unit. When r is at least 1 it is shown
        // through mFormat with "km"; otherwise the original string is shown with "m", so "850.5"
        // appears as "850.5m".
        int intdistance = (int) Double.parseDouble(distance);
        double r = ArithUtil.div(intdistance,1000.0);
        if (r>=1){
            String format = mFormat.format(r);
            viewHolder.mJuLI.setText(format+"km");
        }else {
            viewHolder.mJuLI.setText(distance+"m");
        }
        //配送与自取
        final ShopBean.MchListBean mchListBean1 = list.get(position);
        String is_delivery = mchListBean1.getIs_delivery();
        String is_door = mchListBean1.getIs_door();
        String is_in_person = mchListBean1.getIs_in_person();
        //是否上门服务，Y为是
        if (!TextUtils.isEmpty(is_door)&&is_door.equals("Y")){
            viewHolder.mPeisong.setVisibility(View.VISIBLE);
            viewHolder.mSongTime.setVisibility(View.VISIBLE);
            viewHolder.mSongTime.setText(delivery_speed+"分钟");
            //起送
            String delivery_free_price = list.get(position).getDelivery_free_price();
            //配送
            String delivery_price = list.get(position).getDelivery_price();
            viewHolder.mQiSong.setText("起送 ¥"+delivery_free_price);
            viewHolder.mPeiSong.setText("配送 ¥"+delivery_price);
            viewHolder.mTVKuaiDi.setVisibility(View.GONE);
            viewHolder.mTVZiQu.setVisibility(View.GONE);
        }else {
            // Without door service the delivery block is hidden, and the express and pickup labels
            // each follow their own "Y" flag.
            viewHolder.mPeisong.setVisibility(View.GONE);
            viewHolder.mSongTime.setVisibility(View.GONE);
            //是否配送，Y为是
            if (!TextUtils.isEmpty(is_delivery)&&is_delivery.equals("Y")){
                viewHolder.mTVKuaiDi.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mTVKuaiDi.setVisibility(View.GONE);
            }
            //是否到店自取，Y为是
            if (!TextUtils.isEmpty(is_in_person)&&is_in_person.equals("Y")){
                viewHolder.mTVZiQu.setVisibility(View.VISIBLE);
            }else {
                viewHolder.mTVZiQu.setVisibility(View.GONE);
            }
        }

        //缓存图片
        String min_ico = list.get(position).getMin_ico();
        LoadPicture.GlideCache(context,min_ico,viewHolder.mIvDesc);
        viewHolder.mTvName.setText(name);
        final ShopBean.MchListBean mchListBean = list.get(position);
        viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // access_mode and mchListBean are captured when the row is bound, so the tap uses
                // the values from that bind; the "NOR" branch reads list.get(position) again at
                // tap time.
                if (!TextUtils.isEmpty(access_mode)){
                    if (access_mode.equals("NOR")){
                        Intent intent = new Intent(context, Store.class);
                        ShopBean.MchListBean mchListBean = list.get(position);
                        String seller_id = mchListBean.getSeller_id();
                        intent.putExtra("sellerId",seller_id);
                        context.startActivity(intent);
                    }else if (access_mode.equals("PWD"))//弹出密码框
        {
            // The dialog receives the shop's access password and seller id; mNeedPassWord is set
            // only through setPassWordListent.
            mNeedPassWord.showPassWordDiolag(mchListBean.getAccess_password(),mchListBean.getSeller_id());
        }
    }
}
});
}

@Override
public int getItemCount() {
        return list.size();
        }

/**
 * Caches the fourteen views of a mallmerchantlist1 row, so binding does no findViewById lookups.
 */
public class ViewHolder extends RecyclerView.ViewHolder{
    private  TextView mTvName;
    private  ImageView mIvDesc;
    private SimpleRatingBar mSimpleRatingBar;
    private TextView mFenShu;
    private TextView mXiaoLiang;
    private TextView mSongTime;
    private TextView mQiSong;
    private TextView mPeiSong;
    private TextView mJuLI;
    private final RelativeLayout mItem;
    private final ImageView mPassWord;
    private final LinearLayout mPeisong;
    private final TextView mTVZiQu;
    private final TextView mTVKuaiDi;

    public ViewHolder(View convertView) {
        super(convertView);
        mTvName = (TextView) convertView.findViewById(R.id.tv_name);
        mIvDesc = (ImageView) convertView.findViewById(R.id.iv_desc);
        mSimpleRatingBar = (SimpleRatingBar) convertView.findViewById(R.id.item_star);
        mFenShu = (TextView) convertView.findViewById(R.id.tv_fen);
        mXiaoLiang = (TextView) convertView.findViewById(R.id.tv_shou);
        mSongTime = (TextView) convertView.findViewById(R.id.tv_time);
        mQiSong = (TextView) convertView.findViewById(R.id.tv_song);
        mPeiSong = (TextView) convertView.findViewById(R.id.tv_pei);
        mJuLI = (TextView) convertView.findViewById(R.id.tv_juli);
        mItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
        mPassWord = (ImageView) convertView.findViewById(R.id.img_password);
        mPeisong = (LinearLayout) convertView.findViewById(R.id.peisong);
        mTVZiQu = (TextView) convertView.findViewById(R.id.tv_ziqu);
        mTVKuaiDi = (TextView) convertView.findViewById(R.id.tv_kuaidi);
    }
}
    /**
     * Callback for shops whose access mode is "PWD"; the implementer gets the expected password
     * and the seller id and decides how to ask for the password.
     */
    public interface NeedPassWord{
        void showPassWordDiolag(String accPass,String sellerId);
    }
}
