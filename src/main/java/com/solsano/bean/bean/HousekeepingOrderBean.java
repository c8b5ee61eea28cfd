/*
 * Gson fills return_data with the orders, and each ReturnDataBean is Parcelable so one order can
 * move to another screen. writeToParcel writes thirteen strings in declaration order, and the
 * protected constructor, reached through CREATOR, reads them back in that same order. There are no
 * setters, so an order's values come only from Gson or from a Parcel.
 */
package com.solsano.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Gson reply of (service, service_order_list): the user's housekeeping, repair and water orders.
 * An order goes to its detail screen as the Parcelable extra "bean".
 */
public class HousekeepingOrderBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean implements Parcelable {
		/**
		 * Here update_time is a single string, whereas the order detail reply carries update_time
		 * as a list of progress steps.
		 */
		private String hservice_id, order_no, service_type, service_name, contacts, tel, address_info, status, remarks, post_time, update_time, order_times, total_fee;

		public String getHservice_id() {
			return hservice_id;
		}
		public String getOrder_no() {
			return order_no;
		}
		public String getService_type() {
			return service_type;
		}
		public String getService_name() {
			return service_name;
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
		public String getStatus() {
			return status;
		}
		public String getRemarks() {
			return remarks;
		}
		public String getPost_time() {
			return post_time;
		}
		public String getUpdate_time() {
			return update_time;
		}
		public String getOrder_times() {
			return order_times;
		}
		public String getTotal_fee() {
			return total_fee;
		}

		/**
		 * Android finds this field by reflection when it rebuilds the extra; its name and
		 * modifiers must stay as they are.
		 */
		public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
			public ReturnDataBean createFromParcel(Parcel source) {
				return new ReturnDataBean(source);
			}

			public ReturnDataBean[] newArray(int size) {
				return new ReturnDataBean[size];
			}
		};

		public ReturnDataBean() {
		}

		/**
		 * Each read matches the write at the same position. For example, swapping the reads of tel
		 * and contacts would show the phone number as the contact name.
		 */
		protected ReturnDataBean(Parcel in) {
			this.hservice_id = in.readString();
			this.order_no = in.readString();
			this.service_type = in.readString();
			this.service_name = in.readString();
			this.contacts = in.readString();
			this.tel = in.readString();
			this.address_info = in.readString();
			this.status = in.readString();
			this.remarks = in.readString();
			this.post_time = in.readString();
			this.update_time = in.readString();
			this.order_times = in.readString();
			this.total_fee = in.readString();
		}

		@Override
		public int describeContents() {
			// Returns 0 because the order contains no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.hservice_id);
			dest.writeString(this.order_no);
			dest.writeString(this.service_type);
			dest.writeString(this.service_name);
			dest.writeString(this.contacts);
			dest.writeString(this.tel);
			dest.writeString(this.address_info);
			dest.writeString(this.status);
			dest.writeString(this.remarks);
			dest.writeString(this.post_time);
			dest.writeString(this.update_time);
			dest.writeString(this.order_times);
			dest.writeString(this.total_fee);
		}
	}
}
