/*
 * Pages through a house listing's images in a ViewPager, each page showing one image with a
 * "n/total" counter. Tapping an image opens ImagePagerActivity on the full image list. Each page
 * view is inflated fresh in instantiateItem, added to the container and returned as the page key.
 * That is why isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.solsano.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.ImageDetail.ImagePagerActivity;
import com.solsano.bean.bean.HouseAllFragmentBean;
import com.solsano.tyzx.R;
import com.solsano.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HouseImageViewPagerAdapter extends PagerAdapter {

    private List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> data;
    private Context context;

    public HouseImageViewPagerAdapter(List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.viewpager_imageview_text, null);
        ImageView houseImage = (ImageView) convertView.findViewById(R.id.house_image);
        TextView tvPosition = (TextView) convertView.findViewById(R.id.tv_position);
        // The tag is set to the file URL before the load, matching the tag check used with
        // ImageLoader in the list adapters.
        houseImage.setTag(data.get(position).getFile());
        ImageLoader.getImageLoader().showImageView(houseImage, data.get(position).getFile(), context);
        // position + 1 is added as numbers before the string join, so page 0 of 5 reads "1/5".
        tvPosition.setText(position + 1 + "/" + data.size());
        container.addView(convertView);
        houseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls = new ArrayList<>();
                // The URL list is rebuilt from the data list in page order on each tap, so
                // image_index points at the tapped image.
                for (HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean imagesJsonBean : data
                ) {
                    urls.add(imagesJsonBean.getFile());
                }


                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls);
                intent.putExtra("image_index", position);
                // The same list is sent under both image_urls and image_urls1.
                intent.putExtra("image_urls1", urls);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
