/*
 * Binds a list of XiuItemBean entries into RecyclerView rows inflated from xiu_item, each showing
 * a name, a press value with two decimals and a progress bar. onCreateViewHolder inflates a row
 * and caches its three views in ItemViewHolder. onBindViewHolder takes the bean at the position,
 * turns its press string into a number and fills those views. The list is held by reference, so
 * item count and binding follow whatever the caller's list currently contains.
 */
package com.solsano.xiuxiu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.xiuxiu.bean.XiuItemBean;

import java.text.DecimalFormat;
import java.util.List;

public class XiuItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<XiuItemBean> mXiuItemBeen;
	private Context mContext;
	/**
	 * The pattern keeps at least one integer digit and exactly two decimals, so 7 prints as "7.00"
	 * and 0.5 as "0.50".
	 */
	private final DecimalFormat mDf;

	public XiuItemAdapter(List<XiuItemBean> xiuItemBeen, Context context) {

		mXiuItemBeen = xiuItemBeen;
		mContext = context;
		mDf = new DecimalFormat("#####0.00");
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.xiu_item, parent,false);
		return new ItemViewHolder(view);
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		XiuItemBean xiuItemBean = mXiuItemBeen.get(position);
		String press = xiuItemBean.getPress();
		// An empty or null press falls back to "0.00", so parsing yields 0. Non-numeric text still
		// makes Double.parseDouble throw NumberFormatException.
		if (TextUtils.isEmpty(press)) {
			press = "0.00";
		}
		double pressValue = Double.parseDouble(press);
		// The bar gets the value scaled through ArithUtil.mul with 100.0, and the int cast drops
		// any fraction (35.9 becomes 35). The text shows the unscaled value.
		double mul = ArithUtil.mul(pressValue, 100.0);
		String format = mDf.format(pressValue);
		ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
		if (xiuItemBean != null) {
			itemViewHolder.mName.setText(xiuItemBean.getName());
			itemViewHolder.mPress.setText(format);
			itemViewHolder.mProgressBar.setProgress((int) mul);
		}
	}

	@Override public int getItemCount() {

		return mXiuItemBeen.size();
	}

	private class ItemViewHolder extends RecyclerView.ViewHolder {

		private final TextView  mPress;
		private final TextView  mName;
		private final ProgressBar mProgressBar;

		public ItemViewHolder(View itemView) {

			super(itemView);

			mPress = (TextView) itemView.findViewById(R.id.press);
			mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
			mName = (TextView) itemView.findViewById(R.id.name);
		}
	}
}
