/*
 * Plain name and number pair set through setters. The number is a string, so leading zeros and
 * separators stay as given.
 */
package com.solsano.bean;

/**
 * A complaint agency and its telephone number, as the complaint screen offers them to call.
 */
public class Phone {
	private String name, phone;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
}
