/*
 * Binds feedback images into cells of the images layout. Each cell loads the image's ico URL
 * through LoadPicture.GlideCache and through a Glide request with disk caching, a cross-fade, a
 * dl1x_101 placeholder and error image, and center crop. A tap anywhere on a cell reports only its
 * bound position to the ClickListent set by setOnclickListent. Without a listener the tap is
 * ignored. The list passed in is read directly for the count and for binding.
 */
package com.solsano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solsano.bean.bean.Feedback;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

import java.util.List;

public class ImageThreeAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> mImages;
    private ClickListent mClickListent;

    public ImageThreeAdapter1(Context context, List<Feedback.ReturnDataBean.IvvJsonBean.ImagesBean> images) {
        this.mContext = context;
        this.mImages = images;
    }

    /**
     * The listener is read at click time, so setting it after the cells are bound still takes
     * effect.
     */
    public void setOnclickListent(ClickListent clickListent){
        this.mClickListent = clickListent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the images layout, inflated without a parent.
        View inflate = View.inflate(mContext, R.layout.images, null);
        return new ImageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

        final ImageView imageView = imageViewHolder.mImageView;

        LoadPicture.GlideCache(mContext, mImages.get(position).getImages_ico(), imageView);

        // The same ico URL is requested with disk caching of all versions. dl1x_101 shows while
        // loading and on error.
        Glide.with(mContext)
                .load(mImages.get(position).getImages_ico())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .placeholder(R.drawable.dl1x_101)
                .error(R.drawable.dl1x_101)
                .centerCrop()
                .into(imageView);


        // The listener goes on the whole item view, so taps on any part of the cell count. The
        // callback gets the position captured when the cell was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickListent != null){
                    mClickListent.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    /**
     * Looks up the image view once per created holder.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder{
        private final ImageView mImageView;


        public ImageViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
    /**
     * Public, so code outside this package can implement it and pass it to setOnclickListent.
     */
    public interface ClickListent{
        void onClick(int position);
    }
}
