/*
 * Same city-then-community picker as City, but the second pick sends the chosen community_id to
 * add_community instead of saving it locally.
 */
package com.solsano.my.personalinformation;

import com.solsano.loginactivity.ChangeCity1Activity;

import org.json.JSONObject;

/**
 * @des 绑定新小区：先选城市，再选该城市的小区，提交community/add_community。
 * 新绑定的小区未认证，返回CellList后由其onResume重新加载；注册后没有小区时由RegistActivity打开，绑定后它重新登录。
 */
public class City1 extends ChangeCity1Activity {

	/**
	 * Holds the chosen city's id. Null means the list still shows cities.
	 */
	private String city_id;

	@Override
	protected String name(JSONObject row) {
		return city_id == null ? super.name(row) : row.optString("community_name");
	}

	@Override
	protected void pick(JSONObject row) {
		if (city_id == null) {
			city_id = row.optString("city_id");
			title.setText("选择小区");
			request("community", "community_list", "city_id", city_id, -1);
		} else {
			// The result is set before add_community is sent.
			setResult(RESULT_OK);
			request("community", "add_community", "community_id", row.optString("community_id"), -2);
		}
	}
}
