/*
 * Dialog that lists candidate places as name plus address. A tap reports the position and the
 * current type to the listener and then dismisses. setType can refill the same dialog for the
 * other endpoint.
 */
package com.solsano.map;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线起终点有歧义时，列出建议地点供选择；type 0 为起点，1 为终点。
 */
public class MyTransitDlg extends Dialog {
	/**
	 * 0 means start and any other value means end; it is passed back with every pick.
	 */
	private int mType;
	private final ArrayAdapter<String> mAdapter;
	private OnItemInDlgClickListener onItemInDlgClickListener;

	public MyTransitDlg(Context context, List<PoiInfo> list, int type) {
		super(context);
		ListView listView = new ListView(context);
		mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onItemInDlgClickListener != null) {
					// position indexes the list given to the latest setType call.
					onItemInDlgClickListener.onItemClick(position, mType);
				}
				dismiss();
			}
		});
		setContentView(listView);
		setType(type, list);
	}

	public void setType(int type, List<PoiInfo> list) {
		mType = type;
		setTitle(type == 0 ? "请选择起点" : "请选择终点");
		// Old rows are cleared first, so reusing the dialog replaces the list instead of adding to
		// it. A null address leaves just the name.
		mAdapter.clear();
		for (PoiInfo info : list) {
			mAdapter.add(info.name + (info.address == null ? "" : " " + info.address));
		}
	}

	public void setOnItemInDlgClickLinster(OnItemInDlgClickListener listener) {
		onItemInDlgClickListener = listener;
	}

	public interface OnItemInDlgClickListener {
		void onItemClick(int position, int type);
	}
}
