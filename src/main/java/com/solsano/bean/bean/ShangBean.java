/*
 * A seller's service account. Being Serializable lets a picked entry be put into an Intent or a
 * Bundle.
 */
package com.solsano.bean.bean;

import java.io.Serializable;

/**
 * A customer service account of a seller, as the service picker lists it.
 */
public class ShangBean implements Serializable {
	/**
	 * user_id, chat_pwd and ture_name have setters but no getters. Only chat_account, nick_name
	 * and avatar can be read back, and all six are null until set.
	 */
	private String user_id, chat_account, chat_pwd, nick_name, ture_name, avatar;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getChat_account() {
		return chat_account;
	}
	public void setChat_account(String chat_account) {
		this.chat_account = chat_account;
	}
	public void setChat_pwd(String chat_pwd) {
		this.chat_pwd = chat_pwd;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setTure_name(String ture_name) {
		this.ture_name = ture_name;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
