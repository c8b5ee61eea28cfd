/*
 * Fills a grid of recommended goods, binding thumbnail, name, specification and VIP price into
 * cached views on every getView call. The constructor also records the window coordinates of the
 * passed tv_car view under the keys "endLocationX" and "endLocationY" via SharedPreUtils.
 */
package com.solsano.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsano.bean.bean.StoreRecomandBean;
import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;
import com.solsano.xutlstools.httptools.LoadNetImageView;

import java.util.List;

public class StoreRecommendAdapter extends BaseAdapter {


    private List<StoreRecomandBean.ReturnDataBean> dataS;
    private Context context;
    private Handler handler;


    public StoreRecommendAdapter(Handler handler, Context context, List<StoreRecomandBean.ReturnDataBean> dataS, TextView tv_car) {
        this.handler = handler;
        this.context = context;
        this.dataS = dataS;
        // getLocationInWindow fills index 0 with x and index 1 with y. They are read only once,
        // here, so later layout changes are not picked up.
        int[] endLocation = new int[2];
        tv_car.getLocationInWindow(endLocation);
        System.out.println("endLocationX==" + endLocation[0]);
        System.out.println("endLocationY==" + endLocation[1]);
        SharedPreUtils.putInt("endLocationX", endLocation[0], context);
        SharedPreUtils.putInt("endLocationY", endLocation[1], context);
    }

    @Override
    public int getCount() {
        // This returns the same value as size(); dataS must be non-null.
        return dataS.size() > 0 ? dataS.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return dataS.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.storerecommendgridviewitem, null);
            holder.img = (LoadNetImageView) view.findViewById(R.id.img);
            holder.name = (TextView) view.findViewById(R.id.name);

            holder.tvGuige = (TextView) view.findViewById(R.id.tv_guige);
            holder.tvBottomPrice = (TextView) view.findViewById(R.id.tv_bottomPrice);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Runs for new and recycled cells alike, so each cell always shows the item at position i.
        holder.img.setImageUrl(context, dataS.get(i).getGoods_thumb());
        holder.name.setText(dataS.get(i).getGoods_name());

        // The spec gets a fixed label prefix and the price gets a currency sign.
        holder.tvGuige.setText("规格："+dataS.get(i).getStandard());
        holder.tvBottomPrice.setText("￥"+dataS.get(i).getVip_price());

        return view;
    }

    class ViewHolder {
        LoadNetImageView img;
        TextView name;

        TextView tvGuige;
        TextView tvBottomPrice;
    }
}
