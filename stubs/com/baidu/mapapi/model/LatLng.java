// Stand-in for Baidu Map's LatLng (a bd09 coordinate).
package com.baidu.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LatLng implements Parcelable {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/** Great-circle distance in metres. */
	public double distanceTo(LatLng o) {
		// The SDK's LatLng has no such method and leaves distances to DistanceUtil.getDistance;
		// here it is haversine on a 6,371 km sphere.
		double p1 = Math.toRadians(latitude), p2 = Math.toRadians(o.latitude);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(o.longitude - longitude) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	@Override
	public String toString() {
		return String.format(java.util.Locale.US, "%.6f,%.6f", latitude, longitude);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
		@Override
		public LatLng createFromParcel(Parcel in) {
			return new LatLng(in.readDouble(), in.readDouble());
		}

		@Override
		public LatLng[] newArray(int size) {
			return new LatLng[size];
		}
	};
}
