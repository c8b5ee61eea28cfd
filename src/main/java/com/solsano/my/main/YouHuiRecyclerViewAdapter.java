/*
 * Binds coupon rows for the list fragment: a name with a leading badge image, date range, amount,
 * minimum spend, city and an expandable detail card. Each row's look depends on the type stamped
 * on it ("U", "I" or "E") and on its selected flag. Every tap is forwarded with the bound position
 * to an AdapterClick, which owns the list and all state changes. The list is the caller's own
 * instance, so the caller edits it and then calls notify.
 */
package com.solsano.my.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.util.DensityUtil;
import com.solsano.util.Encrypt;
import com.solsano.view.MyDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

public class YouHuiRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private AdapterClick mAdapterClick;
    private List<MyCouponBean.ReturnDataBean> mList;
    /**
     * Handles -10000 token replies, asking again with itself as target when the state is "4"; the
     * constructor assigns the caller's handler to this field.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -10000:
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String state = obj.getString("state");
                        if (state.equals("1")) {

                            JSONObject return_data = obj.getJSONObject("return_data");
                            String save_token = return_data.getString("save_token");

                        } else if (state.equals("4")) {
                            Encrypt.GetSaveToken(Encrypt.getSaveString(),
                                    handler, -10000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private MyDialog mDialog;


    /**
     * Keeps the caller's list reference rather than a copy, and builds image options with one
     * placeholder for loading and failure, RGB_565 bitmaps and memory caching.
     */
    public YouHuiRecyclerViewAdapter(Context context, AdapterClick onClickListener,List<MyCouponBean.ReturnDataBean> lists,Handler handler,MyDialog myDialog) {
        mContext = context;
        mAdapterClick = onClickListener;
        mList = lists;
        this.handler = handler;
        mDialog = myDialog;
        mOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101).setConfig(Bitmap.Config.RGB_565).setUseMemCache(true)
                .setIgnoreGif(false).build();
    }

    private ImageOptions mOptions;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.youhui_item, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }


    /**
     * Callbacks the fragment implements, each receiving the adapter position of the row that was
     * touched.
     */
    interface AdapterClick {
        public void itemClick(int pos);
        public void longClick(int pos);
        public void chaClick(int pos);
        public void shiClick(int pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        final MyCouponBean.ReturnDataBean returnDataBean = mList.get(position);

        String city_name = returnDataBean.getCity_name();
        viewHolder.mCityName.setText(city_name);

        boolean selcet = returnDataBean.isSelcet();

        // Selected rows show the detail card with coupon_type and the expanded icon; others hide
        // the card.
        if (selcet) {
            viewHolder.mXiangIcon.setImageResource(R.drawable.hbcj_icon_12);
            viewHolder.mCvXiang.setVisibility(View.VISIBLE);
            String coupon_type = returnDataBean.getCoupon_type();
            viewHolder.mXiangNei.setText(coupon_type);
        } else {
            viewHolder.mXiangIcon.setImageResource(R.drawable.hbcj_icon_121);
            viewHolder.mCvXiang.setVisibility(View.GONE);
        }

        String couponName = returnDataBean.getCoupon_name();
        // The three leading spaces leave room for a badge: the ImageSpan set below replaces the
        // first character, index 0 to 1.
        SpannableString  string = new SpannableString("   "+couponName);
        String type = returnDataBean.getType();
        int yhq_01 = R.drawable.yhq_02;

        // "U" rows show the action button and the unused background; "I" and "E" hide it and share
        // another background. Any other type keeps the default badge and touches neither.
        switch (type) {
            case "U":
                yhq_01 = R.drawable.yhq_02;
                viewHolder.mLingBt.setVisibility(View.VISIBLE);
                viewHolder.mBeijing.setBackgroundResource(R.drawable.hbcj_icon_10);
                viewHolder.mLingBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapterClick.shiClick(position);

                    }
                });
                break;
            case "I":
                yhq_01 = R.drawable.yhq_01;
                viewHolder.mLingBt.setVisibility(View.GONE);
                viewHolder.mBeijing.setBackgroundResource(R.drawable.hbcj_icon_14);
                break;
            case "E":
                yhq_01 = R.drawable.yhq_01;
                viewHolder.mLingBt.setVisibility(View.GONE);
                viewHolder.mBeijing.setBackgroundResource(R.drawable.hbcj_icon_14);
                break;
        }

        Drawable drawable = mContext.getResources().getDrawable(yhq_01);
        // Keeps the drawable's own width but fixes its height at 13 dp converted to pixels so the
        // badge fits the text line.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), DensityUtil.dip2px(mContext, 13));
        string.setSpan(new ImageSpan(drawable),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.mYouHui.setText(string);
        viewHolder.mYouHui.setMovementMethod(LinkMovementMethod.getInstance());

        // Shows the collection time and deadline joined by "-".
        viewHolder.mData.setText(returnDataBean.getCollar_time()+"-"+returnDataBean.getDeadline());
        viewHolder.mJinE.setText(returnDataBean.getCoupon_amount());
        // Wraps the minimum spend in the fixed prefix and suffix text.
        viewHolder.mManJinE.setText("满"+returnDataBean.getMin_user_limit()+"元可用");

        viewHolder.mXiangQingBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterClick.chaClick(position);
            }
        });
        viewHolder.mBeijing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterClick.itemClick(position);
            }
        });
        viewHolder.mBeijing.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                mAdapterClick.longClick(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up every row view once when the holder is created, so binds only set values.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {


        private final TextView mYouHui;
        private final TextView mJinE;
        private final TextView mManJinE;
        private final TextView mData;
        private final RelativeLayout mXiangQingBt;
        private final TextView mLingBt;
        private final ImageView mXiangIcon;
        private final LinearLayout mBeijing;
        private final TextView mXiangNei;
        private final CardView mCvXiang;
        private final TextView mCityName;

        public ViewHolderTwo(View itemView) {
            super(itemView);

            mYouHui = (TextView) itemView.findViewById(R.id.youhuiquan);
            mJinE = (TextView) itemView.findViewById(R.id.jine);
            mManJinE = (TextView) itemView.findViewById(R.id.manjine);
            mData = (TextView) itemView.findViewById(R.id.data);
            mXiangQingBt = (RelativeLayout) itemView.findViewById(R.id.rl_xiangqing);
            mXiangIcon = (ImageView) itemView.findViewById(R.id.xiang_icon);
            mLingBt = (TextView) itemView.findViewById(R.id.lingqu);
            mBeijing = (LinearLayout) itemView.findViewById(R.id.beijing);

            mXiangNei = (TextView) itemView.findViewById(R.id.tv_xiang);
            mCvXiang = (CardView) itemView.findViewById(R.id.cv_xiang);

            mCityName = (TextView) itemView.findViewById(R.id.city_name);
        }
    }
}
