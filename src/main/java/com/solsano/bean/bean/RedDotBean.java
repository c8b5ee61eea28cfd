/*
 * Mutable badge state: num starts at 0, alert and isRead start at null, and each changes only
 * through its setter.
 */
package com.solsano.bean.bean;

/**
 * Sticky EventBus event for the unread badge: the count of unread notifications and the text
 * of the latest one; isRead is "Y" once they were seen.
 */
public class RedDotBean {
	private String alert, isRead;
	private int num;

	public String getAlert() {
		return alert;
	}
	public void setAlert(String alert) {
		this.alert = alert;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
