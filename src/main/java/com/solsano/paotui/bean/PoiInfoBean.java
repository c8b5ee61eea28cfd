/*
 * Parcelable holder that lets a picked place cross activities inside an Intent. writeToParcel
 * writes poiInfo, latLng, home and pos, and the Parcel constructor reads them back in that same
 * order. Any new field must keep the same position on both sides.
 */
package com.solsano.paotui.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

/**
 * A place picked for an errand: the map place and point, the house number typed for it (home)
 * and which address of the order it fills (pos). Posted on the EventBus and passed as the
 * Parcelable extra "PoiInfo".
 */
public class PoiInfoBean implements Parcelable {
	private PoiInfo poiInfo;
	private LatLng latLng;
	private String home;
	private int pos;

	public PoiInfo getPoiInfo() {
		return poiInfo;
	}
	public void setPoiInfo(PoiInfo poiInfo) {
		this.poiInfo = poiInfo;
	}
	public LatLng getLatLng() {
		return latLng;
	}
	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}
	public String getHome() {
		return home;
	}
	public void setHome(String home) {
		this.home = home;
	}
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}

	/**
	 * CREATOR is the static field Android looks up to rebuild the object from a Parcel.
	 */
	public static final Creator<PoiInfoBean> CREATOR = new Creator<PoiInfoBean>() {
		public PoiInfoBean createFromParcel(Parcel source) {
			return new PoiInfoBean(source);
		}

		public PoiInfoBean[] newArray(int size) {
			return new PoiInfoBean[size];
		}
	};

	public PoiInfoBean() {
	}

	protected PoiInfoBean(Parcel in) {
		// The class loaders of PoiInfo and LatLng are passed so readParcelable can find their
		// CREATORs. A null that was written comes back as null.
		this.poiInfo = in.readParcelable(PoiInfo.class.getClassLoader());
		this.latLng = in.readParcelable(LatLng.class.getClassLoader());
		this.home = in.readString();
		this.pos = in.readInt();
	}

	@Override
	public int describeContents() {
		// Returns 0 because the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.poiInfo, flags);
		dest.writeParcelable(this.latLng, flags);
		dest.writeString(this.home);
		dest.writeInt(this.pos);
	}
}
