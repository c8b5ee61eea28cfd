/*
 * Adapter over a list of strings whose rows use the integral mall item layout. The constructor
 * reads the default display size in pixels into point once. getView uses that size to compute half
 * the screen width less a margin. Rows are inflated only when no view is offered for reuse, with a
 * holder kept in the view tag.
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.solsano.tyzx.R;

import java.util.List;

public class IntegralMallAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;
    /**
     * Holds the display width in x and the height in y, in pixels, as read at construction.
     */
    private Point point;

    public IntegralMallAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;

        point = new Point();
        // The context must provide WINDOW_SERVICE. The size is read only here, so it is not
        // updated if the display size changes later.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获取手机的像素宽度和高度
        wm.getDefaultDisplay().getSize(point);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // For a 1080-pixel-wide display: (1080 - 20) / 2 = 530.
        int methodWidth = (point.x - 20) / 2;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.discovery_shopping_integral_mall_item, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();

        }


        return convertView;
    }

    class ViewHolder {
        public ViewHolder(View v) {
        }
    }
}
