/*
 * Reuses the ChangeCity1Activity list screen for rooms. load asks room_list for the stored
 * Village_id, name joins the building, unit and room numbers into one row label, and pick stores
 * the chosen room's fields and closes.
 */
package com.solsano.loginactivity;

import com.solsano.util.SharedPreUtils;

import org.json.JSONObject;

/**
 * @des 选择小区(Village_id)里的房间。楼号、单元号、房间号及其id写入偏好，
 * 由YezhuIdActivity和ApplyKeyFragment在onResume里读取。
 */
public class BuildingNumberActivity extends ChangeCity1Activity {

	@Override
	protected void load() {
		title.setText("选择房号");
		// An empty Village_id is still sent as the community_id value.
		request("community", "room_list", "community_id", SharedPreUtils.getString("Village_id", "", this), -1);
	}

	@Override
	protected String name(JSONObject row) {
		// Example: building_no 3, unit_number 2 and room_number 501 show as 32501, with no
		// separator.
		return row.optString("building_no") + row.optString("unit_number") + row.optString("room_number");
	}

	@Override
	protected void pick(JSONObject row) {
		// Unlike the city pick, this does not set isBack; readers find the room through these keys
		// alone.
		SharedPreUtils.putString("building_no", row.optString("building_no"), this);//楼号
		SharedPreUtils.putString("unit_number", row.optString("unit_number"), this);//单元号
		SharedPreUtils.putString("room_number", row.optString("room_number"), this);//房间号
		SharedPreUtils.putString("room_id", row.optString("room_id"), this);
		SharedPreUtils.putString("building_id", row.optString("building_id"), this);
		SharedPreUtils.putString("room_address", row.optString("room_address"), this);
		finish();
	}
}
