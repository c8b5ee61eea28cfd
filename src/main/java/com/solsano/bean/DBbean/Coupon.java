/*
 * Holds one coupon record as ten String fields that are read and written through paired accessors,
 * with no validation or conversion. Amounts, limits, times and flags stay as text, so any
 * arithmetic, date comparison or flag test is left to callers. toString prints every field in one
 * bracketed line for logging.
 */
package com.solsano.bean.DBbean;

public class Coupon {
	/**
	 * These fields are package-private and have no initializer. Each one reads as null until its
	 * setter runs, and code outside this package can reach them only through the accessors.
	 */
	String mymcoupon_id,coupon_type;

	public String getMymcoupon_id() {
		return mymcoupon_id;
	}
	public void setMymcoupon_id(String mymcoupon_id) {
		this.mymcoupon_id = mymcoupon_id;
	}
	public String getCoupon_type() {
		return coupon_type;
	}
	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}
	/**
	 * Java does not care where these fields are declared relative to the accessors above. toString
	 * lists them after mymcoupon_id and coupon_type.
	 */
	String mcoupon_id,is_used,collar_time,coupon_name,coupon_amount,min_user_limit,deadline,is_expires;
    
    
    public String getMcoupon_id() {
		return mcoupon_id;
	}
	public void setMcoupon_id(String mcoupon_id) {
		this.mcoupon_id = mcoupon_id;
	}
	public String getIs_used() {
		return is_used;
	}
	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}
	public String getCollar_time() {
		return collar_time;
	}
	public void setCollar_time(String collar_time) {
		this.collar_time = collar_time;
	}
	public String getCoupon_name() {
		return coupon_name;
	}
	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}
	public String getCoupon_amount() {
		return coupon_amount;
	}
	public void setCoupon_amount(String coupon_amount) {
		this.coupon_amount = coupon_amount;
	}
	public String getMin_user_limit() {
		return min_user_limit;
	}
	public void setMin_user_limit(String min_user_limit) {
		this.min_user_limit = min_user_limit;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public String getIs_expires() {
		return is_expires;
	}
	public void setIs_expires(String is_expires) {
		this.is_expires = is_expires;
	}
	@Override
	public String toString() {
		// The printed label is MyCoupons rather than the class name. String concatenation turns
		// any unset field into the text null.
		return "MyCoupons [mymcoupon_id=" + mymcoupon_id + ", coupon_type="
				+ coupon_type + ", mcoupon_id=" + mcoupon_id + ", is_used="
				+ is_used + ", collar_time=" + collar_time + ", coupon_name="
				+ coupon_name + ", coupon_amount=" + coupon_amount
				+ ", min_user_limit=" + min_user_limit + ", deadline="
				+ deadline + ", is_expires=" + is_expires + "]";
	}
}
