/*
 * Bean for one person's avatar address and user id.
 */
package com.solsano.discovery.activity.bean;

/**
 * 活动报名/感兴趣的人的头像
 */
public class TouXiang {
	private String avatar;
	private String userid;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
