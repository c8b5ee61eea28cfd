/*
 * Renders HeadlinesBean groups as RecyclerView rows in the same way as its sibling adapter, but
 * detail taps open HeadlinesActivity4 and the nested list uses ShequxinwenAdapter4. Each row is
 * inflated from one shared layout with two alternative sections, and views are cached in
 * ViewHolderTwo. onBindViewHolder picks the first section for groups of two or more entries and
 * the second for a single entry. Taps hand the group's first entry to the detail activity as the
 * "data" extra. The caller's list is held by reference, and getItemCount reads its size on each
 * call.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.bean.HeadlinesBean;
import com.solsano.tyzx.R;
import com.solsano.util.ImageLoader;
import com.solsano.view.ListViewForScrollView;
import com.solsano.wuye.HeadlinesActivity4;

import java.util.List;

import org.xutils.image.ImageOptions;

public class MoreRecyclerViewAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private Context mContext;
    private List<HeadlinesBean> notices;
    private ImageOptions mOptions;

    /**
     * Keeps the given context and list references; a null list would make getItemCount throw.
     */
    public MoreRecyclerViewAdapter3(Context context, List<HeadlinesBean> notices) {
        mContext = context;
        this.notices = notices;
        // Loading and failure states share one drawable; RGB_565 halves bitmap memory against
        // ARGB_8888 by dropping alpha, and GIFs are not animated.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is used only to resolve layout params; the RecyclerView does the
            // attaching, so false is passed.
            View view = LayoutInflater.from(mContext).inflate(R.layout.shequxinwen_item, parent, false);
            RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ViewHolderTwo instances are created, so the cast cannot fail for holders of this
        // adapter.
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;

        // Final so the listeners below can capture it; at least one entry is required, or get(0)
        // throws IndexOutOfBoundsException.
        final List<HeadlinesBean.ReturnDataBean> return_data = notices.get(position).getReturn_data();

        // Shown in both sections, taken from the first entry.
        viewHolder.tvFirstTime.setText(return_data.get(0).getDate());


        // Two or more entries, e.g. 4, take the headline-plus-list section; a single entry takes
        // the article section.
        if (return_data.size() >= 2) {
            // Visibility is set for both sections each time, because recycled holders keep the
            // last row's state.
            viewHolder.llRootTwo.setVisibility(View.GONE);
            viewHolder.llFirst.setVisibility(View.VISIBLE);

            viewHolder.tvBigTitle.setText(return_data.get(0).getBig_title());

            viewHolder.ivBigImage.setTag(return_data.get(0).getBig_cover_photo());

            ImageLoader.getImageLoader().showImageView(viewHolder.ivBigImage, return_data.get(0).getBig_cover_photo(), mContext);


            // Each bind installs a fresh listener, replacing the one captured for an earlier
            // group.
            viewHolder.ivBigImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mContext.startActivity(new Intent(mContext, HeadlinesActivity4.class).putExtra("data", return_data.get(0)));

                }
            });


            // A fresh nested adapter per bind, fed the full entry list, including the headline
            // entry at index 0.
            ShequxinwenAdapter4 adapter2 = new ShequxinwenAdapter4( return_data, mContext);
            viewHolder.listView.setAdapter(adapter2);
        } else {
            // Single-entry case: the article section shows title, post time and content of entry
            // 0.
            viewHolder.llRootTwo.setVisibility(View.VISIBLE);
            viewHolder.llFirst.setVisibility(View.GONE);
            final  HeadlinesBean.ReturnDataBean returnDataBean = return_data.get(0);

            // An empty or null cover URL hides the image container and shows the divider line;
            // otherwise the reverse, and the image is loaded.
            if (TextUtils.isEmpty(return_data.get(0).getBig_cover_photo())){
                viewHolder.rrImageRoot.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.tvBigTitleTwo.setText(returnDataBean.getBig_title());
                viewHolder.tvBigTimeTwo.setText(returnDataBean.getPost_time());
                viewHolder.tvBigContentTwo.setText(returnDataBean.getArticle_content());
            }else {
                viewHolder.rrImageRoot.setVisibility(View.VISIBLE);
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.tvBigTitleTwo.setText(returnDataBean.getBig_title());
                viewHolder.tvBigTimeTwo.setText(returnDataBean.getPost_time());
                viewHolder.tvBigContentTwo.setText(returnDataBean.getArticle_content());

                viewHolder.ivBigImageTwo.setTag(return_data.get(0).getBig_cover_photo());

                ImageLoader.getImageLoader().showImageView(viewHolder.ivBigImageTwo, return_data.get(0).getBig_cover_photo(), mContext);

            }
            // The look-all area and the image both route to the same detail screen for entry 0.
            viewHolder.rrLookAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext,HeadlinesActivity4.class).putExtra("data", return_data.get(0)));
                }
            });
            viewHolder.ivBigImageTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext,HeadlinesActivity4.class).putExtra("data", return_data.get(0)));
                }
            });

        }


    }


    @Override
    public int getItemCount() {
        // Counts groups, one row each.
        return notices.size();
    }


    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        TextView tvFirstTime;
        LinearLayout llFirst;
        ImageView ivBigImage;
        TextView tvBigTitle;
        ListViewForScrollView listView;

        TextView tvBigTitleTwo;
        TextView tvBigTimeTwo;
        View line;

        RelativeLayout rrImageRoot;

        ImageView ivBigImageTwo;
        TextView tvBigContentTwo;
        RelativeLayout rrLookAll;

        LinearLayout llRootTwo;

        /**
         * Views are found once per inflated row and reused on every bind of that holder.
         */
        public ViewHolderTwo(View itemView) {
            super(itemView);


            tvFirstTime = (TextView) itemView.findViewById(R.id.tv_first_time);
            llFirst = (LinearLayout) itemView.findViewById(R.id.ll_first);
            ivBigImage = (ImageView) itemView.findViewById(R.id.iv_big_image);
            tvBigTitle = (TextView) itemView.findViewById(R.id.tv_big_title);
            listView = (ListViewForScrollView) itemView.findViewById(R.id.listView);

            tvBigTitleTwo = (TextView) itemView.findViewById(R.id.tv_big_title_two);
            tvBigTimeTwo = (TextView) itemView.findViewById(R.id.tv_big_time_two);
            line =  itemView.findViewById(R.id.line);

            rrImageRoot = (RelativeLayout) itemView.findViewById(R.id.rr_image_root);

            ivBigImageTwo = (ImageView) itemView.findViewById(R.id.iv_big_image_two);
            tvBigContentTwo = (TextView) itemView.findViewById(R.id.tv_big_content_two);
            rrLookAll = (RelativeLayout) itemView.findViewById(R.id.rr_look_all);
            llRootTwo = (LinearLayout) itemView.findViewById(R.id.ll_root_two);

        }

    }

}
