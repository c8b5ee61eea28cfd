/*
 * Lists help articles as cards showing a title, cover image, post time, remarks and address.
 * Tapping a card's look area opens HeadlinesActivity3 with the whole article. The caller's list
 * and context are stored at construction, each inflated card caches its views in ViewHolder, and
 * each bind copies the article's fields into those views.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.HelpBean;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;
import com.solsano.wuye.HeadlinesActivity3;

import java.util.List;

public class JunZhongRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HelpBean> mList;
    private Context mContext;

    public JunZhongRecyclerAdapter(List<HelpBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.help_item, parent,false);


            return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holde, int position) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        final ViewHolder holder = (ViewHolder) holde;
        final HelpBean helpBean = mList.get(position);
        holder.mTitle.setText(helpBean.getArticle_title());
        LoadPicture.GlideCache(mContext,helpBean.getCover_photo(),holder.mIcon);
        holder.mTime.setText(helpBean.getPost_time());
        holder.mContent.setText(helpBean.getRemarks());
        String adress = helpBean.getAdress();
        // The address line is cleared explicitly when the address is null or empty, because a
        // recycled holder would otherwise keep the previous article's address.
        if (!TextUtils.isEmpty(adress)) {
            holder.mContent1.setText(adress);
        }else {
            holder.mContent1.setText("");
        }
        // Only the look region responds to taps, not the whole item view.
        holder.mLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HeadlinesActivity3.class);
                // The whole HelpBean goes into the "data" extra, so HelpBean must be Serializable
                // or Parcelable for putExtra to accept it.
                intent.putExtra("data", helpBean);
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the six child views of a help card so that binding skips the lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{


        private final TextView mTitle;
        private final TextView mTime;
        private final TextView mContent;
        private final TextView mContent1;
        private final RelativeLayout mLook;
        private final ImageView mIcon;



        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView)itemView.findViewById(R.id.title);
            mTime = (TextView)itemView. findViewById(R.id.time);
            mLook = (RelativeLayout) itemView.findViewById(R.id.look);
            mIcon = (ImageView) itemView.findViewById(R.id.img_help_head_icon);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mContent1 = (TextView) itemView.findViewById(R.id.content1);
        }
    }
}
