/*
 * Gson target for a merchant search reply. objectFromData parses a whole reply string into this
 * class, whose return_data list holds one row per merchant with every value as a string.
 */
package com.solsano.discovery.shopping.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Gson reply of (shop, search) with type "S": the merchants whose name holds the key word.
 */
public class SearchShangJiaBean {
	private List<ReturnDataBean> return_data;

	public static SearchShangJiaBean objectFromData(String str) {
		// Creates a new Gson on each call. Malformed text throws Gson's JsonSyntaxException, and
		// null input returns null.
		return new Gson().fromJson(str, SearchShangJiaBean.class);
	}

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * Field names must equal the JSON keys because Gson maps by name. Numbers such as distance
		 * and star stay strings.
		 */
		private String seller_id, seller_name, star, monthly_sales, distance, min_ico, access_mode, access_password,
				is_delivery, is_door, is_in_person, delivery_speed, delivery_free_price, delivery_price;

		public String getSeller_id() {
			return seller_id;
		}
		public String getSeller_name() {
			return seller_name;
		}
		public String getStar() {
			return star;
		}
		public String getMonthly_sales() {
			return monthly_sales;
		}
		public String getDistance() {
			return distance;
		}
		public String getMin_ico() {
			return min_ico;
		}
		public String getAccess_mode() {
			return access_mode;
		}
		public String getAccess_password() {
			return access_password;
		}
		public String getIs_delivery() {
			return is_delivery;
		}
		public String getIs_door() {
			return is_door;
		}
		public String getIs_in_person() {
			return is_in_person;
		}
		public String getDelivery_speed() {
			return delivery_speed;
		}
		public String getDelivery_free_price() {
			return delivery_free_price;
		}
		public String getDelivery_price() {
			return delivery_price;
		}
	}
}
