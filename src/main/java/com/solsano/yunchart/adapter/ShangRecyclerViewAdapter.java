/*
 * Lists products, one row each with a thumbnail, name, specification and VIP price. Tapping a row
 * opens DetailSortActivity with that product's goods_id. Thumbnails load through
 * LoadPicture.GlideCache, and each empty field blanks its view so recycled rows show nothing from
 * an earlier product.
 */
package com.solsano.yunchart.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.Shop;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.tyzx.R;
import com.solsano.view.DialogUtils;
import com.solsano.view.LoadPicture;
import com.solsano.view.MyDialog;

import java.util.List;

import org.xutils.image.ImageOptions;

public class ShangRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	private List<Shop> mList;
	private MyDialog mDialog;
	private ImageOptions mOptions;

	/**
	 * The list is kept by reference and read live by getItemCount and onBindViewHolder.
	 */
	public ShangRecyclerViewAdapter(Context context, List<Shop> list) {
		mContext = context;
		mList = list;
		mDialog = DialogUtils.GetDialog(context);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.shang_item, parent, false);
		RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
		return Holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
		// Final so the click listener reads this exact product, whatever happens to the position
		// later.
		final Shop shop = mList.get(position);

		String goods_thumb = shop.getGoods_thumb();
		// Null or empty values clear the view.
		if (!TextUtils.isEmpty(goods_thumb)) {
			// Loading is left to LoadPicture.GlideCache, which receives the context, the URL and
			// the target view.
			LoadPicture.GlideCache(mContext,goods_thumb,viewHolder.mIcon);
		} else {
			viewHolder.mIcon.setImageDrawable(null);
		}
		String goods_name = shop.getGoods_name();
		if (!TextUtils.isEmpty(goods_name)) {
			viewHolder.mName.setText(goods_name);
		} else {
			viewHolder.mName.setText("");
		}
		String standard = shop.getStandard();
		if (!TextUtils.isEmpty(standard)){
			viewHolder.mGuiGe.setText(standard);
		} else {
			viewHolder.mGuiGe.setText("");
		}
		// The price is shown with a yen sign in front: "25.00" becomes "¥25.00". A null or empty
		// price shows nothing, with no sign.
		String vip_price = shop.getVip_price();
		if (!TextUtils.isEmpty(vip_price)){
			viewHolder.mJiaGe.setText("¥"+vip_price);
		} else {
			viewHolder.mJiaGe.setText("");
		}

		// goods_id is read when the row is clicked, so the detail screen gets the id of the
		// product bound to this row.
		viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String goods_id = shop.getGoods_id();
				Intent intent = new Intent(mContext, DetailSortActivity.class);
				intent.putExtra("goods_id",goods_id);
				mContext.startActivity(intent);
			}
		});

	}

	@Override
	public int getItemCount() {
		return mList.size();
	}


	/**
	 * Caches the product row's views, including the clickable root layout, so rebinding a recycled
	 * row does not search the view tree again.
	 */
	public static class ViewHolderTwo extends RecyclerView.ViewHolder {

		private final ImageView mIcon;
		private final TextView mName;
		private final TextView mGuiGe;
		private final TextView mJiaGe;
		private final RelativeLayout mRoot;

		public ViewHolderTwo(View itemView) {
			super(itemView);
			mIcon = (ImageView) itemView.findViewById(R.id.icon);
			mName = (TextView) itemView.findViewById(R.id.name);
			mGuiGe = (TextView) itemView.findViewById(R.id.guige);
			mJiaGe = (TextView) itemView.findViewById(R.id.jiage);
			mRoot = (RelativeLayout) itemView.findViewById(R.id.root);


		}
	}
}
