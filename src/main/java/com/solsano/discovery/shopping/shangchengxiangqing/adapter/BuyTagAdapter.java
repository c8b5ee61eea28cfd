/*
 * Supplies one TextView per string to a zhy FlowLayout tag view: the TagAdapter base holds the
 * list, and getView inflates the buy_tv layout for each entry and sets its text.
 */
package com.solsano.discovery.shopping.shangchengxiangqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class BuyTagAdapter extends TagAdapter<String> {
    private Context mContext;
    public BuyTagAdapter(List<String> datas, Context context) {
        super(datas);
        this.mContext=context;
    }

    public BuyTagAdapter(List<String> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // Without a context from the constructor, inflate with the parent's context
        Context context = mContext != null ? mContext : parent.getContext();
        // The buy_tv root must be a TextView or this cast fails, and inflating with a null root
        // means the root's XML layout_ attributes are not applied.
        TextView mView=(TextView) LayoutInflater.from(context).inflate(R.layout.buy_tv,null);
        mView.setText(s);
        return mView;
    }
}
