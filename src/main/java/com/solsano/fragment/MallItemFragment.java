/*
 * Shows the goods passed in the fragment arguments in a grid and opens DetailSortActivity with the
 * tapped goods' goods_id. onCreateView reads the parcelable list once into the field list. The
 * adapter and the click listener both index that field by position, so the row drawn and the row
 * opened always match. Missing arguments or a missing list give an empty grid instead of a null
 * list.
 */
package com.solsano.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.Mall;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

import java.util.ArrayList;

/**
 * One page of the mall's "猜你喜欢" pager: up to three goods (argument "list1"); a tap opens the
 * goods' details.
 */
public class MallItemFragment extends Fragment {
	private ArrayList<Mall.ReturnDataBean.GuessLikeBean> list;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mall_item_fragment, container, false);
		list = getArguments() == null ? null : getArguments().<Mall.ReturnDataBean.GuessLikeBean>getParcelableArrayList("list1");
		if (list == null) {
			list = new ArrayList<>();
		}
		GridView gridView = (GridView) view.findViewById(R.id.gv_guess);
		// Three columns, so a page of up to three goods fills a single row.
		gridView.setNumColumns(3);
		gridView.setAdapter(new GuessAdapter(getActivity()));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), DetailSortActivity.class);
				// position indexes the same list the adapter draws, so it always points at the
				// goods shown in that cell.
				intent.putExtra("goods_id", list.get(position).getGoods_id());
				startActivity(intent);
			}
		});
		return view;
	}

	class GuessAdapter extends BaseAdapter {
		private Context context;

		GuessAdapter(Context context) {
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
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mall_guess_item, parent, false);
			}
			Mall.ReturnDataBean.GuessLikeBean bean = list.get(position);
			LoadPicture.GlideCache(context, bean.getGoods_thumb(), (ImageView) convertView.findViewById(R.id.iv_goods));
			((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getGoods_name());
			((TextView) convertView.findViewById(R.id.tv_vip_price)).setText("¥" + bean.getVip_price());
			TextView market = (TextView) convertView.findViewById(R.id.tv_market_price);
			market.setText("¥" + bean.getMarket_price());
			// setFlags sets the paint's flags to the strike-through flag alone, so the market
			// price is drawn crossed out next to the vip price.
			market.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			return convertView;
		}
	}
}
