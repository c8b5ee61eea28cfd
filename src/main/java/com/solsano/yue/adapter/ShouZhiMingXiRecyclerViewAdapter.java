/*
 * Binds each entry of a shared list to a row of four TextViews: date, method and two number
 * fields, each read from the entry as a string. The adapter only reads the list and has one view
 * type and no click handling. Each bind starts by blanking the row, so a recycled holder shows
 * only the current entry's values.
 */
package com.solsano.yue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.yue.bean.ShouZhiMingXi;

import java.util.List;

public class ShouZhiMingXiRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference; only mList itself must be non-null, since getItemCount and
     * onBindViewHolder read it without a check.
     */
    private List<ShouZhiMingXi> mList;

    public ShouZhiMingXiRecyclerViewAdapter(Context context, List<ShouZhiMingXi> lists) {
        mContext = context;
        mList = lists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.shouzhimingxi, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        // A null element is allowed here and is handled below, unlike a null list.
        ShouZhiMingXi yaoshiJiLu = mList.get(position);
        // The views are cleared first, so a null entry shows a blank row.
        viewHolder.mDate.setText("");
        viewHolder.mFangShi.setText("");
        viewHolder.mYuNumber.setText("");
        viewHolder.mHuaNum.setText("");
        if (yaoshiJiLu != null) {
            String date = yaoshiJiLu.getDate();//日期
            // Null or empty fields leave the TextView cleared. The same
            // holds for the fields below.
            if (!TextUtils.isEmpty(date)) {
                viewHolder.mDate.setText(date);
            }

            String fangshi = yaoshiJiLu.getFangshi();//方式
            if (!TextUtils.isEmpty(fangshi)) {
                viewHolder.mFangShi.setText(fangshi);
            }

            // Both number fields are shown exactly as the entry stores them; nothing is parsed,
            // summed or formatted.
            String yu_number = yaoshiJiLu.getYu_number();
            if (!TextUtils.isEmpty(yu_number)) {
                viewHolder.mYuNumber.setText(yu_number);
            }

            String hua_number = yaoshiJiLu.getHua_number();
            if (!TextUtils.isEmpty(hua_number)) {
                viewHolder.mHuaNum.setText(hua_number);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The four lookups run once per inflated row, and the final fields then serve every later bind
     * that reuses this holder.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {
        private final TextView mFangShi;
        private final TextView mYuNumber;
        private final TextView mDate;
        private final TextView mHuaNum;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mFangShi = (TextView) itemView.findViewById(R.id.fangshi);
            mYuNumber = (TextView) itemView.findViewById(R.id.yu_number);
            mDate = (TextView) itemView.findViewById(R.id.date);
            mHuaNum = (TextView) itemView.findViewById(R.id.hua_number);
        }
    }
}
