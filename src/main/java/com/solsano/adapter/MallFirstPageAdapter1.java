/*
 * Binds merchant search results into RecyclerView rows showing name, logo, star rating, monthly
 * sales, distance and delivery options. onBindViewHolder reads each ReturnDataBean by position and
 * sets every row view. The access mode string and three Y flags decide which icons and delivery
 * labels appear. Row clicks either start the Store activity with the seller id or, for
 * password-protected merchants, hand the password and seller id to the NeedPassWord listener
 * supplied through setPassWordListent. The list is held by reference, so the row count follows
 * whatever the caller's list holds.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.solsano.discovery.shopping.Store;
import com.solsano.discovery.shopping.bean.SearchShangJiaBean;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.view.LoadPicture;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;

public class MallFirstPageAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder >{
    /**
     * Formats kilometre distances with at least one integer digit and always two decimals, so 2.5
     * becomes 2.50.
     */
    private final DecimalFormat mFormat;
    private  Context context;
        //定义内容的集合
    private List<SearchShangJiaBean.ReturnDataBean> list;
    private ImageOptions mOptions;
    /**
     * Receives taps on password-protected merchants and is supplied through setPassWordListent.
     */
    private NeedPassWord mNeedPassWord;
    //定义构造器
    public MallFirstPageAdapter1(Context context, List<SearchShangJiaBean.ReturnDataBean> list) {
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

    /**
     * Callback for rows whose access mode is PWD. It gets the merchant's access password and
     * seller id so the caller can prompt before opening the store.
     */
    public  interface  NeedPassWord{
        void showPassWordDiolag(String access_password,String sellerId);
    }
    public  void setPassWordListent(NeedPassWord passWord){
        mNeedPassWord = passWord;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.mallmerchantlist1, null);
        RecyclerView.ViewHolder holder = new MallFirstPageAdapter1.ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder Holder, int position) {
        ViewHolder holder = (ViewHolder) Holder;
        // NOR hides the lock icon and PWD shows it. An empty value or any other mode leaves the
        // icon as the reused row last had it. The same captured value decides the click behaviour
        // below.
        final String access_mode = list.get(position).getAccess_mode();
        if (!TextUtils.isEmpty(access_mode)){
            if (access_mode.equals("NOR")){
                holder.mPassWord.setVisibility(View.GONE);
            }else if (access_mode.equals("PWD")){
                holder.mPassWord.setVisibility(View.VISIBLE);
            }
        }

        String name = list.get(position).getSeller_name();
        String star = list.get(position).getStar();
        // A missing star value counts as 0, so an unrated merchant shows no filled stars and the
        // text 0. A star value of 4 fills four stars and shows 4.
        if (TextUtils.isEmpty(star)){
            star = "0";
        }
        int i = Integer.parseInt(star);

        //平分
        holder.mSimpleRatingBar.setRating(i);
        holder.mFenShu.setText(i+"");

        holder.mTvName.setText(name);
        String monthly_sales = list.get(position).getMonthly_sales();
        holder.mXiaoLiang.setText("月售量"+monthly_sales+"笔");
        String distance = list.get(position).getDistance();
        // An empty distance is treated as 0. The parsed value is truncated to a whole number and
        // passed with 1000.0 to ArithUtil.div. A result of 1 or more is shown with two decimals
        // and km, so 2.5 gives 2.50km. Below 1, the raw string is shown as is, so 350.7 gives
        // 350.7m rather than the truncated value.
        if (TextUtils.isEmpty(distance)){
            distance = "0";
        }
        int i1 = (int) Double.parseDouble(distance);
        double div = ArithUtil.div(i1, 1000.0);
        if (div>=1) {
            String format = mFormat.format(div);
            holder.mJuLI.setText(format + "km");
        }else{
            holder.mJuLI.setText(distance + "m");
        }
        final String min_ico = list.get(position).getMin_ico();
        Log.d("listview", "x.image()位置===" + position + "====图片地址===" + min_ico);
        LoadPicture.GlideCache(context,min_ico,holder.mIvDesc);
        holder.mTvName.setText(name);
        //设置子条目跳转
        final SearchShangJiaBean.ReturnDataBean mchListBean = list.get(position);
        // The listener reads the access_mode captured at bind time. NOR starts Store with the
        // seller id under the extra key sellerId. PWD delegates to mNeedPassWord. An empty or
        // unknown mode makes the tap do nothing.
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(access_mode)){
                    if (access_mode.equals("NOR")){
                        Intent intent = new Intent(context, Store.class);
                        SearchShangJiaBean.ReturnDataBean returnDataBean = list.get(position);
                        String sellerId = returnDataBean.getSeller_id();
                        intent.putExtra("sellerId",sellerId);
                        context.startActivity(intent);
                    }else if (access_mode.equals("PWD")){
                        mNeedPassWord.showPassWordDiolag(mchListBean.getAccess_password(),mchListBean.getSeller_id());
                    }
                }
            }
        });

        final SearchShangJiaBean.ReturnDataBean mchListBean1 = list.get(position);
        String is_delivery = mchListBean1.getIs_delivery();   //是否支持快递
        String is_door = mchListBean1.getIs_door();     // 是否支持送货上门
        String is_in_person = mchListBean1.getIs_in_person();  //是否支持到店自取
        // Home delivery takes precedence. When is_door is Y, the delivery time, minimum order and
        // fee are shown, and the courier and pickup labels are hidden even if their flags are Y.
        // Every label gets a visibility on each path, so a reused holder never keeps the previous
        // merchant's state.
        if (!TextUtils.isEmpty(is_door) && is_door.equals("Y")){
            holder.mPeisong.setVisibility(View.VISIBLE);
            holder.mSongTime.setVisibility(View.VISIBLE);
            String delivery_speed = list.get(position).getDelivery_speed();
            holder.mSongTime.setText(delivery_speed+"分钟");
            String delivery_free_price = list.get(position).getDelivery_free_price();
            String delivery_price = list.get(position).getDelivery_price();
            holder.mQiSong.setText("起送 ¥"+delivery_free_price);
            holder.mPeiSong.setText("配送 ¥"+delivery_price);

            holder.mTVKuaiDi.setVisibility(View.GONE);
            holder.mTVZiQu.setVisibility(View.GONE);
        }else {
            holder.mPeisong.setVisibility(View.GONE);
            holder.mSongTime.setVisibility(View.GONE);
            // Without home delivery, the courier and pickup labels each show only when their own
            // flag is exactly Y. A null or empty flag hides the label.
            if (!TextUtils.isEmpty(is_delivery) && is_delivery.equals("Y")){
                holder.mTVKuaiDi.setVisibility(View.VISIBLE);
            }else {
                holder.mTVKuaiDi.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(is_in_person) && is_in_person.equals("Y")){
                holder.mTVZiQu.setVisibility(View.VISIBLE);
            }else {
                holder.mTVZiQu.setVisibility(View.GONE);
            }
        }



    }


    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so after changing that list the caller has to notify
        // the adapter for rows to update.
        return list.size();
    }

    //定义Holder
    public class ViewHolder extends RecyclerView.ViewHolder {
         private  TextView mTvName;
         private  ImageView mIvDesc;
        private final TextView mTVKuaiDi;
        private final TextView mTVZiQu;
        private  SimpleRatingBar mSimpleRatingBar;
        private  TextView mFenShu;
        private  TextView mXiaoLiang;
        private  TextView mSongTime;
        private  TextView mQiSong;
        private  TextView mPeiSong;
        private  TextView mJuLI;
        /**
         * mItem is the tappable row root, and mPeisong wraps the home-delivery price fields.
         */
        private final RelativeLayout mItem;
        private final ImageView mPassWord;
        private final LinearLayout mPeisong;

        /**
         * Views are looked up once per inflated row, so binding never calls findViewById.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            mIvDesc = (ImageView) convertView.findViewById(R.id.iv_desc);
            mSimpleRatingBar =  convertView.findViewById(R.id.item_star);
            mFenShu = convertView.findViewById(R.id.tv_fen);
            mXiaoLiang = convertView.findViewById(R.id.tv_shou);
            mSongTime = convertView.findViewById(R.id.tv_time);
            mQiSong = convertView.findViewById(R.id.tv_song);
            mPeiSong = convertView.findViewById(R.id.tv_pei);
            mJuLI = convertView.findViewById(R.id.tv_juli);
            mItem = convertView.findViewById(R.id.rl_item);
            mPassWord = convertView.findViewById(R.id.img_password);
            mPeisong = convertView.findViewById(R.id.peisong);
            mTVZiQu = convertView.findViewById(R.id.tv_ziqu);
            mTVKuaiDi = convertView.findViewById(R.id.tv_kuaidi);
        }
    }
}
