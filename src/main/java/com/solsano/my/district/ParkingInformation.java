/*
 * Lists the user's vehicles with their parking space and expiry date. onCreate builds the adapter
 * first and then sends a parking get_car_state request with the stored member id. The handler then
 * clears the adapter and adds one text line per row of the return_data array. The adapter must
 * exist before the request goes out, because the handler writes into it.
 */
package com.solsano.my.district;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * @des 车位信息：parking/get_car_state 列出我的车辆及车位、到期时间
 */
public class ParkingInformation extends Activity {

	private ArrayAdapter<String> mAdapter;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// optJSONArray returns null when return_data is missing or is not an array, such as an
			// error string. The loop guard then adds no rows, so the placeholder line below is
			// shown.
			JSONArray rows = ((JSONObject) msg.obj).optJSONArray("return_data");
			mAdapter.clear();
			for (int i = 0; rows != null && i < rows.length(); i++) {
				JSONObject o = rows.optJSONObject(i);
				mAdapter.add(o.optString("plate_number") + "  " + o.optString("car_position") + "  到期:" + o.optString("expiry"));
			}
			// Adds a placeholder row when nothing came back, so the list is never blank.
			if (mAdapter.isEmpty()) {
				mAdapter.add("暂无车位信息");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_list);
		((TextView) findViewById(R.id.tv_title)).setText("车位信息");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "interface", "parking", "get_car_state");
		map.put("user_id", SharedPreUtils.getString("member_id", "", this));
		Futil.xutils("https://admin.parking-api.example/sys/interface/index.php", map, handler, -1);
	}
}
