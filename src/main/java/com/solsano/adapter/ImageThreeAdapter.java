/*
 * Binds a list of images into cells of the images layout. Each cell loads the image's small URL
 * through LoadPicture.GlideCache and through a Glide request with full disk caching, a cross-fade,
 * and dl1x_101 shown while loading and on error, center-cropped. Taps on the image go to the
 * listener set through setOnclickListent, with the tapped view and the bound position. With no
 * listener set, taps do nothing. The image list is held by reference, and its size is the item
 * count.
 */
package com.solsano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solsano.lly.Image;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

import java.util.List;

//图片三产
public class ImageThreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Image> mImages;
    private ClickListent mClickListent;

    public ImageThreeAdapter(Context context, List<Image> images) {
        this.mContext = context;
        this.mImages = images;
    }

    /**
     * Can be called before or after binding, because the click handler reads the field only at tap
     * time.
     */
    public void setOnclickListent(ClickListent clickListent){
        this.mClickListent = clickListent;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout, inflated without a parent.
        View inflate = View.inflate(mContext, R.layout.images, null);
        return new ImageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

        final ImageView imageView = imageViewHolder.mImageView;

        LoadPicture.GlideCache(mContext, mImages.get(position).getImages_small(), imageView);

        // DiskCacheStrategy.ALL caches the image on disk. dl1x_101 fills the view both while
        // loading and when loading fails.
        Glide.with(mContext)
                .load(mImages.get(position).getImages_small())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .placeholder(R.drawable.dl1x_101)
                .error(R.drawable.dl1x_101)
                .centerCrop()
                .into(imageView);


        // The listener sits on the image view rather than the whole cell, and it reports the
        // position captured when this cell was bound.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickListent != null){
                    mClickListent.onClick(imageView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    /**
     * Finds the image view once when the holder is created, so each bind only loads into it.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder{
        private final ImageView mImageView;


        public ImageViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
    /**
     * This interface is package-private, so only classes in com.solsano.adapter can implement it.
     */
    interface ClickListent{
        void onClick(View imageView,int position);
    }
}
