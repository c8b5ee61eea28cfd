/*
 * Gson fills return_data as a list of cards, one object per card, and the fields are only read
 * back through getters.
 */
package com.solsano.yue.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson reply of the user's bank cards for withdrawals.
 */
public class YinHangKa {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	/**
	 * A bank card; passed between the card screens as a Serializable extra.
	 */
	public static class ReturnDataBean implements Serializable {
		/**
		 * Every field is a string, so long card numbers keep all their digits and leading zeros;
		 * with no setters, a card holds only what the reply gave it.
		 */
		private String bank_id, bank_name, bank_no, bank_address, true_name, phone, remarks;

		public String getBank_id() {
			return bank_id;
		}
		public String getBank_name() {
			return bank_name;
		}
		public String getBank_no() {
			return bank_no;
		}
		public String getBank_address() {
			return bank_address;
		}
		public String getTrue_name() {
			return true_name;
		}
		public String getPhone() {
			return phone;
		}
		public String getRemarks() {
			return remarks;
		}
	}
}
