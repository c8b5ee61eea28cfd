/*
 * objectFromData parses one order with Gson into ReturnDataBean. There, update_time is a list of
 * UpdateTimeBean steps, each an info text and its post_time, rather than a single string as in the
 * order list reply.
 */
package com.solsano.bean.bean;

import com.google.gson.Gson;
import com.solsano.bean.ListBean;

import java.util.List;

/**
 * Gson reply of (service, get_service_order_info): one housekeeping/repair order with its progress
 * steps (update_time), shown through ListRecAdapter.
 */
public class NewHousekeepingOrderBean {
	private ReturnDataBean return_data;

	/**
	 * A fresh Gson parses the text; malformed JSON throws JsonSyntaxException, and missing keys
	 * leave fields null.
	 */
	public static NewHousekeepingOrderBean objectFromData(String str) {
		return new Gson().fromJson(str, NewHousekeepingOrderBean.class);
	}

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private String contacts, tel, address_info, status, remarks, post_time, order_no;
		private List<UpdateTimeBean> update_time;

		public String getContacts() {
			return contacts;
		}
		public String getTel() {
			return tel;
		}
		public String getAddress_info() {
			return address_info;
		}
		public String getStatus() {
			return status;
		}
		public String getRemarks() {
			return remarks;
		}
		public String getPost_time() {
			return post_time;
		}
		public String getOrder_no() {
			return order_no;
		}
		public List<UpdateTimeBean> getUpdate_time() {
			return update_time;
		}

		/**
		 * Extends ListBean, so each step can be passed wherever a ListBean is expected.
		 */
		public static class UpdateTimeBean extends ListBean {
			private String info;
			private String post_time;

			public String getInfo() {
				return info;
			}
			public String getPost_time() {
				return post_time;
			}
		}
	}
}
