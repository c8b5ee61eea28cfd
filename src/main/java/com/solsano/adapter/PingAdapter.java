/*
 * Binds a list of PingBean entries to editable rows, each with a goods image, a star rating and a
 * text field. Edits are written back into the caller's list, so the caller can read the entered
 * text and ratings from it afterwards. Rows are recycled through a ViewHolder kept in the view
 * tag. The text listener is attached once per inflated row and finds its entry through the
 * holder's pos, which getView refreshes on every bind. Star changes made by the user are raised to
 * at least 1 and stored as an int.
 */
package com.solsano.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.solsano.bean.PingBean;
import com.solsano.tyzx.R;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Description：评价页面的适配器
 */

public class PingAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the PingBean objects changed by the rows are the caller's
     * own.
     */
    private List<PingBean> mPingBeens;
    private Context mContext;
    private Boolean mBoolean = true;
    /**
     * Built once and shared by every row's image load: center-crop, corners rounded by 10dp
     * converted to pixels, and one drawable shown both while loading and on failure.
     */
    private final ImageOptions mOptions;

    public PingAdapter(List<PingBean> PingBeens, Context context) {
        mPingBeens = PingBeens;
        mContext = context;

        //加载图片
        mOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP) //设置ImageView的scaleType
                .setRadius(DensityUtil.dip2px(10))   //圆角半径
                .setIgnoreGif(false) //是否忽略GIF格式的图片
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setLoadingDrawableId(R.drawable.dl1x_101) //加载中默认显示图片
                .build();
    }

    @Override
    public int getCount() {
        return mPingBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return mPingBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only a newly inflated row gets a holder and a TextWatcher, so a recycled row keeps its
        // single watcher and listeners never pile up on one EditText.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ping_item, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.mPing.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads viewHolder.pos at the moment of the edit rather than a position fixed
                    // at creation, so a recycled row writes to whichever entry it currently shows.
                    PingBean PingBean = mPingBeens.get(viewHolder.pos);
                    PingBean.setPing(s.toString());
                    mPingBeens.set(viewHolder.pos, PingBean);
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.pos = position;//记录当前位置，供输入监听使用
        // setText triggers afterTextChanged at once, and pos is already updated, so the entry's
        // own text is written back to itself; setting the text before pos would copy it into the
        // previously shown entry.
        viewHolder.mPing.setText(mPingBeens.get(position).getPing());
        viewHolder.mRatingBar.setRating(mPingBeens.get(position).getRating());
        x.image().bind(viewHolder.mIcon, mPingBeens.get(position).getGoods_images(), mOptions);
        // A new listener replaces the previous one on each bind, so the captured position is the
        // one of this bind.
        viewHolder.mRatingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // Only changes flagged as coming from the user are stored.
                if (fromUser) {
                    // A rating of 0 is raised to 1 both on screen and in the entry, e.g. dragging
                    // to zero shows and stores 1.
                    if (rating == 0) {
                        viewHolder.mRatingBar.setRating(1);
                        rating = 1;
                    }
                    PingBean PingBean = mPingBeens.get(position);
                    // The cast truncates, so a rating of 3.5 is stored as 3.
                    PingBean.setRating((int) rating);
                    mPingBeens.set(position, PingBean);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's three child views plus pos, the list index the row shows at the moment.
     */
    public class ViewHolder {
        private ImageView mIcon;
        private SimpleRatingBar mRatingBar;
        private EditText mPing;
        private int pos;

        public ViewHolder(View convertView) {
            mIcon = (ImageView) convertView.findViewById(R.id.img_icon);
            mRatingBar = (SimpleRatingBar) convertView.findViewById(R.id.star);
            mPing = (EditText) convertView.findViewById(R.id.et_ping);
        }
    }

}
