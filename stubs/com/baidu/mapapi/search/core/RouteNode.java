// Stand-in for Baidu Map search's RouteNode (start, end or turn of a route).
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class RouteNode implements Parcelable {
	private final String title;
	private final LatLng location;

	public RouteNode(String title, LatLng location) {
		this.title = title;
		this.location = location;
	}

	public static RouteNode location(LatLng location) {
		return new RouteNode(null, location);
	}

	public String getTitle() {
		return title;
	}

	public LatLng getLocation() {
		return location;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeParcelable(location, flags);
	}

	public static final Creator<RouteNode> CREATOR = new Creator<RouteNode>() {
		@Override
		public RouteNode createFromParcel(Parcel in) {
			return new RouteNode(in.readString(), (LatLng) in.readParcelable(LatLng.class.getClassLoader()));
		}

		@Override
		public RouteNode[] newArray(int size) {
			return new RouteNode[size];
		}
	};
}
