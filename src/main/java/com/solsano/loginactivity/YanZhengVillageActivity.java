/*
 * Fills the inherited picker with the communities of the stored city_id. On a pick it records city
 * and community in the keys the auth screens read, sets isBack to y and closes.
 */
package com.solsano.loginactivity;

import com.solsano.util.SharedPreUtils;

import org.json.JSONObject;

/**
 * @des 认证时选择所选城市(city_id)下的小区。选中的小区写入homes/home_ids并置isBack为"y"，
 * 由YezhuIdActivity在onResume里读取；房号随之清空。
 */
public class YanZhengVillageActivity extends ChangeCity1Activity {

	@Override
	protected void load() {
		title.setText("选择小区");
		// Requests community community_list filtered by the stored city_id; an unset city sends an
		// empty id.
		request("community", "community_list", "city_id", SharedPreUtils.getString("city_id", "", this), -1);
	}

	@Override
	protected String name(JSONObject row) {
		return row.optString("community_name");
	}

	@Override
	protected void pick(JSONObject row) {
		SharedPreUtils.putString("isBack", "y", this);
		SharedPreUtils.putString("citys", SharedPreUtils.getString("cityNmamw", "", this), this);
		SharedPreUtils.putString("city_ids", SharedPreUtils.getString("city_id", "", this), this);
		SharedPreUtils.putString("homes", row.optString("community_name"), this);
		SharedPreUtils.putString("home_ids", row.optString("community_id"), this);
		// building_no is emptied so a building chosen for the previous community is not kept.
		SharedPreUtils.putString("building_no", "", this);
		finish();
	}
}
