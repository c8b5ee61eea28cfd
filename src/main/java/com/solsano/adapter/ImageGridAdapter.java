/*
 * Shows each album ImageItem as a centre-cropped cell loaded with Glide from its local file path,
 * and dims selected items with a translucent black colour filter. Cell height is a third of the
 * grid's width; before the grid is measured, 110dp is used instead.
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solsano.bean.bean.ImageItem;

import java.io.File;
import java.util.List;

/**
 * 相册图片网格，选中的图片加一层遮罩
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<ImageItem> list;

    public ImageGridAdapter(Context context, List<ImageItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // For example, a 1080 px wide grid gives 360 px tall cells. Before layout, at width 0 and
        // density 3.0, the height is 330 px.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : (int) (context.getResources().getDisplayMetrics().density * 110);
        // -1 is MATCH_PARENT, so the cell width follows the column.
        iv.setLayoutParams(new AbsListView.LayoutParams(-1, size));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageItem item = list.get(position);
        Glide.with(context).load(new File(item.getSourcePath())).into(iv);
        // Setting TRANSPARENT clears the dimming from a recycled cell that showed a selected item.
        // Alpha 120 of 255 darkens by a little under half.
        iv.setColorFilter(item.isSelected ? Color.argb(120, 0, 0, 0) : Color.TRANSPARENT);
        return iv;
    }
}
