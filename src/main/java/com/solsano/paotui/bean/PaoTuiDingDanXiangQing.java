/*
 * Gson model of one page of orders. return_data is a list of ReturnDataBean, each a flat row of
 * string fields for one order: id, post time, type, start phone, time, both addresses, status and
 * fee.
 */
package com.solsano.paotui.bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * Gson reply of the user's own errand orders (legwork my_legwork_list), one page of one status.
 */
public class PaoTuiDingDanXiangQing {
	/**
	 * An empty JSON array parses to an empty list, and a missing key leaves this null.
	 */
	private List<ReturnDataBean> return_data;

	public static PaoTuiDingDanXiangQing objectFromData(String str) {
		return new Gson().fromJson(str, PaoTuiDingDanXiangQing.class);
	}

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private String legwork_id, post_time, leg_type, tel_start, legwork_time, address_start, address_end, status, pay_fee;

		public String getLegwork_id() {
			return legwork_id;
		}
		public String getPost_time() {
			return post_time;
		}
		public String getLeg_type() {
			return leg_type;
		}
		public String getTel_start() {
			return tel_start;
		}
		public String getLegwork_time() {
			return legwork_time;
		}
		public String getAddress_start() {
			return address_start;
		}
		public String getAddress_end() {
			return address_end;
		}
		public String getStatus() {
			return status;
		}
		public String getPay_fee() {
			return pay_fee;
		}
	}
}
