/*
 * Lists string items as rows inflated from the shopping_store_fragment1_item layout; getView binds
 * no data and ViewHolder holds no views. The constructor reads the default display size once into
 * point for later width calculations.
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.solsano.tyzx.R;

import java.util.List;

public class ShoppingStoreFragmentAdapter2 extends BaseAdapter {
    private List<String> data;
    private Context context;
    private Point point;

    public ShoppingStoreFragmentAdapter2(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        point = new Point();
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = window.getDefaultDisplay();
        defaultDisplay.getSize(point);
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Half of the screen width after 20 pixels are taken off, e.g. a 1080-pixel-wide screen
        // gives 530.
        int width = (point.x - 20) / 2;
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.shopping_store_fragment1_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        return view;
    }

    class ViewHolder{
        public ViewHolder(View view) {
        }
    }
}
