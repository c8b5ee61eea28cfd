/*
 * Plain holder with no logic, filled through its setters one field at a time; every value,
 * including sex and birthday, is kept as a string exactly as given.
 */
package com.solsano.yunchart.modle;

/**
 * A friend from user/friends_list; my_friend_id is the friend's member id.
 */
public class Friends {
	/**
	 * No constructor is declared, so every field starts as null until its setter runs, and a
	 * getter returns null for anything never set.
	 */
	private String friend_id, my_friend_id, nick_name, avatar, sex, birthday, signature, chat_account, chat_pwd;

	public void setFriend_id(String friend_id) {
		this.friend_id = friend_id;
	}
	public String getMy_friend_id() {
		return my_friend_id;
	}
	public void setMy_friend_id(String my_friend_id) {
		this.my_friend_id = my_friend_id;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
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
}
