package com.solsano.bean.bean;

import java.util.List;

/**
 * Same profile reply as DetailDataBean; DetailDataActivity parses with this one when my_community
 * comes as an array (the user has no community) instead of an object.
 */
public class DetailDataBean2 {

	private ReturnDataBean return_data;

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private String nick_name, avatar, avatar_big, sex, city_name, community_name, community_id, signature, friend_id_type, is_at;
		private List<NewsThumbnailBean> news_thumbnail;

		public String getNick_name() {
			return nick_name;
		}
		public String getAvatar() {
			return avatar;
		}
		public String getAvatar_big() {
			return avatar_big;
		}
		public String getSex() {
			return sex;
		}
		public String getCity_name() {
			return city_name;
		}
		public String getCommunity_name() {
			return community_name;
		}
		public String getCommunity_id() {
			return community_id;
		}
		public String getSignature() {
			return signature;
		}
		public String getFriend_id_type() {
			return friend_id_type;
		}
		public String getIs_at() {
			return is_at;
		}
		public List<NewsThumbnailBean> getNews_thumbnail() {
			return news_thumbnail;
		}

		public static class NewsThumbnailBean {
			private String ico;

			public String getIco() {
				return ico;
			}
		}
	}
}
