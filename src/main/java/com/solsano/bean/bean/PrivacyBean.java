/*
 * Gson fills return_data from the reply's object. The class offers only getters, so its values
 * come solely from parsing.
 */
package com.solsano.bean.bean;

/**
 * Gson reply of user/privacy: the six privacy flags, each "Y" or "N".
 */
public class PrivacyBean {
	private ReturnDataBean return_data;

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * Flags are strings, not booleans, so callers compare text; a key missing from the reply
		 * leaves its field null.
		 */
		private String friends_verify, news_view, bbs_view, phone_findme, meilinno_findme, address_friend;

		public String getFriends_verify() {
			return friends_verify;
		}

		public String getNews_view() {
			return news_view;
		}

		public String getBbs_view() {
			return bbs_view;
		}

		public String getPhone_findme() {
			return phone_findme;
		}

		public String getMeilinno_findme() {
			return meilinno_findme;
		}

		public String getAddress_friend() {
			return address_friend;
		}
	}
}
