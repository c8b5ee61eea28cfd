/*
 * Parses the JSON reply of the government home page into plain holders: objectFromData hands the
 * whole string to Gson, which fills return_data and its three lists by matching each JSON key to a
 * field of the same name. Nothing here checks the data. A key missing from the reply leaves its
 * field null, so any list getter can return null and callers must test before iterating. The
 * nested types only carry values and hold no state of their own.
 */
package com.solsano.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Gson reply of gova/gova_home: banner ads, government news and the two service/affairs grids.
 */
public class ZhengWuBean {
	private ReturnDataBean return_data;

	/**
	 * Builds a fresh Gson on every call; malformed JSON makes Gson throw JsonSyntaxException,
	 * which reaches the caller unchanged.
	 */
	public static ZhengWuBean objectFromData(String str) {
		return new Gson().fromJson(str, ZhengWuBean.class);
	}

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private List<AdvListBean> adv_list;
		private List<GovNewsDataBean> gov_news_data;
		private List<SortDataBean> sort_data;

		public List<AdvListBean> getAdv_list() {
			return adv_list;
		}

		public List<GovNewsDataBean> getGov_news_data() {
			return gov_news_data;
		}

		public List<SortDataBean> getSort_data() {
			return sort_data;
		}

		public static class AdvListBean {
			private String img_url, ad_name, open_type, ad_url, app_key, app_id;

			public String getImg_url() {
				return img_url;
			}

			public String getAd_name() {
				return ad_name;
			}

			public String getOpen_type() {
				return open_type;
			}

			public String getAd_url() {
				return ad_url;
			}

			public String getApp_key() {
				return app_key;
			}

			public String getApp_id() {
				return app_id;
			}
		}

		public static class GovNewsDataBean {
			private String article_id, article_title, article_hits, big_cover_photo, post_time, url;

			public String getArticle_id() {
				return article_id;
			}

			public String getArticle_title() {
				return article_title;
			}

			public String getArticle_hits() {
				return article_hits;
			}

			public String getBig_cover_photo() {
				return big_cover_photo;
			}

			public String getPost_time() {
				return post_time;
			}

			public String getUrl() {
				return url;
			}
		}

		public static class SortDataBean {
			private String sort_name;
			private List<NextBean> next;

			public String getSort_name() {
				return sort_name;
			}

			public List<NextBean> getNext() {
				return next;
			}

			/**
			 * One entry of a grid section; its sort_name is the entry's own label, separate from
			 * the section's sort_name.
			 */
			public static class NextBean {
				private String sort_name, show_ico;

				public String getSort_name() {
					return sort_name;
				}

				public String getShow_ico() {
					return show_ico;
				}
			}
		}
	}
}
