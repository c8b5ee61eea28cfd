// Stand-in for Baidu Map's GeoCoder (remote geocoding service). It knows one city, the device's (see BDLocation), at the device's
// position; a coordinate is described by the places the backend knows with a position (communities, merchants), nearest first. Answers come on the main thread after a network round trip (LATENCY ms).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import backend.Store;

public class GeoCoder {
	private static final long LATENCY = 100;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		BDLocation here = BDLocation.current();
		// The option's city is never read, so only the address text decides the answer; Baidu's
		// geocoder uses that city to scope the lookup.
		String address = option.address == null ? "" : option.address.trim();
		String[] p = address.split(",");
		try {
			result.location = new LatLng(Double.parseDouble(p[0]), Double.parseDouble(p[1]));
		} catch (RuntimeException e) {
			if (!address.isEmpty() && (address.contains(here.getCity()) || here.getCity().contains(address))) {
				result.location = new LatLng(here.getLatitude(), here.getLongitude());
			} else {
				result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			}
		}
		result.address = address;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onGetGeoCodeResult(result);
			}
		}, LATENCY);
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		if (option.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.location = option.location;
			result.poiList.addAll(places(option.location));
			if (result.poiList.isEmpty()) {
				result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
			} else {
				result.address = result.poiList.get(0).address;
				// Only the city of the address detail is filled, so province, district, street and
				// streetNumber stay null, whereas Baidu's reverse geocoder fills these parts.
				result.detail.city = result.poiList.get(0).city;
			}
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onGetReverseGeoCodeResult(result);
			}
		}, LATENCY);
		return true;
	}

	/** The backend's communities and merchants that have a position, nearest to the point first. */
	private static List<PoiInfo> places(final LatLng at) {
		List<PoiInfo> out = new ArrayList<>();
		synchronized (Store.class) {
			for (String[] t : new String[][]{{"communities", "community_name"}, {"merchants", "seller_name"}})
				for (JsonObject o : Store.table(t[0])) {
					if (Store.s(o, "gps_lat").isEmpty())
						continue;
					PoiInfo poi = new PoiInfo();
					poi.name = Store.s(o, t[1]);
					poi.address = Store.s(o, "address");
					poi.city = Store.s(Store.find("cities", "city_id", Store.s(o, "city_id")), "city_name");
					poi.location = new LatLng(Double.parseDouble(Store.s(o, "gps_lat")), Double.parseDouble(Store.s(o, "gps_lng")));
					out.add(poi);
				}
		}
		Collections.sort(out, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(far(a.location, at), far(b.location, at));
			}
		});
		return out;
	}

	private static double far(LatLng a, LatLng b) {
		return Math.hypot(a.latitude - b.latitude, a.longitude - b.longitude);
	}

	public void destroy() {
		listener = null;
	}
}
