/*
 * Parsed merchant shop page: the merchant's name, hours, phone, address, intro, discount notice
 * and icons in three sizes, plus a list of customer comments. Each comment carries a nick name,
 * avatar, star rating, text and time. Gson fills the fields by name, and the class only exposes
 * getters.
 */
package com.solsano.bean;

import java.util.List;

/**
 * Gson reply of (service, get_hsmch_info) / (servicing, get_mch_info): a service merchant's shop page
 * with its customers' comments.
 */
public class JiaZhengPingJiaBean {
	private ReturnDataBean return_data;

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private String mch_id, mch_name, max_ico, mid_ico, min_ico, business_hours, telephone, address, intro, discount_notice;
		/**
		 * Null when the reply has no service_comment key.
		 */
		private List<ServiceCommentBean> service_comment;

		public String getMch_name() {
			return mch_name;
		}
		public String getMax_ico() {
			return max_ico;
		}
		public String getMid_ico() {
			return mid_ico;
		}
		public String getMin_ico() {
			return min_ico;
		}
		public String getBusiness_hours() {
			return business_hours;
		}
		public String getTelephone() {
			return telephone;
		}
		public String getAddress() {
			return address;
		}
		public String getIntro() {
			return intro;
		}
		public String getDiscount_notice() {
			return discount_notice;
		}
		public List<ServiceCommentBean> getService_comment() {
			return service_comment;
		}

		public static class ServiceCommentBean {
			/**
			 * star is a string and has to be parsed before it can drive a rating view.
			 */
			private String nick_name, avatar, star, comment, post_time;

			public String getNick_name() {
				return nick_name;
			}
			public String getAvatar() {
				return avatar;
			}
			public String getStar() {
				return star;
			}
			public String getComment() {
				return comment;
			}
			public String getPost_time() {
				return post_time;
			}
		}
	}
}
