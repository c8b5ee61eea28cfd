/*
 * Binds a list of coupons to rows. Each row shows how many coupons have been issued out of the
 * total, as a progress arc and a percentage, along with the icon, amount, minimum-spend text and
 * name. It also shows one of three status panels. getView inflates a row once and caches its views
 * in a ViewHolder stored as the row's tag. Every call, whether the row is new or recycled, rebinds
 * all fields from the item at that position. With the one-argument constructor mData stays null,
 * so getCount reports 0 and no row is ever bound.
 */
package com.solsano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.bean.CouponBean;
import com.solsano.my.view.SemicircleProgressView;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.view.LoadPicture;

import java.text.DecimalFormat;
import java.util.List;

public class SideDiscountAdapter extends BaseAdapter {

    private Context context;
    private List<CouponBean.ReturnDataBean> mData;
    /**
     * The pattern "####0.00" always prints at least one integer digit and exactly two decimals, so
     * a scaled value of 37.5 prints as "37.50" and 0 prints as "0.00".
     */
    private DecimalFormat mFormat;

    public SideDiscountAdapter(Context context, List<CouponBean.ReturnDataBean> mData) {
        this.context = context;
        this.mData = mData;
        mFormat = new DecimalFormat("####0.00");
    }

    public SideDiscountAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sidediscount_item1, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        SemicircleProgressView mProGress = mHolder.mProGress;
        CouponBean.ReturnDataBean returnData = mData.get(position);
        // A missing count becomes "0", so the Double.parseDouble calls below get a number rather
        // than an empty string. The int copy feeds the progress arc.
        String nums = returnData.getNums();
        int allCouponNum = 0;
        if (!TextUtils.isEmpty(nums)) {
            allCouponNum = Integer.parseInt(nums);
        } else {
            nums = "0";
        }
        String issued_nums = returnData.getIssued_nums();
        int sellCouponNum = 0;
        if (!TextUtils.isEmpty(issued_nums)) {
            sellCouponNum = Integer.parseInt(issued_nums);
        } else {
            issued_nums = "0";
        }
        double allnum = Double.parseDouble(nums);
        double sellnum = Double.parseDouble(issued_nums);
        double persent = 0.0;
        // A zero total skips the division and leaves the label at "0.00%". Otherwise the
        // issued/total ratio is scaled by 100 and formatted, so a scaled value of 37.5 becomes the
        // label "37.50%".
        if (allnum != 0) {
            persent = ArithUtil.div(sellnum, allnum);
        }
       double d2 = ArithUtil.mul(persent, 100.00);
        String format = mFormat.format(d2);
        mProGress.setSubTile(format+"%");
        // The arc gets the raw integer counts, separate from the rounded text label.
        mProGress.setSesameValues(sellCouponNum, allCouponNum);
        String min_ico = returnData.getMin_ico();
        LoadPicture.GlideCache(context, min_ico, mHolder.mIcon);
        mHolder.mPrice.setText(returnData.getCoupon_amount());
        // The minimum-spend limit is wrapped in a fixed prefix and suffix.
        mHolder.mManJinE.setText("满" + returnData.getMin_user_limit() + "可用");
        mHolder.mName.setText(returnData.getCoupon_name());
        String is_get = returnData.getIs_get();
        // A claimed coupon shows the claimed panel whatever the stock is. Otherwise the sold-out
        // panel wins once issued reaches or exceeds total, which includes a total of 0. Each
        // branch sets all three panels, so a recycled row never keeps a panel from its previous
        // item.
        if (is_get.equals("Y")) {
            mHolder.mYiling.setVisibility(View.VISIBLE);
            mHolder.mWeiLing.setVisibility(View.GONE);
            mHolder.mLingWan.setVisibility(View.GONE);
        } else {
            if (sellnum >= allnum) {
                mHolder.mYiling.setVisibility(View.GONE);
                mHolder.mWeiLing.setVisibility(View.GONE);
                mHolder.mLingWan.setVisibility(View.VISIBLE);
            }else {
                mHolder.mYiling.setVisibility(View.GONE);
                mHolder.mWeiLing.setVisibility(View.VISIBLE);
                mHolder.mLingWan.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Looks up the row's child views once per inflation, so recycled rows skip findViewById.
     */
    class ViewHolder {
        private SemicircleProgressView mProGress;
        private ImageView mIcon;
        private TextView mPrice;
        private TextView mManJinE;
        private TextView mName;
        private RelativeLayout mYiling, mWeiLing, mLingWan;

        public ViewHolder(View v) {
            mProGress = (SemicircleProgressView) v.findViewById(R.id.progress);
            mIcon = (ImageView) v.findViewById(R.id.icon);
            mPrice = (TextView) v.findViewById(R.id.price);
            mManJinE = (TextView) v.findViewById(R.id.manjine);
            mName = (TextView) v.findViewById(R.id.name);
            mYiling = (RelativeLayout) v.findViewById(R.id.yijinglingqu);
            mWeiLing = (RelativeLayout) v.findViewById(R.id.lijilingqu);
            mLingWan = (RelativeLayout) v.findViewById(R.id.yilingwan);
        }
    }

}
