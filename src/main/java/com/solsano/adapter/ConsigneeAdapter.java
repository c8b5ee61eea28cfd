/*
 * Backs a ListView of shipment records, where each row shows the courier's logo, a line with the
 * company and tracking number, the post time and a signed or unsigned label. getView inflates the
 * row layout only when no recycled view is passed in. It caches the child views in a viewHolder
 * stored as the view's tag, then rewrites every shown field from the record at that position, so a
 * reused row never keeps an earlier record's values. The list given to the constructor is read
 * directly by getCount and getItem, so its size sets the row count.
 */
package com.solsano.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.ConsigneeBean;
import com.solsano.my.view.SimpleDraweeView;
import com.solsano.tyzx.R;

import java.util.List;

public class ConsigneeAdapter extends BaseAdapter {

    private Handler handler;
    private Context context;
    private List<ConsigneeBean.ReturnDataBean> data;

    public ConsigneeAdapter(Context context, Handler handler, List<ConsigneeBean.ReturnDataBean> data) {
        this.context = context;
        this.handler = handler;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so row 3 has id 3.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        viewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.consigneeitem, null);
            viewHolder.sdvGoods = (SimpleDraweeView) convertView.findViewById(R.id.sdv_goods);
            viewHolder.tvExpressCompany = (TextView) convertView.findViewById(R.id.tv_express_company);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }
        // The logo field is parsed as a URI string and handed to the image view to load.
        viewHolder.sdvGoods.setImageURI(Uri.parse(data.get(position).getExpress_company_logo()));
        // Joins company and tracking number with a hyphen, so company X and number 123 give
        // "X-123".
        viewHolder.tvExpressCompany.setText(data.get(position).getExpress_company() + "-" + data.get(position).getCourier_number());
        viewHolder.tvTime.setText(data.get(position).getPost_time());
        // Only the exact value "Y" selects the first label; any other value shows the second one.
        if (data.get(position).getIs_sign().equals("Y")) {
            viewHolder.tvState.setText("已签收");
        } else {
            viewHolder.tvState.setText("未签收");
        }

        return convertView;
    }

    class viewHolder {
        SimpleDraweeView sdvGoods;
        ImageView image;
        TextView tvExpressCompany;
        TextView tvTime;
        TextView tvState;
    }
}
