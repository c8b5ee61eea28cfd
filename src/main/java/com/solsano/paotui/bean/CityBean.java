/*
 * Gson model of a list reply parsed by objectFromData. Each ReturnDataBean carries a region_name
 * and a select flag that the JSON need not contain.
 */
package com.solsano.paotui.bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * Gson reply of the cities the errand service runs in (legwork city_list); select marks the
 * city currently chosen.
 */
public class CityBean {
	private List<ReturnDataBean> return_data;

	public static CityBean objectFromData(String str) {
		return new Gson().fromJson(str, CityBean.class);
	}

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private String region_name;
		/**
		 * Stays false when the key is absent. setSelect lets the screen mark an entry after
		 * parsing.
		 */
		private boolean select;

		public String getRegion_name() {
			return region_name;
		}
		public boolean isSelect() {
			return select;
		}
		public void setSelect(boolean select) {
			this.select = select;
		}
	}
}
