/*
 * Shows each drawable name in the list as an image, in a grid cell built in code, by looking the
 * resource up by name in the app's own package. The textViewResourceId passed to the constructor
 * goes to ArrayAdapter but plays no part in rendering, because getView builds its own view.
 */
package com.solsano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Emoji grid: each item is a drawable name (ee_1 ... and delete_expression) shown as its image.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only an ImageView can be reused; any other recycled view is replaced by a new one.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : null;
		if (imageView == null) {
			imageView = new ImageView(getContext());
			// Cells are 36dp tall, e.g. 72 px at density 2.0, with a sixth of that as padding on
			// each side (12 px).
			int size = (int) (36 * getContext().getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(size / 6, size / 6, size / 6, size / 6);
		}
		String filename = getItem(position);
		// getIdentifier returns 0 when no drawable has that name.
		imageView.setImageResource(getContext().getResources()
				.getIdentifier(filename, "drawable", getContext().getPackageName()));
		return imageView;
	}
}
