/*
 * Holds a merchant's category tree and service rows as parsed by Gson. Top-level sorts carry their
 * sub-sorts in next_sort. Service rows are kept separately and point back to their merchant by
 * mch_id. The static helper parses a bare service array into the same row type, so later lists
 * need no wrapper. All values are the strings received, including prices and sale counts.
 */
package com.solsano.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson reply of (service, get_hsservice_list) / (servicing, get_rservice_list): a service merchant's
 * two-level categories and its first services.
 */
public class JiaZhengBean {
	private ReturnDataBean return_data;

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * Null rather than empty when the key is missing.
		 */
		private List<HsserviceSortListBean> hsservice_sort_list;
		private List<HsserviceGoodsListBean> hsservice_goods_list;

		public List<HsserviceSortListBean> getHsservice_sort_list() {
			return hsservice_sort_list;
		}
		public List<HsserviceGoodsListBean> getHsservice_goods_list() {
			return hsservice_goods_list;
		}

		public static class HsserviceSortListBean {
			private String sort_id;
			private String sort_name;
			/**
			 * Only two levels exist, because NextSortBean has no child list of its own.
			 */
			private List<NextSortBean> next_sort;

			public String getSort_id() {
				return sort_id;
			}
			public String getSort_name() {
				return sort_name;
			}
			public List<NextSortBean> getNext_sort() {
				return next_sort;
			}

			public static class NextSortBean {
				private String sort_id;
				private String sort_name;

				public String getSort_id() {
					return sort_id;
				}
				public String getSort_name() {
					return sort_name;
				}
			}
		}

		public static class HsserviceGoodsListBean {
			/**
			 * Prices and sale_nums are strings and must be parsed before comparing or summing.
			 */
			private String service_id, mch_id, service_name, logo, service_price, market_price, standard, sale_nums;

			/** The service list of (service, get_hsservice_goods_byid)'s return_data. */
			public static List<HsserviceGoodsListBean> arrayHsserviceGoodsListBeanFromData(String str) {
				// The TypeToken keeps the element type so Gson builds HsserviceGoodsListBean
				// objects rather than maps; the ArrayList is returned as a List.
				return new Gson().fromJson(str, new TypeToken<ArrayList<HsserviceGoodsListBean>>() {
				}.getType());
			}

			public String getService_id() {
				return service_id;
			}
			public String getMch_id() {
				return mch_id;
			}
			public String getService_name() {
				return service_name;
			}
			public String getLogo() {
				return logo;
			}
			public String getService_price() {
				return service_price;
			}
			public String getMarket_price() {
				return market_price;
			}
			public String getStandard() {
				return standard;
			}
			public String getSale_nums() {
				return sale_nums;
			}
		}
	}
}
