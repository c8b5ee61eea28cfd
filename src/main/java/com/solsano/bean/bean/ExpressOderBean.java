/*
 * Holds the user's express pick-up orders parsed by Gson and lets one order travel between screens
 * as a Parcel. The Parcel carries the ten values as one string array. writeToParcel writes it and
 * CREATOR reads it back by index, so both sides must list the fields in the same order.
 */
package com.solsano.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Gson reply of (express, dsservice_list): the user's express pick-up orders. An order goes to
 * ExpressOrderDetailsActivity as the Parcelable extra "bean".
 */
public class ExpressOderBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean implements Parcelable {
		private String exservice_id, order_no, status, contacts, tel, address_info, remark, post_time, update_time, express_fee;

		public String getExservice_id() {
			return exservice_id;
		}
		public String getOrder_no() {
			return order_no;
		}
		public String getStatus() {
			return status;
		}
		public String getContacts() {
			return contacts;
		}
		public String getTel() {
			return tel;
		}
		public String getAddress_info() {
			return address_info;
		}
		public String getRemark() {
			return remark;
		}
		public String getPost_time() {
			return post_time;
		}
		public String getUpdate_time() {
			return update_time;
		}
		public String getExpress_fee() {
			return express_fee;
		}

		public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
			// The class has no Parcel constructor; this fills a new object field by field from the
			// array.
			public ReturnDataBean createFromParcel(Parcel in) {
				ReturnDataBean b = new ReturnDataBean();
				// Expects the ten entries written below. A shorter array throws
				// ArrayIndexOutOfBoundsException, and a reordered one puts values into the wrong
				// fields.
				String[] v = in.createStringArray();
				b.exservice_id = v[0];
				b.order_no = v[1];
				b.status = v[2];
				b.contacts = v[3];
				b.tel = v[4];
				b.address_info = v[5];
				b.remark = v[6];
				b.post_time = v[7];
				b.update_time = v[8];
				b.express_fee = v[9];
				return b;
			}

			public ReturnDataBean[] newArray(int size) {
				return new ReturnDataBean[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Null fields are kept as null entries in the array.
			dest.writeStringArray(new String[]{exservice_id, order_no, status, contacts, tel, address_info, remark, post_time, update_time, express_fee});
		}
	}
}
