/*
 * Plain holder of one recharge record's three string fields. Nothing is parsed or checked, so the
 * amount and time keep whatever format they were set with.
 */
package com.solsano.bean.DBbean;

/**
 * One recharge record: pay type, amount and post time as received.
 */
public class Rechargephonebill {
	String pay_type, pay_amount, post_time;

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}
}
