/*
 * RecyclerView adapter that lists map points of interest by name and address. Tapping a row wraps
 * that PoiInfo and its position in a PoiInfoBean and posts it to the default EventBus. Whichever
 * subscribers are registered then receive the choice, so the adapter needs no callback of its own.
 */
package com.solsano.paotui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.solsano.paotui.bean.PoiInfoBean;
import com.solsano.tyzx.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelcetAdapter extends RecyclerView.Adapter<SelcetAdapter.viewHodler> {

    private Context mContext;
    private List<PoiInfo> mDiZhiBeen;
    public SelcetAdapter(Context context, List<PoiInfo> diZhiBeen) {

        this. mContext = context;
        this.mDiZhiBeen = diZhiBeen;
    }

    @Override
    public viewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dizhi, null);
        viewHodler viewHodler = new viewHodler(inflate);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(SelcetAdapter.viewHodler holder, int position) {


        // getItemCount returns the same size, so this check only matters if the list shrinks
        // before the RecyclerView is notified.
        if(mDiZhiBeen.size()>position){
            final PoiInfo poiInfo = mDiZhiBeen.get(position);
            // A null entry is skipped. Its recycled holder keeps the previous item's text and
            // click listener.
            if(poiInfo!=null){
                holder. mName.setText(poiInfo.name);
                holder. mAddress.setText(poiInfo.address);
                    holder.mRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PoiInfoBean poiInfoBean = new PoiInfoBean();
                            poiInfoBean.setPoiInfo(poiInfo);
                            // The position posted is the one at bind time, not the row's current
                            // adapter position.
                            poiInfoBean.setPos(position);
                            EventBus.getDefault().post(poiInfoBean);
                        }
                    });
            }
        }

    }

    @Override
    public int getItemCount() {
        return mDiZhiBeen.size();
    }

    /**
     * Holds the root, name and address views, looked up once per inflated row.
     */
    public class viewHodler extends RecyclerView.ViewHolder {
        private final TextView mName;
        private final TextView mAddress;
        private final RelativeLayout mRoot;

        public viewHodler(View itemView) {
            super(itemView);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.root);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mAddress = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }
}
