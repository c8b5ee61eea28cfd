/*
 * Base list page for picking an item during verification. It shows rows from one request in a
 * plain ArrayAdapter and closes after a pick. Subclasses change the flow through four hooks:
 * load() picks the title and request, name() gives the text of a row, pick() stores the chosen
 * row, and request() sends a call. The handler keeps the JSON rows in rows and fills the adapter
 * in the same order, so a tapped position indexes straight into rows. This base version lists
 * cities. A pick stores the city, marks isBack "y" and clears the dependent community and building
 * values.
 */
package com.solsano.loginactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @des 认证时选择城市(region/city_list)。选中的城市写入citys/city_ids并置isBack为"y"，
 * YezhuIdActivity在onResume里读取；小区和房号随之清空。
 * YanZhengVillageActivity、BuildingNumberActivity和City1沿用这个列表页。
 */
public class ChangeCity1Activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Starts as an empty array, so the list is empty until the first -1 reply replaces it.
	 */
	protected JSONArray rows = new JSONArray();
	protected ArrayAdapter<String> adapter;
	protected TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_list);
		title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		load();
	}

	protected void load() {
		title.setText("选择城市");
		request("region", "city_list", null, null, -1);
	}

	/** what -1: a list whose rows replace the shown ones; -2: a message, success closes the page. */
	protected void request(String ctl, String act, String key, String value, int what) {
		// Every request carries the stored user id and session key. An extra field is added only
		// when key is non-null.
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", ctl, act);
		map.put("user_id", SharedPreUtils.getString("member_id", "", this));
		map.put("session_key", SharedPreUtils.getString("session_key", "", this));
		if (key != null) {
			map.put(key, value);
		}
		dialog.show();
		Futil.xutils("https://api.example/", map, handler, what);
	}

	/** The text of one row. */
	protected String name(JSONObject row) {
		return row.optString("city_name");
	}

	/**
	 * Besides the chosen city, it empties homes, home_ids and building_no, because choices made
	 * under the old city no longer apply.
	 */
	protected void pick(JSONObject row) {
		SharedPreUtils.putString("isBack", "y", this);
		SharedPreUtils.putString("citys", row.optString("city_name"), this);
		SharedPreUtils.putString("city_ids", row.optString("city_id"), this);
		SharedPreUtils.putString("homes", "", this);
		SharedPreUtils.putString("home_ids", "", this);
		SharedPreUtils.putString("building_no", "", this);
		finish();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject obj = (JSONObject) msg.obj;
			dialog.dismiss();
			boolean ok = obj.optInt("state") == 1;
			// A successful -1 reply replaces both rows and the adapter contents. Every other case,
			// meaning a failure of either kind or a successful -2 reply, shows return_data. Only a
			// success then closes the page.
			if (ok && msg.what == -1) {
				rows = obj.optJSONArray("return_data");
				adapter.clear();
				for (int i = 0; i < rows.length(); i++) {
					adapter.add(name(rows.optJSONObject(i)));
				}
				// An empty list still replaces the old rows and adds a "暂无数据" toast.
				if (rows.length() == 0) {
					ToastUtil.show("暂无数据");
				}
			} else {
				ToastUtil.show(obj.optString("return_data"));
				if (ok) {
					finish();
				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position maps directly to rows because the adapter was filled from rows in index
		// order and the list has no header.
		pick(rows.optJSONObject(position));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
