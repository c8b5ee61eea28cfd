/*
 * Lists government news articles in a RecyclerView with a single layout, showing each article's
 * cover picture and title. On bind it copies the article's fields into a
 * HeadlinesBean.ReturnDataBean, and when the row is tapped it passes that object under the key
 * "data" to HeadlinesActivity4. The detail screen therefore receives the headline type rather than
 * the government news type.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.bean.ZhengWuBean;
import com.solsano.bean.bean.HeadlinesBean;
import com.solsano.bean.bean.utils.LoadPicture;
import com.solsano.tyzx.R;
import com.solsano.wuye.HeadlinesActivity4;

import java.util.List;

public class ZhengWu2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ZhengWuBean.ReturnDataBean.GovNewsDataBean> list;
    private Context context;

    public ZhengWu2Adapter(List<ZhengWuBean.ReturnDataBean.GovNewsDataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_item, parent,false);
        RecyclerView.ViewHolder Holder=new ViewHolderOne(view);

        return Holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ZhengWuBean.ReturnDataBean.GovNewsDataBean oneBean = list.get(position);
        // Every holder comes from onCreateViewHolder as a ViewHolderOne, so this check passes for
        // each row.
        if (holder instanceof ViewHolderOne){
            ViewHolderOne holderOne = (ViewHolderOne) holder;
            LoadPicture.GlideCache(context,oneBean.getBig_cover_photo(),holderOne.mIcon);
            holderOne.mName.setText(oneBean.getArticle_title());
            // A new item is built on each bind and captured by the click listener, so a tapped row
            // sends the data of the article bound to it. The title fills both the title and the
            // big title, and the big cover photo fills both the cover and the big cover fields.
            final HeadlinesBean.ReturnDataBean item = new HeadlinesBean.ReturnDataBean();
            item.setArticle_title(oneBean.getArticle_title());
            item.setCover_photo(oneBean.getBig_cover_photo());
            item.setArticle_id(oneBean.getArticle_id());
            item.setPost_time(oneBean.getPost_time());
            item.setBig_cover_photo(oneBean.getBig_cover_photo());
            item.setBig_title(oneBean.getArticle_title());
            item.setDate(oneBean.getArticle_hits());
            item.setArticle_url(oneBean.getUrl());

            holderOne.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, HeadlinesActivity4.class).putExtra("data",item));
                }
            });


        }



    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class ViewHolderOne extends RecyclerView.ViewHolder{
        private final ImageView mIcon;
        private final TextView mName;
        private final LinearLayout mRoot;

        public ViewHolderOne(View convertview) {
            super(convertview);
            // The title and picture views are looked up by ids from the io.rong library R classes,
            // while the click root uses the app's own R.id.root.
            mName = (TextView) convertview.findViewById(io.rong.imlib.R.id.text);
            mIcon = (ImageView) convertview.findViewById(io.rong.imkit.R.id.icon);
            mRoot = (LinearLayout) convertview.findViewById(R.id.root);
        }
    }


}
