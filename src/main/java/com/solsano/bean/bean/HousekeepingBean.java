/*
 * Only HomemakingBean carries data; the two outer classes declare no fields. It parcels its four
 * strings as a single string array instead of field by field, so both directions rely on the array
 * positions.
 */
package com.solsano.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A housekeeping (or water) service as the ordering screens take it in the Parcelable extra "bean".
 */
public class HousekeepingBean {

	public static class ReturnDataBean {

		public static class HomemakingBean implements Parcelable {
			private String service_id, service_name, service_intro, logo;

			public String getService_id() {
				return service_id;
			}
			public void setService_id(String service_id) {
				this.service_id = service_id;
			}
			public String getService_name() {
				return service_name;
			}
			public void setService_name(String service_name) {
				this.service_name = service_name;
			}
			public String getService_intro() {
				return service_intro;
			}
			public void setService_intro(String service_intro) {
				this.service_intro = service_intro;
			}
			public String getLogo() {
				return logo;
			}
			public void setLogo(String logo) {
				this.logo = logo;
			}

			/**
			 * Rebuilds the bean from the array by position: v[0] becomes service_id, v[1]
			 * service_name, v[2] service_intro and v[3] logo. These indexes must match the array
			 * order in writeToParcel; an array shorter than four entries throws
			 * ArrayIndexOutOfBoundsException.
			 */
			public static final Creator<HomemakingBean> CREATOR = new Creator<HomemakingBean>() {
				public HomemakingBean createFromParcel(Parcel in) {
					HomemakingBean b = new HomemakingBean();
					String[] v = in.createStringArray();
					b.service_id = v[0];
					b.service_name = v[1];
					b.service_intro = v[2];
					b.logo = v[3];
					return b;
				}

				public HomemakingBean[] newArray(int size) {
					return new HomemakingBean[size];
				}
			};

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				// Null fields are stored as null array elements and come back as null.
				dest.writeStringArray(new String[]{service_id, service_name, service_intro, logo});
			}
		}
	}
}
