/*
 * Holds one JSON reply about shops: the category tree, a page of merchants and the region tree of
 * a city. Every field name matches its JSON key, and no constructor fills the fields, so they are
 * filled by reflection from the reply. Only SortBean has setters; everything else is read-only
 * after parsing. A list or value missing from the reply stays null.
 */
package com.solsano.adapter;

import java.util.List;

/**
 * Gson reply of (shop, merchant): the category tree, one page of merchants and the regions of the city.
 */
public class ShopType {
	/**
	 * Root object of the reply; null if the reply has no return_data key.
	 */
	private ReturnDataBean return_data;

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	/**
	 * Groups the three lists of one reply: categories, merchants and regions.
	 */
	public static class ReturnDataBean {
		private List<SortBean> sort;
		private List<MerchantBean> merchant;
		private List<RegionBean> region;

		public List<SortBean> getSort() {
			return sort;
		}
		public List<MerchantBean> getMerchant() {
			return merchant;
		}
		public List<RegionBean> getRegion() {
			return region;
		}

		/**
		 * A top-level category; next holds its child categories.
		 */
		public static class SortBean {
			private String se_id;
			/**
			 * Links the category to its parent by se_id.
			 */
			private String parent_id;
			private String type_name;
			/**
			 * Child categories; null when the reply has none, so callers check before iterating.
			 */
			private List<NextBean> next;

			public String getSe_id() {
				return se_id;
			}
			public void setSe_id(String se_id) {
				this.se_id = se_id;
			}
			public String getParent_id() {
				return parent_id;
			}
			public void setParent_id(String parent_id) {
				this.parent_id = parent_id;
			}
			public String getType_name() {
				return type_name;
			}
			public void setType_name(String type_name) {
				this.type_name = type_name;
			}
			public List<NextBean> getNext() {
				return next;
			}
			public void setNext(List<NextBean> next) {
				this.next = next;
			}

			/**
			 * A child category. It has the same three keys as its parent but no next list, so the
			 * tree has two levels.
			 */
			public static class NextBean {
				private String se_id;
				private String parent_id;
				private String type_name;

				public String getSe_id() {
					return se_id;
				}
				public String getParent_id() {
					return parent_id;
				}
				public String getType_name() {
					return type_name;
				}
			}
		}

		/**
		 * One merchant. Every field is a String, including numeric-looking ones such as star,
		 * distance and prices, so callers parse them.
		 */
		public static class MerchantBean {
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

		/**
		 * A region of the city; region_next holds its sub-regions, again two levels deep.
		 */
		public static class RegionBean {
			private String region_id;
			private String region_name;
			/**
			 * Null when the reply gives no sub-regions.
			 */
			private List<RegionNextBean> region_next;

			public String getRegion_id() {
				return region_id;
			}
			public String getRegion_name() {
				return region_name;
			}
			public List<RegionNextBean> getRegion_next() {
				return region_next;
			}

			public static class RegionNextBean {
				private String region_id;
				private String region_name;

				public String getRegion_id() {
					return region_id;
				}
				public String getRegion_name() {
					return region_name;
				}
			}
		}
	}
}
