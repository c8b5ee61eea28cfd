/*
 * Holds one goods order that Gson parses from the order detail reply. The top object carries
 * money, status and invoice values as strings. Four nested objects group the seller with its
 * service accounts, the delivery address, the product list and the share content. Gson fills a
 * nested object only when its key is present, so any of the four getters can return null and
 * screens must test before reading through them.
 */
package com.solsano.bean.bean;

import java.util.List;

/**
 * Gson reply of (shop, order_info): one goods order with its seller, delivery address,
 * products and the coupon share it offers.
 */
public class DingDanBean {
	private ReturnDataBean return_data;

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	/**
	 * One order. Statuses and methods come as display text (order_status "已发货" ...).
	 */
	public static class ReturnDataBean {
		/**
		 * Money values such as courier_fee, discount_fee and total_price stay strings; any
		 * arithmetic must parse them and handle null.
		 */
		private String order_no, order_status, pay_status, express_company, express_no, post_time, deliver_method, pay_method, is_invoice, invoice_title, invoice_content, courier_fee, discount_fee, total_price, use_integral, integral;
		private SellerInfoBean seller_info;
		private AddressInfoBean address_info;
		private ProductInfoBean product_info;
		private ShareCouponBean share_coupon;

		public String getOrder_no() {
			return order_no;
		}
		public String getOrder_status() {
			return order_status;
		}
		public String getPay_status() {
			return pay_status;
		}
		public String getExpress_company() {
			return express_company;
		}
		public String getExpress_no() {
			return express_no;
		}
		public String getPost_time() {
			return post_time;
		}
		public String getDeliver_method() {
			return deliver_method;
		}
		public String getPay_method() {
			return pay_method;
		}
		public String getIs_invoice() {
			return is_invoice;
		}
		public String getInvoice_title() {
			return invoice_title;
		}
		public String getInvoice_content() {
			return invoice_content;
		}
		public String getCourier_fee() {
			return courier_fee;
		}
		public String getDiscount_fee() {
			return discount_fee;
		}
		public String getTotal_price() {
			return total_price;
		}
		public String getUse_integral() {
			return use_integral;
		}
		public String getIntegral() {
			return integral;
		}
		public SellerInfoBean getSeller_info() {
			return seller_info;
		}
		public AddressInfoBean getAddress_info() {
			return address_info;
		}
		public ProductInfoBean getProduct_info() {
			return product_info;
		}
		public ShareCouponBean getShare_coupon() {
			return share_coupon;
		}

		public static class SellerInfoBean {
			private String seller_name, welcomes;
			private List<KefuJosnBean> kefu_josn;

			public String getSeller_name() {
				return seller_name;
			}
			public String getWelcomes() {
				return welcomes;
			}
			public List<KefuJosnBean> getKefu_josn() {
				return kefu_josn;
			}

			/**
			 * A customer service account of the seller.
			 */
			public static class KefuJosnBean {
				/**
				 * ture_name is likewise the reply's key as written, so it must not be renamed.
				 */
				private String user_id, chat_account, chat_pwd, nick_name, ture_name, avatar;

				public String getUser_id() {
					return user_id;
				}
				public String getChat_account() {
					return chat_account;
				}
				public String getChat_pwd() {
					return chat_pwd;
				}
				public String getNick_name() {
					return nick_name;
				}
				public String getTure_name() {
					return ture_name;
				}
				public String getAvatar() {
					return avatar;
				}
			}
		}

		/**
		 * Holds the same six address values as Address, without address_id or is_default; it is
		 * not linked to any stored row.
		 */
		public static class AddressInfoBean {
			private String consignee, contact, province, city, area, detailed;

			public String getConsignee() {
				return consignee;
			}
			public String getContact() {
				return contact;
			}
			public String getProvince() {
				return province;
			}
			public String getCity() {
				return city;
			}
			public String getArea() {
				return area;
			}
			public String getDetailed() {
				return detailed;
			}
		}

		public static class ProductInfoBean {
			/**
			 * The products sit one level down inside product_info, so reaching them needs two null
			 * checks: product_info first, then product_list.
			 */
			private List<ProductListBean> product_list;

			public List<ProductListBean> getProduct_list() {
				return product_list;
			}

			public static class ProductListBean {
				/**
				 * goods_price and goods_num are strings, so a line total needs both parsed.
				 */
				private String goods_id, goods_name, goods_images, goods_price, goods_num;

				public String getGoods_id() {
					return goods_id;
				}
				public String getGoods_name() {
					return goods_name;
				}
				public String getGoods_images() {
					return goods_images;
				}
				public String getGoods_price() {
					return goods_price;
				}
				public String getGoods_num() {
					return goods_num;
				}
			}
		}

		public static class ShareCouponBean {
			/**
			 * A share needs all four values, and any of them may be null when the reply leaves it
			 * out.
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
