// Stand-in for RongCloud IMKit's ConversationListAdapter (UI kit): conversation rows built in code.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIConversation;

public class ConversationListAdapter extends BaseAdapter {
	protected Context mContext;
	private final List<UIConversation> mList = new ArrayList<>();
	private OnPortraitItemClick mPortraitClick;

	public ConversationListAdapter(Context context) {
		mContext = context;
	}

	public void setOnPortraitItemClick(OnPortraitItemClick listener) {
		mPortraitClick = listener;
	}

	public void add(UIConversation item) {
		mList.add(item);
	}

	public void clear() {
		mList.clear();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public UIConversation getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : newView(parent.getContext(), position, parent);
		bindView(v, position, getItem(position));
		return v;
	}

	/**
	 * Rows are built in code with the title's first letter in place of a portrait, where the kit
	 * inflates its own item layout and loads the portrait image.
	 */
	protected View newView(Context context, int position, ViewGroup group) {
		LinearLayout row = new LinearLayout(context);
		TextView[] views = new TextView[4];
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < 4; i++) views[i] = new TextView(context);
		views[0].setPadding(16, 16, 16, 16);
		row.addView(views[0]);
		texts.addView(views[1]);
		texts.addView(views[2]);
		row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1));
		row.addView(views[3]);
		row.setTag(views);
		return row;
	}

	protected void bindView(View v, int position, final UIConversation data) {
		TextView[] views = (TextView[]) v.getTag();
		String title = data.getUIConversationTitle() == null ? "" : data.getUIConversationTitle();
		views[0].setText(title.isEmpty() ? "?" : title.substring(0, 1));
		views[1].setText(title);
		views[2].setText(data.getConversationContent());
		int unread = data.getUnReadMessageCount();
		// The time is always shown as HH:mm here, even for older conversations, where the kit's
		// adapter shows a date for them.
		views[3].setText(DateFormat.format("HH:mm", data.getUIConversationTime()) + (unread > 0 ? " (" + unread + ")" : ""));
		views[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mPortraitClick != null) mPortraitClick.onPortraitItemClick(view, data);
			}
		});
		views[0].setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return mPortraitClick != null && mPortraitClick.onPortraitItemLongClick(view, data);
			}
		});
	}

	public interface OnPortraitItemClick {
		void onPortraitItemClick(View view, UIConversation data);

		boolean onPortraitItemLongClick(View view, UIConversation data);
	}
}
