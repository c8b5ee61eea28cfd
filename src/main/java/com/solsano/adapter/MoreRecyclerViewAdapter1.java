/*
 * Lays out community headline groups in a RecyclerView, where each HeadlinesBean holds a list of
 * articles and the first article drives the row. Groups with two or more articles use one layout:
 * the first article's big cover and title sit on top, with a nested ShequxinwenAdapter2 list built
 * from the whole article list. A single-article group uses a second layout with title, time, body
 * and an optional cover. Both layouts live in the same inflated view, only their visibility is
 * switched, and every tap target starts HeadlinesActivity with the first article as a Parcelable
 * extra named data.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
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
import com.solsano.wuye.HeadlinesActivity;

import java.util.List;

import org.xutils.image.ImageOptions;

public class MoreRecyclerViewAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<HeadlinesBean> notices;
    private ImageOptions mOptions;

    public MoreRecyclerViewAdapter1(Context context, List<HeadlinesBean> notices) {
        mContext = context;
        this.notices = notices;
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.shequxinwen_item, parent, false);
        RecyclerView.ViewHolder   Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        // The list is final so the click listeners below can read its first element. It must hold
        // at least one article, because index 0 is read before any size check.
        final  List<HeadlinesBean.ReturnDataBean> return_data = notices.get(position).getReturn_data();
        viewHolder.tvFirstTime.setText(return_data.get(0).getDate());

        // Two or more articles select the big-cover layout, and exactly one selects the
        // single-article layout. Both containers get an explicit visibility on each path, so a
        // recycled holder cannot show the other layout.
        if (return_data.size()>=2){
            viewHolder.llRootTwo.setVisibility(View.GONE);
            viewHolder.llFirst.setVisibility(View.VISIBLE);

            viewHolder.tvBigTitle.setText(return_data.get(0).getBig_title());
            // The cover URL is set as the image view's tag right before ImageLoader is asked to
            // load that same URL into it.
            viewHolder.ivBigImage.setTag(return_data.get(0).getBig_cover_photo());
            ImageLoader.getImageLoader().showImageView(viewHolder.ivBigImage,return_data.get(0).getBig_cover_photo(),mContext);

            viewHolder.ivBigImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, HeadlinesActivity.class).putExtra("data", (Parcelable) return_data.get(0)));
                }
            });


            // A new ShequxinwenAdapter2 is created on every bind. It receives the full list,
            // including the first article already shown above.
            ShequxinwenAdapter2 adapter2 = new ShequxinwenAdapter2( return_data,mContext);
            viewHolder.listView.setAdapter(adapter2);
        }else {

            viewHolder.llRootTwo.setVisibility(View.VISIBLE);
            viewHolder.llFirst.setVisibility(View.GONE);

            HeadlinesBean.ReturnDataBean returnDataBean = return_data.get(0);

            // An empty cover URL hides the image block and shows the divider line; otherwise the
            // image block replaces the line. Title, time and content are set the same way on both
            // paths.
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
                ImageLoader.getImageLoader().showImageView(viewHolder.ivBigImageTwo,return_data.get(0).getBig_cover_photo(),mContext);
            }
            // The look-all area and the single cover both open the same first article. The cover
            // listener is attached even when the cover block is hidden.
            viewHolder.rrLookAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, HeadlinesActivity.class).putExtra("data", (Parcelable) return_data.get(0)));
                }
            });
            viewHolder.ivBigImageTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mContext.startActivity(new Intent(mContext, HeadlinesActivity.class).putExtra("data", (Parcelable) return_data.get(0)));

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return notices.size();
    }


    /**
     * Holds the views of both layouts, since every row inflates both and the bind step chooses
     * which one shows.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        TextView tvFirstTime;
        LinearLayout llFirst;
        ImageView ivBigImage;
        TextView tvBigTitle;
        ListViewForScrollView listView;
        LinearLayout llRootTwo;
        TextView tvBigTitleTwo;
        TextView tvBigTimeTwo;
        RelativeLayout rrLookAll;
        View line;
        RelativeLayout rrImageRoot;
        ImageView ivBigImageTwo;
        TextView tvBigContentTwo;
        public ViewHolderTwo(View itemView) {
            super(itemView);
            tvFirstTime = (TextView) itemView.findViewById(R.id.tv_first_time);
            llFirst = (LinearLayout) itemView.findViewById(R.id.ll_first);
            ivBigImage = (ImageView) itemView.findViewById(R.id.iv_big_image);
            tvBigTitle = (TextView) itemView.findViewById(R.id.tv_big_title);
            listView = (ListViewForScrollView) itemView.findViewById(R.id.listView);
            tvBigTitleTwo = (TextView) itemView.findViewById(R.id.tv_big_title_two);
            tvBigTimeTwo = (TextView) itemView.findViewById(R.id.tv_big_time_two);
            line = itemView.findViewById(R.id.line);
            rrImageRoot = (RelativeLayout) itemView.findViewById(R.id.rr_image_root);
            ivBigImageTwo = (ImageView) itemView.findViewById(R.id.iv_big_image_two);
            tvBigContentTwo = (TextView)itemView.findViewById(R.id.tv_big_content_two);
            rrLookAll = (RelativeLayout) itemView.findViewById(R.id.rr_look_all);
            llRootTwo = (LinearLayout) itemView.findViewById(R.id.ll_root_two);

        }
    }
}
