/*
 * Displays parking entries in a RecyclerView and switches to a single placeholder row when the
 * list is empty. For an empty list, getItemCount reports one item and getItemViewType returns 1,
 * so onCreateViewHolder inflates park_miss_item. Otherwise the base adapter's view type of 0 is
 * used and park_item is inflated. Binding touches only the normal row and sets a fixed progress
 * and date text, not values from the list.
 */
package com.solsano.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsano.car.bean.ParkBean;
import com.solsano.tyzx.R;
import com.solsano.view.CircularProgressView;

import java.util.List;

public class ParkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ParkBean> mParkBeen;

    private Context mContext;

    public ParkAdapter(List<ParkBean> parkBeen, Context context) {
        mParkBeen = parkBeen;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than 0 gets the placeholder layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.park_item, parent, false);
            holder = new ParkViewHodler(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.park_miss_item, parent, false);
            holder = new ParkMissViewHodler(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has no views to bind, so it is skipped.
        if (holder instanceof ParkViewHodler) {
            ParkViewHodler parkViewHodler = (ParkViewHodler) holder;
            parkViewHodler.mCircularProgressView.setProgress(10.0F);
            parkViewHodler.mCircularProgressView.setText("2018.03.20");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with an empty list the one reported position gets type 1 (placeholder); with
        // three entries positions 0 to 2 all get the default type 0.
        return mParkBeen.size() > 0 ? super.getItemViewType(position) : 1;
    }

    @Override
    public int getItemCount() {
        final int size = mParkBeen.size();
        // Reporting 1 for an empty list makes room for the placeholder row.
        return size == 0 ? 1 : size;
    }

    private class ParkViewHodler extends RecyclerView.ViewHolder {
        private final CircularProgressView mCircularProgressView;

        public ParkViewHodler(View itemView) {
            super(itemView);
            mCircularProgressView = (CircularProgressView) itemView.findViewById(R.id.progress);
        }
    }

    private class ParkMissViewHodler extends RecyclerView.ViewHolder {

        public ParkMissViewHodler(View itemView) {
            super(itemView);
        }
    }
}
