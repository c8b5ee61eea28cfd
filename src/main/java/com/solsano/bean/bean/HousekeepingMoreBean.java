/*
 * Gson fills return_data with one ReturnDataBean per housekeeping category, each holding its
 * ServiceListBean entries. The classes only expose getters, so they are read-only after parsing.
 */
package com.solsano.bean.bean;

import java.util.List;

/**
 * Gson reply of (service, homemaking_more): every housekeeping category with its services.
 */
public class HousekeepingMoreBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private String sort_id, sort_name;
		/**
		 * Null when the reply has no service_list key for that category.
		 */
		private List<ServiceListBean> service_list;

		public String getSort_id() {
			return sort_id;
		}
		public String getSort_name() {
			return sort_name;
		}
		public List<ServiceListBean> getService_list() {
			return service_list;
		}

		public static class ServiceListBean {
			/**
			 * Both prices are strings, so formatting or comparing them requires parsing first.
			 */
			private String service_id, mch_id, service_name, logo, service_price, market_price;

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
		}
	}
}
