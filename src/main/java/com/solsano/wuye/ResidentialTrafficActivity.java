/*
 * Shows the traffic lines near the current community. onCreate asks community/traffic for the
 * first stored community. The handler lists each returned row as its name above its info, or shows
 * a placeholder line when nothing comes back.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * @des 小区交通：community/traffic 列出当前小区周边的公交、地铁等线路
 */
public class ResidentialTrafficActivity extends Activity {

	private ArrayAdapter<String> mAdapter;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message code is not checked. Each reply replaces the adapter contents, and a
			// missing return_data array counts as empty.
			JSONArray rows = ((JSONObject) msg.obj).optJSONArray("return_data");
			mAdapter.clear();
			for (int i = 0; rows != null && i < rows.length(); i++) {
				JSONObject o = rows.optJSONObject(i);
				mAdapter.add(o.optString("traffic_name") + "\n" + o.optString("traffic_info"));
			}
			// An empty result shows one placeholder row rather than a blank list.
			if (mAdapter.isEmpty()) {
				mAdapter.add("暂无交通信息");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_list);
		((TextView) findViewById(R.id.tv_title)).setText("小区交通");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "community", "traffic");
		map.put("user_id", SharedPreUtils.getString("member_id", "", this));
		map.put("session_key", SharedPreUtils.getString("session_key", "", this));
		// With no stored community, or when the query fails, the request is sent without
		// community_id.
		try {
			List<Community> calls = CommunitDao.getInstance(this).queryAll();
			if (calls.size() > 0) {
				map.put("community_id", calls.get(0).getCommunity_id());
			}
		} catch (java.sql.SQLException e) {
		}
		Futil.xutils("https://api.community-service.example/", map, handler, -1);
	}
}
