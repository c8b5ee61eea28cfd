/*
 * Holds the coupons parsed by Gson. Amounts, limits and counts are strings, so any comparison such
 * as issued_nums against nums must parse them first.
 */
package com.solsano.bean.bean;

import java.util.List;

/**
 * Gson reply of the coupon lists of the discount page: each coupon with its seller, how many
 * were issued and taken, and whether the user already took one (is_get "Y"/"N").
 */
public class CouponBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * Only issued_nums and is_get have setters, so a held coupon's taken count and taken flag
		 * can change in place while every other value stays as parsed.
		 */
		private String coupon_id, coupon_type, coupon_name, coupon_amount, min_user_limit, seller_id, min_ico, nums, issued_nums, is_get;

		public String getCoupon_id() {
			return coupon_id;
		}
		public String getCoupon_type() {
			return coupon_type;
		}
		public String getCoupon_name() {
			return coupon_name;
		}
		public String getCoupon_amount() {
			return coupon_amount;
		}
		public String getMin_user_limit() {
			return min_user_limit;
		}
		public String getSeller_id() {
			return seller_id;
		}
		public String getMin_ico() {
			return min_ico;
		}
		public String getNums() {
			return nums;
		}
		public String getIssued_nums() {
			return issued_nums;
		}
		public void setIssued_nums(String issued_nums) {
			this.issued_nums = issued_nums;
		}
		/**
		 * Compared as text; null when the reply omits the key.
		 */
		public String getIs_get() {
			return is_get;
		}
		public void setIs_get(String is_get) {
			this.is_get = is_get;
		}
	}
}
