/*
 * Gson model of one order's detail. objectFromData turns the reply into return_data, a flat set of
 * string fields: id, type, status, both addresses, time, goods, remarks and fee.
 */
package com.solsano.paotui.bean;

import com.google.gson.Gson;

/**
 * Gson reply of one errand order of the user (legwork legwork_detail).
 */
public class PaoDingBean {
	private ReturnDataBean return_data;

	public static PaoDingBean objectFromData(String str) {
		return new Gson().fromJson(str, PaoDingBean.class);
	}

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * Every field is a String, so numeric values such as pay_fee arrive unparsed, and absent
		 * keys give null.
		 */
		private String legwork_id, leg_type, status, address_start, address_end, legwork_time, leg_item, remarks, pay_fee;

		public String getLegwork_id() {
			return legwork_id;
		}
		public String getLeg_type() {
			return leg_type;
		}
		public String getStatus() {
			return status;
		}
		public String getAddress_start() {
			return address_start;
		}
		public String getAddress_end() {
			return address_end;
		}
		public String getLegwork_time() {
			return legwork_time;
		}
		public String getLeg_item() {
			return leg_item;
		}
		public String getRemarks() {
			return remarks;
		}
		public String getPay_fee() {
			return pay_fee;
		}
	}
}
