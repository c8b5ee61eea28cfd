/*
 * Gson target for a search reply. return_data becomes a list of goods rows, each with string
 * fields named after the JSON keys and a nested seller object. Gson fills the private fields by
 * reflection, so the names must match the keys and no setters are needed. setNumber lets callers
 * change number afterwards.
 */
package com.solsano.discovery.shopping.bean;

import java.util.List;

/**
 * Gson reply of (shop, search): the goods whose names match the search words.
 */
public class SearchBean {
	/**
	 * Null when the reply has no return_data key, because Gson does not create an empty list.
	 */
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * Every value is kept as a string, prices and counts included, so callers parse numbers
		 * themselves.
		 */
		private String goods_id, seller_id, goods_name, standard, expiration_date, market_price, vip_price, purchase_price, courier_fee, goods_thumb, goods_stock, sold_nums, is_gifts, need_points, goods_intro, is_fav, audit_state, number;
		private SellerInfoBean seller_info;

		public String getGoods_id() {
			return goods_id;
		}
		public String getSeller_id() {
			return seller_id;
		}
		public SellerInfoBean getSeller_info() {
			return seller_info;
		}
		public String getGoods_name() {
			return goods_name;
		}
		public String getStandard() {
			return standard;
		}
		public String getExpiration_date() {
			return expiration_date;
		}
		public String getMarket_price() {
			return market_price;
		}
		public String getVip_price() {
			return vip_price;
		}
		public String getPurchase_price() {
			return purchase_price;
		}
		public String getCourier_fee() {
			return courier_fee;
		}
		public String getGoods_thumb() {
			return goods_thumb;
		}
		public String getGoods_stock() {
			return goods_stock;
		}
		public String getSold_nums() {
			return sold_nums;
		}
		public String getIs_gifts() {
			return is_gifts;
		}
		public String getNeed_points() {
			return need_points;
		}
		public String getGoods_intro() {
			return goods_intro;
		}
		public String getIs_fav() {
			return is_fav;
		}
		public String getAudit_state() {
			return audit_state;
		}
		public void setNumber(String number) {
			this.number = number;
		}

		/**
		 * The goods' seller; stored as JSON with the goods when they go into the cart.
		 */
		public static class SellerInfoBean {
			/**
			 * Only Gson fills these. The class has no accessors, so the values are reached by
			 * turning the object back into JSON.
			 */
			private String seller_name, min_ico, telephone, contacts, address, business_hours, delivery_time, delivery_price, delivery_free_price, delivery_range, delivery_speed, discount_notice, is_door, pay_online, pay_cash, is_invoice, least_free_post, postage, discount_by_coupon, discount_in_store, chat_account, chat_pwd, is_delivery, is_in_person;
		}
	}
}
