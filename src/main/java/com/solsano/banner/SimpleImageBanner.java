/*
 * Draws each banner page as an image loaded from a BannerItem's address, and sets that item's
 * title on a given TextView. It relies on the item list and context held by the base banner class.
 * Both overrides read mDatas by position.
 */
package com.solsano.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.solsano.tyzx.R;

public class SimpleImageBanner extends BaseIndicatorBanner<BannerItem,SimpleImageBanner> {

    /**
     * One gray drawable shared by every page whose image address is empty.
     */
    private ColorDrawable colorDrawable;

    public SimpleImageBanner(Context context) {
        this(context, null, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorDrawable = new ColorDrawable(Color.parseColor("#555555"));
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
        // Any exception, such as a position outside mDatas, is swallowed and the text is left as
        // it was.
        try {
            final BannerItem item = mDatas.get(position);
            tv.setText(item.title);
        }catch (Exception e){

        }
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_simple_image, null);
        ImageView iv = (ImageView) inflate.findViewById(R.id.iv);
        try {
            final BannerItem item = mDatas.get(position);
            String imgUrl = item.imgUrl;
            // A null or empty address skips loading and shows the gray drawable. Any other address
            // loads with full disk caching, and the bundled drawable is shown both while loading
            // and on failure.
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(getContext()).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .placeholder(R.drawable.dl1x_101)
                        .error(R.drawable.dl1x_101)
                        .into(iv);
            } else {
                iv.setImageDrawable(colorDrawable);
            }
        }catch (Exception e){

        }
        return inflate;
    }
}
