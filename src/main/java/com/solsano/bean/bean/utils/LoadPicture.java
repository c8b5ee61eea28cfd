/*
 * Loads an image from a URL into an ImageView with Glide, caching both the original and the
 * transformed images on disk and showing the same drawable while loading and on failure. The three
 * helpers differ only in scope and shaping: a Context with centre crop and a cross-fade, a
 * Fragment with no transform, and a Context with a circular transform.
 */
package com.solsano.bean.bean.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.solsano.tyzx.R;
import com.solsano.view.GlideCircleTransform;

/**
 * 加载图片的帮助类
 */

public class LoadPicture {

    public static void GlideCache(Context context, String url, ImageView i) {

        Glide.with(context)
                .load(url)
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .crossFade()
                .placeholder(R.drawable.dl1x_101)
                .error(R.drawable.dl1x_101)
                .centerCrop()
                .into(i);
    }

    /**
     * Binding to the Fragment ties the request to its lifecycle, so Glide pauses or clears the
     * load together with that fragment.
     */
    public static void GlideCacheF(Fragment context, String url, ImageView i) {

        Glide.with(context)
                .load(url)
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .placeholder(R.drawable.dl1x_101)
                .error(R.drawable.dl1x_101)
                .into(i);
    }

    public static void GlideCacheCircle(Context context, String url, ImageView i) {

        Glide.with(context)
                .load(url)
                .diskCacheStrategy( DiskCacheStrategy.ALL )
                .placeholder(R.drawable.dl1x_101)
                .error(R.drawable.dl1x_101)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                .into(i);
    }
}
