/*
 * Parses the service home reply with Gson. objectFromData turns the whole JSON string into this
 * tree, while HsmchBean.arrayHsmchBeanFromData parses a bare merchant array that has no wrapper.
 * The three filter row types extend ListBean. Every value is a string named after its JSON key,
 * and a missing key leaves null.
 */
package com.solsano.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;

/**
 * Gson reply of the housekeeping / repair service home: banners, recommended service sorts, the
 * merchants and the filters of the merchant list (sort, order type, district).
 */
public class Homemaking {
	private ReturnDataBean return_data;

	/**
	 * A new Gson is built on each call. Malformed JSON throws JsonSyntaxException, and keys with
	 * no matching field are ignored.
	 */
	public static Homemaking objectFromData(String str) {
		return new Gson().fromJson(str, Homemaking.class);
	}

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	/**
	 * Each list is null, not empty, when its key is missing from the reply.
	 */
	public static class ReturnDataBean {
		private List<HomeAdvBean> home_adv;
		private List<RecSortBean> rec_sort;
		private List<HsmchBean> hsmch;
		private List<CommSortBean> comm_sort;
		private List<OrderTypeBean> order_type;
		private List<DistListBean> dist_list;

		public List<HomeAdvBean> getHome_adv() {
			return home_adv;
		}
		public List<RecSortBean> getRec_sort() {
			return rec_sort;
		}
		public List<HsmchBean> getHsmch() {
			return hsmch;
		}
		public List<CommSortBean> getComm_sort() {
			return comm_sort;
		}
		public List<OrderTypeBean> getOrder_type() {
			return order_type;
		}
		public List<DistListBean> getDist_list() {
			return dist_list;
		}

		/**
		 * One banner: its name and image URL.
		 */
		public static class HomeAdvBean {
			private String ad_name, img_url;

			public String getAd_name() {
				return ad_name;
			}
			public String getImg_url() {
				return img_url;
			}
		}

		/**
		 * One recommended sort: its name and icon URL.
		 */
		public static class RecSortBean {
			private String sort_name, sort_ico;

			public String getSort_name() {
				return sort_name;
			}
			public String getSort_ico() {
				return sort_ico;
			}
		}

		/**
		 * A merchant of the service; star is its rating.
		 */
		public static class HsmchBean {
			/**
			 * star and average_price are strings and must be parsed before any arithmetic.
			 */
			private String mch_id, mch_name, max_ico, star, average_price;

			/**
			 * The TypeToken keeps the generic element type that List.class would lose; without it
			 * Gson would fill the list with maps instead of HsmchBean.
			 */
			public static List<HsmchBean> arrayHsmchBeanFromData(String str) {
				return new Gson().fromJson(str, new TypeToken<List<HsmchBean>>() {
				}.getType());
			}

			public String getMch_id() {
				return mch_id;
			}
			public String getMch_name() {
				return mch_name;
			}
			public String getMax_ico() {
				return max_ico;
			}
			public String getStar() {
				return star;
			}
			public String getAverage_price() {
				return average_price;
			}
		}

		/**
		 * A service sort of the sort filter ("0" / "全部分类" for all).
		 */
		public static class CommSortBean extends ListBean {
			private String sort_id, sort_name;

			public String getSort_id() {
				return sort_id;
			}
			/**
			 * Setters let a sort entry be built in code as well as parsed.
			 */
			public void setSort_id(String sort_id) {
				this.sort_id = sort_id;
			}
			public String getSort_name() {
				return sort_name;
			}
			public void setSort_name(String sort_name) {
				this.sort_name = sort_name;
			}
		}

		/**
		 * An order of the merchant list (name shown, type sent).
		 */
		public static class OrderTypeBean extends ListBean {
			/**
			 * With no setters, order rows come only from the parsed reply.
			 */
			private String name, type;

			public String getName() {
				return name;
			}
			public String getType() {
				return type;
			}
		}

		/**
		 * A district of the district filter ("0" / "全部区域" for all).
		 */
		public static class DistListBean extends ListBean {
			private String region_id, region_name;

			public String getRegion_id() {
				return region_id;
			}
			/**
			 * Setters let a district entry be built in code as well as parsed.
			 */
			public void setRegion_id(String region_id) {
				this.region_id = region_id;
			}
			public String getRegion_name() {
				return region_name;
			}
			public void setRegion_name(String region_name) {
				this.region_name = region_name;
			}
		}
	}
}
