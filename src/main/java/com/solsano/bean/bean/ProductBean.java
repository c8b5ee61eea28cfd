/*
 * Holds a category's goods list as Gson builds it from the reply. return_data is an array of
 * goods, and each goods nests its store under seller_info and its share text under share. Every
 * value is kept as a String, prices and counts included, so callers parse numbers themselves and
 * must expect null for absent keys. The classes have only getters, so deserialization is the only
 * way they are filled.
 */
package com.solsano.bean.bean;

import java.util.List;

/**
 * Gson reply of (shop, sort_product): the goods of one category of a store.
 */
public class ProductBean {
	/**
	 * Null when the reply has no return_data key; an empty JSON array gives an empty list instead.
	 */
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * Prices such as vip_price and market_price and counts such as goods_stock and sold_nums
		 * arrive as text. Turning "12.50" into a number needs Double.parseDouble or BigDecimal,
		 * and a null or empty value throws there, so check before parsing.
		 */
		private String goods_id, seller_id, sort_parent_id, sort_id, goods_name, standard, expiration_date, market_price, vip_price, purchase_price, courier_fee, goods_thumb, goods_stock, sold_nums, is_gifts, need_points, goods_intro, is_fav, audit_state, goods_type;
		/**
		 * Nested object of the same goods entry; null if the server leaves it out.
		 */
		private SellerInfoBean seller_info;
		/**
		 * Nested share object; null when the entry carries none.
		 */
		private ShareBean share;

		public String getGoods_id() {
			return goods_id;
		}
		public String getSeller_id() {
			return seller_id;
		}
		public SellerInfoBean getSeller_info() {
			return seller_info;
		}
		public String getSort_parent_id() {
			return sort_parent_id;
		}
		public String getSort_id() {
			return sort_id;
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
		/**
		 * is_gifts, is_fav and audit_state are returned exactly as sent; their allowed values are
		 * not checked here.
		 */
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
		public ShareBean getShare() {
			return share;
		}
		public String getAudit_state() {
			return audit_state;
		}
		public String getGoods_type() {
			return goods_type;
		}

		/**
		 * The store the goods belong to.
		 */
		public static class SellerInfoBean {
			/**
			 * Delivery, payment and postage settings are strings too. delivery_price,
			 * delivery_free_price, least_free_post and postage need parsing before any arithmetic
			 * or comparison with an order total.
			 */
			private String seller_name, min_ico, telephone, contacts, address, business_hours, delivery_time, delivery_price, delivery_free_price, delivery_range, delivery_speed, discount_notice, is_door, pay_online, pay_cash, is_invoice, least_free_post, postage, discount_by_coupon, discount_in_store, chat_account, chat_pwd, is_delivery, is_in_person;

			public String getSeller_name() {
				return seller_name;
			}
			public String getMin_ico() {
				return min_ico;
			}
			public String getTelephone() {
				return telephone;
			}
			public String getContacts() {
				return contacts;
			}
			public String getAddress() {
				return address;
			}
			public String getBusiness_hours() {
				return business_hours;
			}
			public String getDelivery_time() {
				return delivery_time;
			}
			public String getDelivery_price() {
				return delivery_price;
			}
			public String getDelivery_free_price() {
				return delivery_free_price;
			}
			public String getDelivery_range() {
				return delivery_range;
			}
			public String getDelivery_speed() {
				return delivery_speed;
			}
			public String getDiscount_notice() {
				return discount_notice;
			}
			public String getIs_door() {
				return is_door;
			}
			public String getPay_online() {
				return pay_online;
			}
			public String getPay_cash() {
				return pay_cash;
			}
			public String getIs_invoice() {
				return is_invoice;
			}
			public String getLeast_free_post() {
				return least_free_post;
			}
			public String getPostage() {
				return postage;
			}
			public String getDiscount_by_coupon() {
				return discount_by_coupon;
			}
			public String getDiscount_in_store() {
				return discount_in_store;
			}
			public String getChat_account() {
				return chat_account;
			}
			public String getChat_pwd() {
				return chat_pwd;
			}
			public String getIs_delivery() {
				return is_delivery;
			}
			public String getIs_in_person() {
				return is_in_person;
			}
		}

		/**
		 * What sharing the goods posts.
		 */
		public static class ShareBean {
			/**
			 * Each field is null if its key is absent from the share object.
			 */
			private String share_title, share_intro, share_img, share_url;

			public String getShare_title() {
				return share_title;
			}
			public String getShare_intro() {
				return share_intro;
			}
			public String getShare_img() {
				return share_img;
			}
			public String getShare_url() {
				return share_url;
			}
		}
	}
}
