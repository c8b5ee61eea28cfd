/*
 * Static helpers that load an image URL into an ImageView with Glide, differing in fit mode,
 * placeholder, shape transformation and caching. Every helper except GlideNoCache uses
 * DiskCacheStrategy.ALL, and within each helper the placeholder and error images are the same
 * drawable.
 */
package com.solsano.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.solsano.tyzx.R;

public class LoadPicture {
    /**
     * fitCenter scales the whole image to fit inside the view, and crossFade fades in from the
     * placeholder.
     */
    public static void GlideCache(Context _contec, String url, ImageView imageView) {
        Glide.with(_contec).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade().placeholder(R.drawable.tyzx).error(R.drawable.tyzx).fitCenter().into(imageView);
    }

    /**
     * Same as GlideCache except that centerCrop fills the view and trims whatever overflows.
     */
    public static void GlideCacheCrop(Context _contec, String url, ImageView imageView) {
        Glide.with(_contec).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade().placeholder(R.drawable.tyzx).error(R.drawable.tyzx).centerCrop().into(imageView);
    }

    /**
     * Taking a Fragment ties the load to that fragment's lifecycle; no fit mode or fade is set
     * here.
     */
    public static void GlideCacheF(Fragment _contec, String url, ImageView imageView) {
        Glide.with(_contec).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101).into(imageView);
    }


    public static void GlideCacheCircle(Context _contec, String url, ImageView imageView) {
        Glide.with(_contec).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(_contec)}).into(imageView);
    }

    /**
     * cut is passed unchanged to GlideRoundTransform.
     */
    public static void GlideCacheRoundCut(Context _contec, String url, ImageView imageView, int cut) {
        Glide.with(_contec).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(_contec, cut)}).into(imageView);
    }

    public static void GlideCacheRound(Context _contec, String url, ImageView imageView) {
        // A null context skips the load and leaves the ImageView untouched; the other helpers have
        // no such check.
        if(_contec !=null) {
            Glide.with(_contec).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101)
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(_contec)}).into(imageView);
        }
    }



    /**
     * Bypasses both the disk and the memory cache, so each call fetches data again, and
     * dontAnimate shows the result without a fade.
     */
    public static void GlideNoCache(Context _contec, String data, ImageView head) {
        Glide.with(_contec).load(data).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101)
                .dontAnimate().into(head);
    }

}
