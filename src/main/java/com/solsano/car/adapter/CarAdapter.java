/*
 * Displays a list of Car records in a RecyclerView. onCreateViewHolder inflates car_item into a
 * CarViewHolder, and onBindViewHolder copies the car at the given position into that holder's text
 * views. The constructor keeps the list by reference, so getItemCount and binding read whatever
 * the list holds when RecyclerView calls them.
 */
package com.solsano.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.car.bean.Car;
import com.solsano.tyzx.R;

import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Car> mCars;
    private Context mContext;

    public CarAdapter(List<Car> cars, Context context) {
        mCars = cars;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.car_item, parent, false);
        RecyclerView.ViewHolder holder = new CarAdapter.CarViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CarViewHolder instances.
        CarViewHolder carViewHolder = (CarViewHolder) holder;
        Car car = mCars.get(position);
        // Only two of the four looked-up views are filled: the plate number goes into mName and
        // the color into mCheJia.
        carViewHolder.mName.setText(car.getPlate_number());
        carViewHolder.mCheJia.setText(car.getColor());
    }

    @Override
    public int getItemCount() {
        return mCars.size();
    }

    /**
     * Caches the four TextViews once per inflated row so binding avoids repeated findViewById
     * lookups.
     */
    private class CarViewHolder extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final TextView mChePai;
        private final TextView mFaDongJi;
        private final TextView mCheJia;

        public CarViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mChePai = (TextView) itemView.findViewById(R.id.chepai);
            mFaDongJi = (TextView) itemView.findViewById(R.id.fadongji);
            mCheJia = (TextView) itemView.findViewById(R.id.chejia);
        }
    }
}
