/*
 * Holds the water cards parsed by Gson and carries, on each card, a quantity that the screen sets.
 * All prices and counts stay strings.
 */
package com.solsano.bean.bean;

import java.util.List;

/**
 * Gson reply of (service, water_list): the water cards on sale. buy_number is the count the user
 * picks on BuyWaterCardFragment, not a reply field.
 */
public class BuyWaterCardListBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * buy_number is null after parsing unless the reply sends that key, so code that reads it
		 * as a count must handle null first.
		 */
		private String mch_id, service_id, service_name, service_price, market_price, logo, buy_much, get_much, buy_number;

		public String getMch_id() {
			return mch_id;
		}
		public String getService_id() {
			return service_id;
		}
		public String getService_name() {
			return service_name;
		}
		public String getService_price() {
			return service_price;
		}
		public String getMarket_price() {
			return market_price;
		}
		public String getLogo() {
			return logo;
		}
		public String getBuy_much() {
			return buy_much;
		}
		public String getGet_much() {
			return get_much;
		}
		public String getBuy_number() {
			return buy_number;
		}
		/**
		 * The only setter; the rest of a card stays as parsed.
		 */
		public void setBuy_number(String buy_number) {
			this.buy_number = buy_number;
		}
	}
}
