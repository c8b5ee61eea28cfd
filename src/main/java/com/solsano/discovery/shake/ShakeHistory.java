/*
 * Reads the newline-joined shake history string and shows one entry per row, with the newest first
 * as it was stored. Any click other than back writes an empty string and reloads the list.
 */
package com.solsano.discovery.shake;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;

/**
 * 摇一摇历史，最新的在前；可清空
 */
public class ShakeHistory extends Activity implements View.OnClickListener {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shake_history);
		listView = (ListView) findViewById(R.id.listView);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_clear).setOnClickListener(this);
		show();
	}

	private void show() {
		String history = SharedPreUtils.getString("shake_history", "", this);
		// An empty string must give no rows, since "".split gives a single empty element that
		// would show as a blank row.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				history.isEmpty() ? new String[0] : history.split("\n")));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else {
			SharedPreUtils.putString("shake_history", "", this);
			show();
		}
	}
}
