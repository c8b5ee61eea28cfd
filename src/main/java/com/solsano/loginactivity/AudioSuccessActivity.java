/*
 * Shows the result of property verification and, on success, refreshes the user's community list.
 * An "id" extra of 4 only shows the skipped-verification text and returns. Any other value,
 * including a missing extra, counts as success. On success it empties the stored selection values
 * used during verification and requests community/my_community. The handler saves the returned
 * list and broadcasts "shaxinshouye". The handler field is created when the activity is
 * constructed, so it already exists when onCreate sends the request.
 */
package com.solsano.loginactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @des 房产认证结果页。id 3：认证成功，清空认证用的选择并重新加载我的小区；id 4：跳过认证。
 */
public class AudioSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_success);
		TextView result = (TextView) findViewById(R.id.tv_result);
		findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing extra defaults to 3, so only an explicit 4 takes the skip path. That path
		// makes no request and clears nothing.
		if (getIntent().getIntExtra("id", 3) == 4) {
			result.setText("您已跳过认证，可稍后在“我的小区”中完成认证");
			return;
		}
		result.setText("认证成功！");
		// Sets each of these ten stored selection values to "", so the next verification starts
		// with no city, community, building or room chosen.
		for (String key : new String[]{"cityNmamw", "city_id", "VillageName", "Village_id", "room_number", "room_id",
				"building_no", "building_id", "unit_number", "mycommunity_ids"}) {
			SharedPreUtils.putString(key, "", this);
		}
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "community", "my_community");
		map.put("user_id", SharedPreUtils.getString("member_id", "", this));
		map.put("session_key", SharedPreUtils.getString("session_key", "", this));
		Futil.xutils("https://api.community.example/", map, handler, -50);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject obj = (JSONObject) msg.obj;
			// The list is saved and the broadcast sent only when state is 1 and return_data is an
			// array. Any other reply is dropped without a message.
			if (obj.optInt("state") == 1 && obj.optJSONArray("return_data") != null) {
				Futil.Sava_my_communityList(obj.optJSONArray("return_data"));
				sendBroadcast(new Intent("shaxinshouye"), Futil.PERMISSION);
			}
		}
	};
}
