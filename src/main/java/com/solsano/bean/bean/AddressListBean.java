/*
 * Holds the parsed address list; Gson fills each ReturnDataBean by field name, and a reply without
 * return_data makes the getter return null.
 */
package com.solsano.bean.bean;

import java.util.List;

/**
 * Gson reply of (user, myaddress): the user's delivery addresses.
 */
public class AddressListBean {

	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * Has the same eight value fields as Address, so one item maps field for field onto a
		 * stored address.
		 */
		private String address_id, consignee, contact, province, city, area, detailed, is_default;

		public String getAddress_id() {
			return address_id;
		}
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
		public String getIs_default() {
			return is_default;
		}
	}
}
