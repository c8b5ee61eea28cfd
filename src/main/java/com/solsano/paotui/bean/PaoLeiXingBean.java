/*
 * Gson model of a list of goods kinds. Each ReturnDataBean has an item_name from the JSON and a
 * selected flag that Gson leaves false unless the JSON sets it.
 */
package com.solsano.paotui.bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * Gson reply of the kinds of goods an errand can carry; selected marks the kind picked in the
 * goods type popup.
 */
public class PaoLeiXingBean {
	private List<ReturnDataBean> return_data;

	public static PaoLeiXingBean objectFromData(String str) {
		return new Gson().fromJson(str, PaoLeiXingBean.class);
	}

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private String item_name;
		private boolean selected;

		public String getItem_name() {
			return item_name;
		}
		public boolean isSelected() {
			return selected;
		}
		/**
		 * Setting one entry to true does not clear the others, so keeping a single choice is up to
		 * the caller.
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
