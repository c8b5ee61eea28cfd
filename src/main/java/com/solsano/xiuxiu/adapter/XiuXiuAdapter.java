/*
 * Shows XiuXiuHomeBean entries as RecyclerView rows inflated from xiuxiu_item, each with an image
 * resource, a name and a content line, and reports row taps by adapter position. A ClickItem
 * registered through setClickItem may be set before or after binding, because the listener reads
 * the field only when a tap happens. onCreateViewHolder inflates a row and caches its views in
 * XiuXiuViewHolder. onBindViewHolder fills those views from the bean at the position and attaches
 * a fresh click listener to the root layout on every bind.
 */
package com.solsano.xiuxiu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.control.ClickItem;
import com.solsano.tyzx.R;
import com.solsano.xiuxiu.bean.XiuXiuHomeBean;

import java.util.List;

public class XiuXiuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private String TAG = getClass().getName();
	private List<XiuXiuHomeBean> mXiuXiuHomeBeanList;
	private Context  mContext;

	public XiuXiuAdapter(Context context, List<XiuXiuHomeBean> xiuXiuHomeBeanList) {

		mContext = context;
		mXiuXiuHomeBeanList = xiuXiuHomeBeanList;
	}

	/**
	 * Null until setClickItem is called; taps made before then do nothing.
	 */
	private ClickItem mClickItem;

	public void setClickItem(ClickItem clickItem) {

		mClickItem = clickItem;
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.xiuxiu_item, parent,false);
		XiuXiuViewHolder xiuXiuViewHolder = new XiuXiuViewHolder(view);
		return xiuXiuViewHolder;
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		XiuXiuViewHolder xiuXiuViewHolder = (XiuXiuViewHolder) holder;

		XiuXiuHomeBean xiuXiuHomeBean = mXiuXiuHomeBeanList.get(position);

		// getInt's value is used as a drawable resource id, so it must name an existing resource
		// or setImageResource fails to load it.
		xiuXiuViewHolder.mImage.setImageResource(xiuXiuHomeBean.getInt());
		xiuXiuViewHolder.mName.setText(xiuXiuHomeBean.getName());
		xiuXiuViewHolder.mContent.setText(xiuXiuHomeBean.getContent());
		// setOnClickListener replaces the listener from an earlier bind of this recycled view, so
		// a tap reports only the position of the latest bind.
		xiuXiuViewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {

				if (mClickItem != null) {
					mClickItem.onClick(position);
				}
			}
		});
	}

	@Override public int getItemCount() {

		return mXiuXiuHomeBeanList.size();
	}

	class XiuXiuViewHolder extends RecyclerView.ViewHolder {

		private final ImageView  mImage;
		private final TextView   mName;
		private final TextView   mContent;
		private final ImageView  mIcon;
		private final LinearLayout mRoot;

		public XiuXiuViewHolder(View itemView) {

			super(itemView);

			mImage = (ImageView) itemView.findViewById(R.id.image);
			mName = (TextView) itemView.findViewById(R.id.name);
			mContent = (TextView) itemView.findViewById(R.id.content);
			mIcon = (ImageView) itemView.findViewById(R.id.icon);
			// The view with id root must be a LinearLayout in the layout, or this cast throws
			// ClassCastException.
			mRoot = (LinearLayout) itemView.findViewById(R.id.root);
		}
	}
}
