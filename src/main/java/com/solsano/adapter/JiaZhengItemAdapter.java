/*
 * Fills an AdapterView with one row per service item. A row layout is inflated only when no
 * recycled view is offered, and its child views are looked up once and kept in a ViewHolder stored
 * as the view's tag. Every later bind reads the holder back from the tag and refills it from the
 * bean at that position, loading the picture through LoadPicture.GlideCache. The list is used as
 * given, so the caller changes it and then calls notifyDataSetChanged to redraw.
 */
package com.solsano.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.JiaZhengBean;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

import java.util.List;

/**
 * Services of a housekeeping/repair merchant: picture, name, standard, price, market price and
 * sales.
 */
public class JiaZhengItemAdapter extends BaseAdapter {
	/**
	 * Same instance the caller passed; a null list makes getCount throw.
	 */
	private List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> list;
	private Context context;

	public JiaZhengItemAdapter(List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The inflated view gets its holder as tag right away, so the else branch can always cast
		// getTag back to a ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jiazheng_goods_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean bean = list.get(position);
		// Every bind sets every field of the holder, so a recycled row keeps nothing from the item
		// it showed before.
		LoadPicture.GlideCache(context, bean.getLogo(), holder.mIcon);
		holder.mName.setText(bean.getService_name());
		holder.mStandard.setText(bean.getStandard());
		holder.mPrice.setText("¥" + bean.getService_price());
		holder.mMarketPrice.setText("¥" + bean.getMarket_price());
		// setFlags replaces the whole paint flag set with strike-through, and is set on every bind
		// so every market price row draws the same way.
		holder.mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The sale count follows the "已售" prefix, e.g. 35 gives "已售35".
		holder.mSales.setText("已售" + bean.getSale_nums());
		return convertView;
	}

	/**
	 * Caches the six child views of jiazheng_goods_item so findViewById runs once per inflated row
	 * instead of once per bind.
	 */
	class ViewHolder {
		ImageView mIcon;
		TextView mName, mStandard, mPrice, mMarketPrice, mSales;

		ViewHolder(View view) {
			mIcon = (ImageView) view.findViewById(R.id.iv_desc);
			mName = (TextView) view.findViewById(R.id.tv_name);
			mStandard = (TextView) view.findViewById(R.id.tv_standard);
			mPrice = (TextView) view.findViewById(R.id.tv_price);
			mMarketPrice = (TextView) view.findViewById(R.id.tv_market_price);
			mSales = (TextView) view.findViewById(R.id.tv_sales);
		}
	}
}
