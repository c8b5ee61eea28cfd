/*
 * Gson fills return_data with a page of orders. Each ReturnDataBean is Parcelable and nests two
 * Parcelable parts: ProductInfoBean, with its ProductListBean items, and RefundInfoBean. Every
 * level writes its fields in one fixed order and reads them back in that order through its CREATOR
 * and protected constructor, so a change to any level must be made on both the read and write
 * side.
 */
package com.solsano.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Gson reply of (shop, order_list): a page of the user's goods orders. An order travels to its
 * detail and review screens as a Parcelable extra.
 */
public class OrderListBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean implements Parcelable {
		/**
		 * All prices and fees are strings, so totals must be parsed before any arithmetic.
		 */
		private String gorder_id, order_status, order_pay_type, total_price, courier_fee, discount_fee, seller_id, seller_name;
		private ProductInfoBean product_info;
		private RefundInfoBean refund_info;

		public String getGorder_id() {
			return gorder_id;
		}
		public String getOrder_status() {
			return order_status;
		}
		public String getOrder_pay_type() {
			return order_pay_type;
		}
		public String getTotal_price() {
			return total_price;
		}
		public String getCourier_fee() {
			return courier_fee;
		}
		public String getDiscount_fee() {
			return discount_fee;
		}
		public String getSeller_id() {
			return seller_id;
		}
		public String getSeller_name() {
			return seller_name;
		}
		public ProductInfoBean getProduct_info() {
			return product_info;
		}
		public RefundInfoBean getRefund_info() {
			return refund_info;
		}

		/**
		 * Android locates this field by reflection; the name and public static final modifiers
		 * must stay.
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
		 * Reads the eight strings in write order, then the two nested objects.
		 */
		protected ReturnDataBean(Parcel in) {
			this.gorder_id = in.readString();
			this.order_status = in.readString();
			this.order_pay_type = in.readString();
			this.total_price = in.readString();
			this.courier_fee = in.readString();
			this.discount_fee = in.readString();
			this.seller_id = in.readString();
			this.seller_name = in.readString();
			// readParcelable needs a class loader to find the nested class and its CREATOR; a null
			// that was written comes back as null.
			this.product_info = in.readParcelable(ProductInfoBean.class.getClassLoader());
			this.refund_info = in.readParcelable(RefundInfoBean.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.gorder_id);
			dest.writeString(this.order_status);
			dest.writeString(this.order_pay_type);
			dest.writeString(this.total_price);
			dest.writeString(this.courier_fee);
			dest.writeString(this.discount_fee);
			dest.writeString(this.seller_id);
			dest.writeString(this.seller_name);
			// writeParcelable records the class name before the contents, which is what lets
			// readParcelable rebuild the right type; null writes only a null marker.
			dest.writeParcelable(this.product_info, flags);
			dest.writeParcelable(this.refund_info, flags);
		}

		public static class ProductInfoBean implements Parcelable {
			/**
			 * total_nums is the only int and is parceled with writeInt and readInt, so it is 0
			 * when the reply omits it.
			 */
			private int total_nums;
			private List<ProductListBean> product_list;

			public int getTotal_nums() {
				return total_nums;
			}
			public List<ProductListBean> getProduct_list() {
				return product_list;
			}

			public static final Creator<ProductInfoBean> CREATOR = new Creator<ProductInfoBean>() {
				public ProductInfoBean createFromParcel(Parcel source) {
					return new ProductInfoBean(source);
				}

				public ProductInfoBean[] newArray(int size) {
					return new ProductInfoBean[size];
				}
			};

			public ProductInfoBean() {
			}

			protected ProductInfoBean(Parcel in) {
				// Reads the int before the list, matching writeToParcel; a null list written comes
				// back as null.
				this.total_nums = in.readInt();
				this.product_list = in.createTypedArrayList(ProductListBean.CREATOR);
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeInt(this.total_nums);
				dest.writeTypedList(this.product_list);
			}

			public static class ProductListBean implements Parcelable {
				/**
				 * Six strings, parceled in this declaration order by both the constructor and
				 * writeToParcel.
				 */
				private String goods_id, goods_name, goods_images, goods_price, goods_num, standard;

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
				public String getStandard() {
					return standard;
				}

				public static final Creator<ProductListBean> CREATOR = new Creator<ProductListBean>() {
					public ProductListBean createFromParcel(Parcel source) {
						return new ProductListBean(source);
					}

					public ProductListBean[] newArray(int size) {
						return new ProductListBean[size];
					}
				};

				public ProductListBean() {
				}

				/**
				 * Each read matches the write at the same position, so swapping goods_price and
				 * goods_num would exchange their texts.
				 */
				protected ProductListBean(Parcel in) {
					this.goods_id = in.readString();
					this.goods_name = in.readString();
					this.goods_images = in.readString();
					this.goods_price = in.readString();
					this.goods_num = in.readString();
					this.standard = in.readString();
				}

				@Override
				public int describeContents() {
					return 0;
				}

				@Override
				public void writeToParcel(Parcel dest, int flags) {
					dest.writeString(this.goods_id);
					dest.writeString(this.goods_name);
					dest.writeString(this.goods_images);
					dest.writeString(this.goods_price);
					dest.writeString(this.goods_num);
					dest.writeString(this.standard);
				}
			}
		}

		/**
		 * How the order is being refunded (type, e.g. "仅退款").
		 */
		public static class RefundInfoBean implements Parcelable {
			/**
			 * The only field, so the Parcel holds a single string.
			 */
			private String type;

			public String getType() {
				return type;
			}

			public static final Creator<RefundInfoBean> CREATOR = new Creator<RefundInfoBean>() {
				public RefundInfoBean createFromParcel(Parcel source) {
					return new RefundInfoBean(source);
				}

				public RefundInfoBean[] newArray(int size) {
					return new RefundInfoBean[size];
				}
			};

			public RefundInfoBean() {
			}

			protected RefundInfoBean(Parcel in) {
				this.type = in.readString();
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.type);
			}
		}
	}
}
