/*
 * Parsed coupon detail: the coupon's fields as strings and a guess_like list of goods. The list is
 * an ArrayList of Parcelable rows, which is the shape Intent.putParcelableArrayListExtra accepts.
 */
package com.solsano.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Gson reply of (coupon, coupon_info): one of my coupons and the goods it can be used on.
 */
public class YouHuiQuanBean {
	private ReturnDataBean return_data;

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * Amounts, limits and times stay as the strings received and are not converted here.
		 */
		private String coupon_name, coupon_amount, min_user_limit, collar_time, deadline, coupon_type;
		private ArrayList<GuessLikeBean> guess_like;

		public String getCoupon_name() {
			return coupon_name;
		}
		public String getCoupon_amount() {
			return coupon_amount;
		}
		public String getMin_user_limit() {
			return min_user_limit;
		}
		public String getCollar_time() {
			return collar_time;
		}
		public String getDeadline() {
			return deadline;
		}
		public String getCoupon_type() {
			return coupon_type;
		}
		public ArrayList<GuessLikeBean> getGuess_like() {
			return guess_like;
		}

		public static class GuessLikeBean implements Parcelable {
			private String goods_id, goods_name, goods_thumb, standard, vip_price;

			public String getGoods_id() {
				return goods_id;
			}
			public String getGoods_name() {
				return goods_name;
			}
			public String getGoods_thumb() {
				return goods_thumb;
			}
			public String getStandard() {
				return standard;
			}
			public String getVip_price() {
				return vip_price;
			}

			@Override
			public int describeContents() {
				// 0 because only strings are written.
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				// The five fields are written as one String array in a fixed order, and
				// createFromParcel reads them back by index 0 to 4, so both sides must change
				// together.
				dest.writeStringArray(new String[]{goods_id, goods_name, goods_thumb, standard, vip_price});
			}

			public static final Creator<GuessLikeBean> CREATOR = new Creator<GuessLikeBean>() {
				@Override
				public GuessLikeBean createFromParcel(Parcel in) {
					// Rebuilds the written array; for example, a[4] is vip_price.
					String[] a = in.createStringArray();
					// Fields are assigned directly because the row has no setters, which works
					// because this code is nested in the same class.
					GuessLikeBean b = new GuessLikeBean();
					b.goods_id = a[0];
					b.goods_name = a[1];
					b.goods_thumb = a[2];
					b.standard = a[3];
					b.vip_price = a[4];
					return b;
				}

				@Override
				public GuessLikeBean[] newArray(int size) {
					return new GuessLikeBean[size];
				}
			};
		}
	}
}
