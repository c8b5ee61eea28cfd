/*
 * Holds one neighbour entry as plain strings filled through setters; callers read back the
 * identity, display and chat-account values, and the from tag marks which list produced the entry.
 */
package com.solsano.yunchart.modle;

/**
 * A neighbour who looked at me, is new, or is followed; from tells which list it came from
 * ("look", "new" or "").
 */
public class LookMeFriend {
	/**
	 * Every value stays exactly as it was set, with no parsing, checking or default, so each
	 * getter returns null until its setter has run; from is not checked against its three values
	 * either.
	 */
	private String member_id, nick_name, avatar, sex, signature, birthday, chat_account, chat_pwd, is_at, is_friend, from;

	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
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
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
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
	public void setIs_at(String is_at) {
		this.is_at = is_at;
	}
	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
}
