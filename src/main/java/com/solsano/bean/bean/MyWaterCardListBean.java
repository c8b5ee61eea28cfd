/*
 * Gson fills return_data with the user's cards. Each card is Parcelable and is written as one
 * string array of six entries, which CREATOR unpacks by index, so both sides depend on the same
 * array order.
 */
package com.solsano.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Gson reply of (service, my_water_card): the user's water cards. A card goes to
 * WaterCad_BuyWaterActivity as the Parcelable extra "bean" to order water with it.
 */
public class MyWaterCardListBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean implements Parcelable {
		/**
		 * No setters are declared, so a card's values come only from Gson or from the Parcel
		 * array.
		 */
		private String card_id, service_id, water_logo, remarks, price, nums;

		public String getCard_id() {
			return card_id;
		}
		public String getService_id() {
			return service_id;
		}
		public String getWater_logo() {
			return water_logo;
		}
		public String getRemarks() {
			return remarks;
		}
		public String getPrice() {
			return price;
		}
		public String getNums() {
			return nums;
		}

		public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
			// Unpacks by position: v[0] card_id, v[1] service_id, v[2] water_logo, v[3] remarks,
			// v[4] price and v[5] nums. An array shorter than six throws
			// ArrayIndexOutOfBoundsException.
			public ReturnDataBean createFromParcel(Parcel in) {
				ReturnDataBean b = new ReturnDataBean();
				String[] v = in.createStringArray();
				b.card_id = v[0];
				b.service_id = v[1];
				b.water_logo = v[2];
				b.remarks = v[3];
				b.price = v[4];
				b.nums = v[5];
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
			// Null fields become null array elements and come back null.
			dest.writeStringArray(new String[]{card_id, service_id, water_logo, remarks, price, nums});
		}
	}
}
