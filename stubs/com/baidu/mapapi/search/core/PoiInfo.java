// Stand-in for Baidu Map search's PoiInfo (a place the remote search service returns).
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * Keeps five fields; the SDK's PoiInfo also has others, such as phoneNum, that this stub lacks.
 */
public class PoiInfo implements Parcelable {
	public String name;
	public String uid;
	public String address;
	public String city;
	public LatLng location;

	public PoiInfo() {
	}

	protected PoiInfo(Parcel in) {
		name = in.readString();
		uid = in.readString();
		address = in.readString();
		city = in.readString();
		location = in.readParcelable(LatLng.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(uid);
		dest.writeString(address);
		dest.writeString(city);
		dest.writeParcelable(location, flags);
	}

	public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
		@Override
		public PoiInfo createFromParcel(Parcel in) {
			return new PoiInfo(in);
		}

		@Override
		public PoiInfo[] newArray(int size) {
			return new PoiInfo[size];
		}
	};
}
