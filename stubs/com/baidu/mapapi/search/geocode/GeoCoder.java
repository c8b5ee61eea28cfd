// Stand-in for Baidu Map's GeoCoder (remote geocoding service). It knows one city, system property "baidu.city" (default 杭州市),
// at the device's configured position; a coordinate is described by its own text. Answers come on the main thread after a network round trip (LATENCY ms).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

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
			String city = BDLocation.current().getCity();
			result.location = option.location;
			result.address = city + " " + option.location;
			result.detail.city = city;
			PoiInfo poi = new PoiInfo();
			poi.name = option.location.toString();
			poi.address = result.address;
			poi.city = city;
			poi.location = option.location;
			result.poiList.add(poi);
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onGetReverseGeoCodeResult(result);
			}
		}, LATENCY);
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
