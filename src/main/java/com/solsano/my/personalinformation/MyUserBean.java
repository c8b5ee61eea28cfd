/*
 * Gson model of the profile reply. objectFromData parses the whole JSON into return_data, which
 * holds the QR code string and a user_info block of string fields. Field names must match the JSON
 * keys exactly, because Gson maps them by name.
 */
package com.solsano.my.personalinformation;

import com.google.gson.Gson;

/**
 * Gson reply of the user's own profile and QR code.
 */
public class MyUserBean {
	private ReturnDataBean return_data;

	/**
	 * Creates a new Gson on each call. Malformed JSON makes fromJson throw, and a reply without
	 * return_data leaves getReturn_data returning null.
	 */
	public static MyUserBean objectFromData(String str) {
		return new Gson().fromJson(str, MyUserBean.class);
	}

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private UserInfoBean user_info;
		private String qrcode;

		public UserInfoBean getUser_info() {
			return user_info;
		}
		public String getQrcode() {
			return qrcode;
		}

		public static class UserInfoBean {
			/**
			 * Every field is a String, so sex and birthday arrive exactly as the server formats
			 * them, and absent keys give null.
			 */
			private String nick_name, true_name, sex, birthday, signature, mobile_phone, solsano_code, avatar, avatar_big;

			public String getNick_name() {
				return nick_name;
			}
			public String getTrue_name() {
				return true_name;
			}
			public String getSex() {
				return sex;
			}
			public String getBirthday() {
				return birthday;
			}
			public String getSignature() {
				return signature;
			}
			public String getMobile_phone() {
				return mobile_phone;
			}
			public String getSolsano_code() {
				return solsano_code;
			}
			public String getAvatar() {
				return avatar;
			}
			public String getAvatar_big() {
				return avatar_big;
			}
		}
	}
}
