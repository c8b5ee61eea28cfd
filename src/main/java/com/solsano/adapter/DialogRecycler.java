/*
 * Shows a list of Phone entries in a RecyclerView, one dialog_gb row per entry with the name and
 * number joined by a colon, and reports taps through the Onclick callback. The callback can be set
 * with setOnclick at any time, because each row's click listener looks it up only when the row is
 * tapped.
 */
package com.solsano.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.bean.Phone;
import com.solsano.tyzx.R;

import java.util.List;

public class DialogRecycler extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Phone> mList;
    private Onclick mOnclick;

    public void setOnclick(Onclick onclick) {
        mOnclick = onclick;
    }

    public DialogRecycler(Context context, List<Phone> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params while
        // leaving the attaching to RecyclerView.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_gb, parent, false);
        MyViewHodler myViewHodler = new MyViewHodler(inflate);
        return myViewHodler;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        MyViewHodler holder = (MyViewHodler) holder1;
        Phone phone = mList.get(position);

        String name = phone.getName();

        String phone1 = phone.getPhone();

        // A name A and phone 1 make the row read "A:1".
        holder.mText.setText(name + ":" + phone1);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnclick != null) {
                    // The position passed to the callback is the one captured when this row was
                    // bound.
                    mOnclick.click(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHodler extends RecyclerView.ViewHolder {
        private final TextView mText;

        public MyViewHodler(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public interface Onclick {
        void click(int position);
    }
}
