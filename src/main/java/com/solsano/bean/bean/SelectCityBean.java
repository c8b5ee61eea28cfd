/*
 * Read-only city id and name, filled by parsing since neither field has a setter.
 */
package com.solsano.bean.bean;

/**
 * 选择城市列表中的一个城市
 */
public class SelectCityBean {
	private String city_id, city_name;

	public String getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}
}
