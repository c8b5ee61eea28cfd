/*
 * Plain holder with no logic: a neighbour is built empty and filled one setter at a time, and the
 * list reads values back through the getters. All values are strings.
 */
package com.solsano.yunchart.modle;

/**
 * A neighbour in the "关注" list: whom I follow or who follows me (guanzhu is the is_fans flag
 * "Y"/"N"), filled field by field from the reply.
 */
public class GZMeFriend {
	/**
	 * Every field starts as null, so a getter returns null for any value the reply did not
	 * include, guanzhu among them.
	 */
	private String member_id, nick_name, avatar, sex, signature, birthday, chat_account, chat_pwd, is_at, guanzhu, from;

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
	public String getSignature() {
		return signature;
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
	public String getIs_at() {
		return is_at;
	}
	public void setIs_at(String is_at) {
		this.is_at = is_at;
	}
	/**
	 * The flag is a string, not a boolean, so readers must compare it as text against "Y" or "N".
	 */
	public String getGuanzhu() {
		return guanzhu;
	}
	public void setGuanzhu(String guanzhu) {
		this.guanzhu = guanzhu;
	}
	public void setFrom(String from) {
		this.from = from;
	}
}
