/*
 * Holds one text value for a list row, read and written through its getter and setter.
 */
package com.solsano.discovery.shopping;

/**
 * 礼品兑换页列表中的一行（一条地址文字）
 */
public class HistoryListItemObject {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
