/*
 * Supplies a ListView with activity entries from a list of ActivityBean.ReturnDataBean and reuses
 * row views through a Holder kept in each view's tag. getView fills the name, time, address, fee
 * label, review notice, cover image and the favorite and entry counts, then rebinds the interest,
 * details and long-press handlers for that position. Those handlers pass the position to callbacks
 * the owner registers through the setters, but only when the entry's is_check is "Y"; otherwise
 * they show a toast. Cover images load through xUtils with one shared ImageOptions.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.bean.ActivityBean;
import com.solsano.tyzx.R;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.util.Views;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 活动专用适配器
 */

public class ActivityAdapter extends BaseAdapter {
    /**
     * Built once in the constructor and reused for every row: center-cropped, corners rounded by
     * 10 dp converted to pixels, GIFs not ignored, and the tyzx drawable shown both while loading
     * and on failure.
     */
    private final ImageOptions mOptions;
    private List<ActivityBean.ReturnDataBean> mData;
    private Context context;
    private Views.OnClickListener InterestOnClickListener;
    private Views.OnClickListener JoinOnClickListener;
    private Views.OnClickListener DetailsOnClickListener;
    private Views.LongOnClickListener DeleteOnClickListener;

    public ActivityAdapter(Context context, List<ActivityBean.ReturnDataBean> mData) {
        this.context = context;
        this.mData = mData;

        mOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRadius(DensityUtil.dip2px(10))
                .setIgnoreGif(false)
                .setCrop(true)
                .setFailureDrawableId(R.drawable.tyzx)
                .setLoadingDrawableId(R.drawable.tyzx)
                .build();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView draws nothing instead of failing.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder viewHolder = null;

        // A new row inflates activity_item and caches its child views in a Holder stored as the
        // tag; a reused row reads that Holder back, so every field below must be reset for the
        // current position.
        if (convertView == null) {
            viewHolder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_item, null);
            viewHolder.tvActivityName = (TextView) convertView.findViewById(R.id.tv_activity_name);
            viewHolder.rrDetails = (RelativeLayout) convertView.findViewById(R.id.rr_details);
            viewHolder.tvActivityTime = (TextView) convertView.findViewById(R.id.tv_activity_time);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.llInterest = (RelativeLayout) convertView.findViewById(R.id.ll_Interest);
            viewHolder.ivInterest = (ImageView) convertView.findViewById(R.id.iv_Interest);
            viewHolder.tvInterest = (TextView) convertView.findViewById(R.id.tv_Interest);
            viewHolder.tu = (ImageView) convertView.findViewById(R.id.img_tu);
            viewHolder.tvSignUpNumber = (TextView) convertView.findViewById(R.id.tv_sign_up_number);
            viewHolder.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
            viewHolder.free = (TextView) convertView.findViewById(R.id.free);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (Holder) convertView.getTag();
        }

        // is_check equal to "Y" hides the shenhe notice and any other value shows it; the click
        // handlers below test the same value.
        String is_check = mData.get(position).getIs_check();
        // Only the exact string "Y" selects the 免费 label; any other value shows 收费.
        if (mData.get(position).getIs_free().equals("Y")) {
            viewHolder.free.setText("免费");
        } else {
            viewHolder.free.setText("收费");
        }
        // 未通过审核时显示审核提示
        if (is_check.equals("Y")) {
            viewHolder.shenhe.setVisibility(View.GONE);
        } else {
            viewHolder.shenhe.setVisibility(View.VISIBLE);
        }

        List<ActivityBean.ReturnDataBean.ImagesJsonBean> images_json = mData.get(position).getImages_json();
        // The placeholder is set first so a reused row never keeps the previous entry's picture;
        // when images exist, only the first one's file_ico is loaded over it.
        viewHolder.tu.setImageResource(R.drawable.hdzw);
        if (images_json != null && images_json.size() > 0) {
            x.image().bind(viewHolder.tu, images_json.get(0).getFile_ico(), mOptions);
        }

        viewHolder.tvActivityName.setText(mData.get(position).getSubject());
        viewHolder.tvActivityTime.setText("时间：" + mData.get(position).getStart_time() + "——" + mData.get(position).getEnd_time());
        viewHolder.tvAddress.setText("地点：" + mData.get(position).getAddress());
        // Counts come from list sizes rather than numeric fields: an entry with 3 items in
        // fav_list shows "3", and the entry_list size gives the sign-up count.
        int size = mData.get(position).getFav_list().size();
        viewHolder.tvInterest.setText(size + "");
        viewHolder.tvSignUpNumber.setText("" + (mData.get(position).getEntry_list().size()));


        // Listeners are replaced on every call so a reused view reports this position; is_check is
        // read from mData again at click time rather than taken from the value bound above.
        viewHolder.llInterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.get(position).getIs_check().equals("Y")) {
                    if (InterestOnClickListener != null) {
                        InterestOnClickListener.onClick(position);
                    }
                } else {
                    ToastUtil.show("此活动暂未通过审核");
                }
            }
        });

        viewHolder.rrDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mData.get(position).getIs_check().equals("Y")) {
                    if (DetailsOnClickListener != null) {
                        DetailsOnClickListener.onClick(position);
                    }
                } else {
                    ToastUtil.show("此活动暂未通过审核");
                }
            }
        });

        viewHolder.rrDetails.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mData.get(position).getIs_check().equals("Y")) {
                    if (DeleteOnClickListener != null) {
                        // The callback's result becomes the long-click result, so returning true
                        // consumes the press and stops a normal click from following it.
                        boolean b = DeleteOnClickListener.LongOnClick(position);
                        LogG.V("b==" + b);
                        return b;
                    }
                } else {
                    ToastUtil.show("此活动暂未通过审核");
                }
                // Returning false when no callback is set or the entry is unchecked leaves the
                // press unconsumed.
                return false;
            }
        });

        return convertView;
    }

    /**
     * Each setter only stores its callback; the row handlers read these fields when tapped, so a
     * callback set after rows are drawn still takes effect without a refresh.
     */
    public void setLongOnClickListener(Views.LongOnClickListener DeleteOnClickListener) {
        this.DeleteOnClickListener = DeleteOnClickListener;
    }

    public void setInterestOnClickListener(Views.OnClickListener InterestOnClickListener) {
        this.InterestOnClickListener = InterestOnClickListener;
    }

    public void setJoinOnClickListener(Views.OnClickListener JoinOnClickListener) {
        this.JoinOnClickListener = JoinOnClickListener;
    }

    public void setDetailsOnClickListenerOnClickListener(Views.OnClickListener DetailsOnClickListener) {
        this.DetailsOnClickListener = DetailsOnClickListener;
    }

    /**
     * Holds the child views of one activity_item row so findViewById runs only when the row is
     * first inflated.
     */
    class Holder {
        TextView tvActivityName;
        RelativeLayout rrDetails;
        TextView tvActivityTime;
        TextView tvAddress;
        RelativeLayout llInterest;
        ImageView ivInterest;
        TextView tvInterest;
        ImageView tu;
        TextView free;
        TextView tvSignUpNumber;
        TextView shenhe;
        TextView tvSignUp;
    }

    /**
     * Returns true when the nick_name saved in shared preferences equals the nick name of any
     * entry in that position's entry_list; a null entry_list gives false.
     */
    private boolean isJoin(int pos) {
        if (mData.get(pos).getEntry_list() != null) {
            for (int i = 0; i < mData.get(pos).getEntry_list().size(); i++) {
                String member_id = SharedPreUtils.getString("nick_name", context);
                if (member_id.equals(mData.get(pos).getEntry_list().get(i).getNick_name())) {
                    return true;
                }
            }
        }
        return false;
    }
}
