/*
 * Shows service categories (NextBean entries) in a RecyclerView, using one of two row layouts
 * chosen by the type given to the constructor rather than by each item. getItemViewType hands that
 * type to onCreateViewHolder, which picks the holder class. onBindViewHolder then fills the icon
 * and name according to the holder class and starts ZhengWuActivity on tap. The activity receives
 * "pos1", which tells which layout the row came from, and "pos2", the row index.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.ZhengWuBean;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;
import com.solsano.wuye.ZhengWuActivity;

import java.util.List;

public class ZhengWuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> list;
    private Context context;
    /**
     * Fixed at construction; 1 selects the zhengwu_item layout, and 0 or any other value selects
     * fuwu_item.
     */
    private final int mType;

    public ZhengWuAdapter(List<ZhengWuBean.ReturnDataBean.SortDataBean.NextBean> list, Context context,int type) {
        this.list = list;
        this.context = context;
        mType = type;
    }
    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so the whole list uses a single layout and
        // RecyclerView only recycles rows of that kind.
        int viewType = mType;
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder Holder;
        switch (viewType){
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuwu_item, parent,false);
                Holder=new ViewHolderOne(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zhengwu_item, parent,false);
                Holder=new ViewHolderTwo(view);
                break;

            // Any type other than 0 or 1, for example 5, falls back to the same layout and holder
            // as 0.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fuwu_item, parent,false);
                Holder=new ViewHolderOne(view);

                break;
        }

        return Holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ZhengWuBean.ReturnDataBean.SortDataBean.NextBean nextBean = list.get(position);
        if (holder instanceof ViewHolderOne){
            ViewHolderOne holder1 = (ViewHolderOne) holder;
            // ViewHolderOne rows load the icon through GlideCacheCircle and ViewHolderTwo rows
            // through GlideCache, both from com.solsano.view.LoadPicture.
            LoadPicture.GlideCacheCircle(context,nextBean.getShow_ico(),holder1.mIcon);
            holder1.mText.setText(nextBean.getSort_name());
           holder1.mRoot.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent = new Intent(context, ZhengWuActivity.class);
                   // The ViewHolderOne path always sends 0 as pos1, even when mType held another
                   // value that fell back to this layout; with type 0, tapping the third row sends
                   // pos1=0 and pos2=2.
                   intent.putExtra("pos1",0);
                   intent.putExtra("pos2",position);
                   context.startActivity(intent);
               }
           });
        } else   if (holder instanceof ViewHolderTwo){
            ViewHolderTwo holder2 = (ViewHolderTwo) holder;
            LoadPicture.GlideCache(context,nextBean.getShow_ico(),holder2.mIcon);
            holder2.mText.setText(nextBean.getSort_name());
            holder2.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZhengWuActivity.class);
                    // With type 1, tapping the first row sends pos1=1 and pos2=0.
                    intent.putExtra("pos1",1);
                    intent.putExtra("pos2",position);
                    context.startActivity(intent);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Row holder for the fuwu_item layout; its views are found once, by io.rong library ids for
     * the icon and text and by the app's R.id.root for the clickable area.
     */
    public static class ViewHolderOne extends RecyclerView.ViewHolder{
        private final ImageView mIcon;
        private final TextView mText;
        private final View mRoot;

        public ViewHolderOne(View convertview) {
            super(convertview);
            mIcon = (ImageView) convertview.findViewById(io.rong.imkit.R.id.icon);
            mText = (TextView) convertview.findViewById(io.rong.imlib.R.id.text);
            mRoot = convertview.findViewById(R.id.root);
        }
    }


    /**
     * Row holder for the zhengwu_item layout, with the same three views as ViewHolderOne;
     * onBindViewHolder tells the two apart by class, not by view type.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder{
        private final TextView mText;
        private final ImageView mIcon;
        private final View mRoot;

        public ViewHolderTwo(View convertview) {
            super(convertview);
            mText = (TextView) convertview.findViewById(io.rong.imlib.R.id.text);
            mIcon = (ImageView) convertview.findViewById(io.rong.imkit.R.id.icon);
            mRoot = convertview.findViewById(R.id.root);
        }
    }
}
