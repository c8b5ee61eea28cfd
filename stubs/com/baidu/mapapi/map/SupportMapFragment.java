// Stand-in for Baidu Map's SupportMapFragment (map renderer in a support Fragment).
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private MapView mapView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mapView = new MapView(getActivity());
		return mapView;
	}

	public MapView getMapView() {
		return mapView;
	}

	public BaiduMap getBaiduMap() {
		return mapView == null ? null : mapView.getMap();
	}

	@Override
	public void onDestroyView() {
		if (mapView != null) mapView.onDestroy();
		super.onDestroyView();
	}
}
