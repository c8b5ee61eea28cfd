/*
 * Gives a ListView or GridView inside a scrolling parent a fixed height equal to all its content.
 * It builds every item from the adapter, measures it unconstrained and writes the total plus
 * padding into the view's layout params.
 */
package com.solsano.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按条目计算ListView/GridView的高度，使其在ScrollView里完整显示
 */
public class SetViewHeight {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			height += measure(adapter.getView(i, null, listView));
		}
		// Dividers sit only between rows: 3 items of 40 px with a 1 px divider give 122 px, before
		// padding.
		setHeight(listView, height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
	}

	public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		// Only the first item of each row is measured: 7 items in 3 columns measure items 0, 3 and
		// 6. Vertical spacing is not added.
		for (int i = 0; i < adapter.getCount(); i += numColumns) {
			height += measure(adapter.getView(i, null, gridView));
		}
		setHeight(gridView, height);
	}

	private static int measure(View item) {
		// Spec 0 is UNSPECIFIED for both axes, so the item reports its natural height; a
		// MATCH_PARENT height does not resolve here.
		item.measure(0, 0);
		return item.getMeasuredHeight();
	}

	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height + view.getPaddingTop() + view.getPaddingBottom();
		view.setLayoutParams(params);
	}
}
