/*
 * Shows notices in a RecyclerView, one row per Notice with its title, hit count and post time, and
 * opens NoticeDetailActivity for the tapped notice. The list given to the constructor is kept as
 * is, so the row count follows it.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.bean.bean.Notice;
import com.solsano.tyzx.R;
import com.solsano.wuye.NoticeDetailActivity;

import java.io.Serializable;
import java.util.List;

import org.xutils.image.ImageOptions;

public class MoreRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private  ImageOptions mOptions;
    private List<Notice> notices;

    public MoreRecyclerViewAdapter( Context context,List<Notice> notices) {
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
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // from the RecyclerView while leaving attachment to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.notice_item, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        viewHolder.article_title.setText(notices.get(position).getArticle_title());
        // Hit count and post time are prefixed with fixed labels. The values are concatenated as
        // returned, so a null shows as the text null.
        viewHolder.hits.setText("点击:"+notices.get(position).getHits());
        viewHolder.post_time.setText("发布时间:  "+notices.get(position).getPost_time());
        //设置点击跳转到详情页
        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, NoticeDetailActivity.class).putExtra("notice",(Serializable)notices.get(position)));
            }
        });
    }

   @Override
    public int getItemCount() {
        return notices.size();
    }

    /**
     * Static, so holders keep no reference to the adapter. Each holder looks up its four views
     * once.
     */
    public static  class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final TextView article_title;
        private final TextView hits;
        private final TextView post_time;
        private final LinearLayout mRoot;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            article_title =  itemView.findViewById(R.id.article_title);
            hits =  itemView.findViewById(R.id.hits);
            post_time =  itemView.findViewById(R.id.post_time);
            mRoot =  itemView.findViewById(R.id.ll_root);
        }
    }


}
