/*
 * Plain holder with no logic: each field is set and read through its own accessor pair, and getInt
 * and setInt carry the icon's drawable id.
 */
package com.solsano.xiuxiu.bean;

/**
 * One recognition kind on the home list: its icon (drawable id), name and description.
 */
public class XiuXiuHomeBean {
	private int mInt;
	private String name, content;

	public int getInt() {
		return mInt;
	}
	public void setInt(int i) {
		mInt = i;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
