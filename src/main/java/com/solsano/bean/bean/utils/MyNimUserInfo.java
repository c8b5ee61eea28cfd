/*
 * Plain holder for a friend's chat account, name, signature and avatar; it has only setters, so
 * values are written in and read back by no shown code.
 */
package com.solsano.bean.bean.utils;

/**
 * A friend as the chat screens show it: chat account, name, signature and avatar.
 */
public class MyNimUserInfo {
	private String account, name, signature, avatar;

	public void setAccount(String account) {
		this.account = account;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
