/*
 * Shows a one-line list of option beans of mixed types, all of type ListBean, and reports taps
 * through an optional ItemClick callback. Binding picks the label by runtime type: the sort name,
 * the order-type name, the region name, or the info and post time joined by a dash. The callback
 * is read at tap time, so setItemClick may be called before or after items are bound.
 */
package com.solsano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.bean.Homemaking;
import com.solsano.bean.ListBean;
import com.solsano.bean.bean.NewHousekeepingOrderBean;
import com.solsano.tyzx.R;

import java.util.List;

public class ListRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ListBean> mHsmch;
    private Context mContext;

    /**
     * Receives the tapped item as a ListBean, and the caller casts it back to the concrete type it
     * expects.
     */
    public interface ItemClick {
        void onItemClick(ListBean item);
    }

    private ItemClick mItemClick;

    public void setItemClick(ItemClick itemClick) {
        mItemClick = itemClick;
    }

    public ListRecAdapter(List<ListBean> hsmch, Context context) {
        mHsmch = hsmch;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
        ShangJiaViewHodler shangJiaViewHodler = new ShangJiaViewHodler(view);
        return shangJiaViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShangJiaViewHodler shangJiaViewHodler = (ShangJiaViewHodler) holder;
        final ListBean listBean = mHsmch.get(position);
        TextView textView = shangJiaViewHodler.mTextView;
        // The checks run in order and the first matching type wins. An item of none of these four
        // types leaves the TextView with the text it already had, which on a reused holder is an
        // earlier row's label.
        if (listBean instanceof Homemaking.ReturnDataBean.CommSortBean) {
            Homemaking.ReturnDataBean.CommSortBean commSortBean = (Homemaking.ReturnDataBean.CommSortBean) listBean;
            textView.setText(commSortBean.getSort_name());
        } else if (listBean instanceof Homemaking.ReturnDataBean.OrderTypeBean) {
            Homemaking.ReturnDataBean.OrderTypeBean orderTypeBean = (Homemaking.ReturnDataBean.OrderTypeBean) listBean;
            textView.setText(orderTypeBean.getName());
        } else if (listBean instanceof Homemaking.ReturnDataBean.DistListBean) {
            Homemaking.ReturnDataBean.DistListBean distListBean = (Homemaking.ReturnDataBean.DistListBean) listBean;
            textView.setText(distListBean.getRegion_name());
        } else if (listBean instanceof NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean) {
            NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean updateTimeBean = (NewHousekeepingOrderBean.ReturnDataBean.UpdateTimeBean) listBean;
            // For an update-time entry with info "Morning" and post time "9:00", the label reads
            // "Morning-9:00".
            textView.setText(updateTimeBean.getInfo() + "-" + updateTimeBean.getPost_time());
        }
        // The listener is replaced on every bind and captures that bind's item, so a tap reports
        // the item currently shown.
        shangJiaViewHodler.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no callback is registered, the tap does nothing.
                if (mItemClick != null) {
                    mItemClick.onItemClick(listBean);
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        return mHsmch.size();
    }

    /**
     * Caches the single text view, which serves as both the label and the click target.
     */
    class ShangJiaViewHodler extends RecyclerView.ViewHolder {
        private final TextView mTextView;

        public ShangJiaViewHodler(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
