/*
 * Holds a row's name and press value, both as strings. XiuItemAdapter parses press as a number
 * when binding the row.
 */
package com.solsano.xiuxiu.bean;

public class XiuItemBean {

	private String mName;

	private String press;

	public String getName() {

		return mName;
	}

	public void setName(String name) {

		mName = name;
	}

	public String getPress() {

		return press;
	}

	public void setPress(String press) {

		this.press = press;
	}
}
