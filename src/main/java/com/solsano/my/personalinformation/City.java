/*
 * Two-step picker on top of ChangeCity1Activity, where the same list shows cities first and then
 * communities. The first pick stores the city row and requests that city's communities. The second
 * pick writes the city and community names and ids through SharedPreUtils and closes the screen.
 */
package com.solsano.my.personalinformation;

import com.solsano.loginactivity.ChangeCity1Activity;
import com.solsano.util.SharedPreUtils;

import org.json.JSONObject;

/**
 * @des 个人资料选择所在城市和小区，写入cityNmamw1/city_id1/VillageName1/Village_id1，
 * PersonalInformation在onResume里显示，保存时提交。
 */
public class City extends ChangeCity1Activity {

	/**
	 * Null until the first pick. It decides whether rows are named and handled as cities or as
	 * communities, so it must be set before the community request goes out.
	 */
	private JSONObject city;

	@Override
	protected String name(JSONObject row) {
		return city == null ? super.name(row) : row.optString("community_name");
	}

	@Override
	protected void pick(JSONObject row) {
		if (city == null) {
			city = row;
			title.setText("选择小区");
			request("community", "community_list", "city_id", row.optString("city_id"), -1);
		} else {
			// The city values come from the row stored at the first pick, and the community values
			// from the row picked now.
			SharedPreUtils.putString("cityNmamw1", city.optString("city_name"), this);
			SharedPreUtils.putString("city_id1", city.optString("city_id"), this);
			SharedPreUtils.putString("VillageName1", row.optString("community_name"), this);
			SharedPreUtils.putString("Village_id1", row.optString("community_id"), this);
			finish();
		}
	}
}
