/*
 * Shows each member level in a shared list as a row with a name, a fee and a background that
 * reflects the bean's select flag. A tap writes the select flags straight into the list's beans so
 * that exactly the tapped row is marked. It then redraws every row and reports the tapped position
 * through ItemClick. The adapter keeps no selection of its own, so the flags in the list are what
 * each bind reads.
 */
package com.solsano.yue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.yue.bean.HuiYuanBean;

import java.util.List;

//会员充值的Adapter
public class HuiYuanRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference and changed in place by the click handler, so the caller sees the new
     * select flags without any copy being returned.
     */
    private List<HuiYuanBean.ReturnDataBean.MemberLevelBean> mList;
    /**
     * Called only after the flags have been updated and the redraw requested, so the listener can
     * read the new selection from the beans.
     */
    private ItemClick mItemClick;

    public HuiYuanRecyclerViewAdapter(Context context, List<HuiYuanBean.ReturnDataBean.MemberLevelBean> lists, ItemClick listener) {
        mItemClick = listener;
        mContext = context;
        mList = lists;
    }


    public interface ItemClick {
        void clickPos(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.huiyuan_item, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolder(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HuiYuanBean.ReturnDataBean.MemberLevelBean levelBean = mList.get(position);
        boolean select = levelBean.isSelect();//选中
        String fee = levelBean.getFee();//金额
        String name = levelBean.getName();//名称
        // The background is set on every bind in both branches, so a recycled holder never keeps
        // the look of the row it showed before.
        if (select) {
            viewHolder.mRoot.setBackgroundResource(R.drawable.hy_icon_1);
        } else {
            viewHolder.mRoot.setBackgroundResource(R.drawable.hy_icon_2);
        }
        viewHolder.mTextView.setText(name);
        // The fee string is wrapped as given, with no number formatting, so a fee of "30" shows as
        // "(30元)".
        viewHolder.mFree.setText("("+fee+"元)");
        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //将其他的改为false，并告知adapter

                for (int i=0;i<mList.size();i++){

                    if (i!=position){
                        mList.get(i).setSelect(false);

                    }
                }

                // Example: with three rows and row 0 selected, tapping row 2 sets rows 0 and 1 to
                // false in the loop and row 2 to true here.
                mList.get(position).setSelect(true);
                // The whole data set is refreshed because the previously selected position is not
                // stored anywhere. Every visible row rebinds and picks its background from its own
                // flag.
                notifyDataSetChanged();
                mItemClick.clickPos(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private RelativeLayout mRoot;
        private TextView mFree;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_item);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.root);
            mFree = (TextView) itemView.findViewById(R.id.free);

        }
    }
}
