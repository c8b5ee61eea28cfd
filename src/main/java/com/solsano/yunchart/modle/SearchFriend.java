/*
 * Holds one search hit as plain strings, filled one setter at a time; half of the values can be
 * read back, while the name, sex and city setters only store theirs.
 */
package com.solsano.yunchart.modle;

/**
 * A neighbour found by user/find_friend (search by key word).
 */
public class SearchFriend {
	/**
	 * Nothing is parsed or validated: city_id and is_true_name stay strings as given, and any
	 * value whose setter was never called reads as null.
	 */
	private String nick_name, true_name, is_true_name, sex, city_id, city_name, signature, member_id, avatar, chat_account;

	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}
	public void setIs_true_name(String is_true_name) {
		this.is_true_name = is_true_name;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getChat_account() {
		return chat_account;
	}
	public void setChat_account(String chat_account) {
		this.chat_account = chat_account;
	}
}
