/*
 * Binds a list of merchants from a ShopType response to rows showing name, picture, star rating,
 * monthly sales, distance, access mode and delivery options. Each getView reads the merchant at
 * its position and formats its string fields into text. It toggles views by flag values such as
 * "Y", "NOR" and "PWD".
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.view.LoadPicture;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

/**
 * 店铺列表
 */

public class ShopItemAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor argument; getCount and getView read this list directly, so
     * changes to it show after notifyDataSetChanged.
     */
    private List<ShopType.ReturnDataBean.MerchantBean> list = new ArrayList<>();
    private Context context;
    /**
     * Formats kilometres with exactly two decimals, e.g. 1.5 becomes 1.50.
     */
    private final DecimalFormat mFormat;
    private ImageOptions mOptions;//图片加载框

    public ShopItemAdapter(Context context, List<ShopType.ReturnDataBean.MerchantBean> list) {
        this.context = context;
        this.list = list;
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
        mFormat = new DecimalFormat("#######0.00");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mallmerchantlist1, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String name = list.get(i).getSeller_name();
        String min_ico = list.get(i).getMin_ico();
        String star = list.get(i).getStar();

        // An empty star value is shown as 0. The value is parsed as an int, so the rating bar and
        // score text only get whole numbers.
        if (TextUtils.isEmpty(star)) {
            star = "0";
        }
        int astar = Integer.parseInt(star);

        holder.mSimpleRatingBar.setRating(astar);
        holder.mFenShu.setText(astar+"");

        holder.mTvName.setText(name);
        String monthly_sales = list.get(i).getMonthly_sales();
        // The monthly sales value is inserted into the text as received, without number parsing.
        holder.mXiaoLiang.setText("月售量" + monthly_sales + "件");


        String distance = list .get(i).getDistance();
        // distance is in metres; an empty value counts as 0 and a decimal is cut to whole metres.
        // The quotient by 1000 is at least 1 only for 1000 m or more.
        if (TextUtils.isEmpty(distance)) {
            distance = "0";
        }
        double div = ArithUtil.div((int) Double.parseDouble(distance), 1000.0);
        // Example: "1500" gives 1.5, shown as "1.50km"; "350" gives 0.35, shown as "350m". The
        // metre branch shows the distance string as stored, not the truncated value.
        if (div>=1){
            String format = mFormat.format(div);
            holder.mJuLI.setText(format+"km");
        }else {
            holder.mJuLI.setText(distance+"m");
        }




        // The merchant picture loads through LoadPicture into mIvDesc.
        LoadPicture.GlideCache(context, min_ico, holder.mIvDesc);
        holder.mTvName.setText(name);

        String access_mode = list.get(i).getAccess_mode();
        // Access mode NOR hides the password icon and PWD shows it. Any other value, or an empty
        // one, leaves the icon's visibility as it was.
        if (!TextUtils.isEmpty(access_mode)) {
            if (access_mode.equals("NOR")) {
                holder.mNeedPassWord.setVisibility(View.GONE);
            } else if (access_mode.equals("PWD")) {
                holder.mNeedPassWord.setVisibility(View.VISIBLE);
            }
        }

        final ShopType.ReturnDataBean.MerchantBean bean = list.get(i);
        String is_delivery = bean.getIs_delivery();
        String is_door = bean.getIs_door();
        String is_in_person = bean.getIs_in_person();
        // Door delivery (is_door "Y") takes priority: it shows the delivery block with speed in
        // minutes, minimum order price and delivery fee, and hides the express and pickup labels.
        // Otherwise the delivery block is hidden, and the express and pickup labels each show only
        // when is_delivery or is_in_person is "Y".
        if (!TextUtils.isEmpty(is_door) && is_door.equals("Y")) {
            holder.mPeisong.setVisibility(View.VISIBLE);
            holder.mSongTime.setVisibility(View.VISIBLE);

            String delivery_speed = list.get(i).getDelivery_speed();
            holder.mSongTime.setText(delivery_speed + "分钟");

            String delivery_free_price = list.get(i).getDelivery_free_price();
            String delivery_price = list.get(i).getDelivery_price();
            holder.mQiSong.setText("起送 ¥" + delivery_free_price);
            holder.mPeiSong.setText("配送 ¥" + delivery_price);
            holder.mTVKuaiDi.setVisibility(View.GONE);
            holder.mTVZiQu.setVisibility(View.GONE);
        } else {
            holder.mPeisong.setVisibility(View.GONE);
            holder.mSongTime.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(is_delivery) && is_delivery.equals("Y")) {
                holder.mTVKuaiDi.setVisibility(View.VISIBLE);
            } else {
                holder.mTVKuaiDi.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(is_in_person) && is_in_person.equals("Y")) {
                holder.mTVZiQu.setVisibility(View.VISIBLE);
            } else {
                holder.mTVZiQu.setVisibility(View.GONE);
            }
        }
        return view;
    }

    class ViewHolder {
        /**
         * Holds the row's views, found once when the row is inflated.
         */
        private ImageView mIvDesc;
        private TextView mTvName;
        private SimpleRatingBar mSimpleRatingBar;
        private final TextView mTVKuaiDi;
        private final TextView mTVZiQu;
        private final ImageView mNeedPassWord;
        private final LinearLayout mPeisong;
        private TextView mFenShu;
        private TextView mXiaoLiang;
        private TextView mSongTime;
        private TextView mQiSong;
        private TextView mPeiSong;
        private TextView mJuLI;

        public ViewHolder(View view) {
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mIvDesc = (ImageView) view.findViewById(R.id.iv_desc);
            mSimpleRatingBar = (SimpleRatingBar) view.findViewById(R.id.item_star);
            mFenShu = (TextView) view.findViewById(R.id.tv_fen);
            mXiaoLiang = (TextView) view.findViewById(R.id.tv_shou);
            mSongTime = (TextView) view.findViewById(R.id.tv_time);
            mQiSong = (TextView) view.findViewById(R.id.tv_song);
            mPeiSong = (TextView) view.findViewById(R.id.tv_pei);
            mJuLI = (TextView) view.findViewById(R.id.tv_juli);
            mNeedPassWord = (ImageView) view.findViewById(R.id.img_password);
            mPeisong = (LinearLayout) view.findViewById(R.id.peisong);
            mTVZiQu = (TextView) view.findViewById(R.id.tv_ziqu);
            mTVKuaiDi = (TextView) view.findViewById(R.id.tv_kuaidi);
        }
    }
}
