/*
 * Builds a full-screen image viewer in code: a black FrameLayout holding a ViewPager and a
 * bottom-centred white page counter. Each page is an ImageDetailFragment made from the large URL
 * and its thumbnail, with the large URL used again when no thumbnail exists at that position. The
 * page count comes from image_urls alone, the pager starts at image_index, and a page-change
 * listener keeps the counter text in step.
 */
package com.solsano.ImageDetail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Full-screen pager over the images in "image_urls" (thumbnails in "image_urls1", shown while the
 * large image loads), opened at "image_index", with an "n/total" indicator.
 */
public class ImagePagerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
        final ArrayList<String> thumbs = getIntent().getStringArrayListExtra("image_urls1");
        // A missing image_urls extra gives zero pages, so the adapter is never asked for a page
        // and urls is never dereferenced.
        final int total = urls == null ? 0 : urls.size();
        final int index = getIntent().getIntExtra("image_index", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        // The pager needs a view id so the fragment manager can add page fragments into it.
        // android.R.id.list serves because no other view in this layout uses it.
        pager.setId(android.R.id.list);
        root.addView(pager);
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        // -2 is WRAP_CONTENT for both sizes, so the counter is only as large as its text.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converts 24dp to pixels, e.g. 48 px at density 2.0.
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        setContentView(root);

        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The thumbnail list may be absent or shorter than urls. In that case the large
                // URL also serves as the placeholder.
                String thumb = thumbs != null && position < thumbs.size() ? thumbs.get(position) : urls.get(position);
                return ImageDetailFragment.newInstance(urls.get(position), thumb);
            }

            @Override
            public int getCount() {
                return total;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the first page reads 1/total, e.g. 1/5.
                indicator.setText((position + 1) + "/" + total);
            }
        });
        pager.setCurrentItem(index);
        indicator.setText(total == 0 ? "" : (pager.getCurrentItem() + 1) + "/" + total);
    }
}
