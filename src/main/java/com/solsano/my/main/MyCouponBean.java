/*
 * Gson model of a coupon list reply; objectFromData maps the JSON text onto a list of rows, each
 * keeping the server's values as strings.
 */
package com.solsano.my.main;

import com.google.gson.Gson;

import java.util.List;

/**
 * Gson reply of (coupon, coupon_list): my coupons of one state (U usable, I used, E expired).
 */
public class MyCouponBean {
	/**
	 * Null when the reply has no return_data key, so callers must check before iterating.
	 */
	private List<ReturnDataBean> return_data;

	/**
	 * Creates a new Gson on each call; malformed text makes fromJson throw.
	 */
	public static MyCouponBean objectFromData(String str) {
		return new Gson().fromJson(str, MyCouponBean.class);
	}

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * Field names match the reply's JSON keys, which is how Gson fills them.
		 */
		private String mcoupon_id, coupon_id, city_name, coupon_type, coupon_name, collar_time, deadline, coupon_amount, min_user_limit;
		/** The list's state (U/I/E) and whether the row shows its details; set by the list, not sent. */
		private String type;
		/**
		 * Starts false for every parsed row.
		 */
		private boolean selcet;

		public String getMcoupon_id() {
			return mcoupon_id;
		}
		public String getCity_name() {
			return city_name;
		}
		public String getCoupon_type() {
			return coupon_type;
		}
		public String getCoupon_name() {
			return coupon_name;
		}
		public String getCollar_time() {
			return collar_time;
		}
		public String getDeadline() {
			return deadline;
		}
		public String getCoupon_amount() {
			return coupon_amount;
		}
		public String getMin_user_limit() {
			return min_user_limit;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public boolean isSelcet() {
			return selcet;
		}
		public void setSelcet(boolean selcet) {
			this.selcet = selcet;
		}
	}
}
