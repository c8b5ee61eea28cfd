/*
 * Groups one day's BinForPd posts under a month label and a day label for the person's dynamic
 * list. getBinForPd returns the stored list itself, so changes made through it show in the bean.
 */
package com.solsano.lly;

import java.util.List;

/**
 * The posts of one day in a person's dynamic list. day is "今天", "昨天" or the day of the
 * month; month is empty for the first two.
 */
public class LlyPersonDynamicBean {
	private String month, day;
	private List<BinForPd> binForPd;

	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public List<BinForPd> getBinForPd() {
		return binForPd;
	}
	public void setBinForPd(List<BinForPd> binForPd) {
		this.binForPd = binForPd;
	}
}
