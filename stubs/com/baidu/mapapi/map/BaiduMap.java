// Stand-in for Baidu Map's BaiduMap (map renderer state): status, overlays and info window of one MapView; status changes are
// reported to the listener on the main thread as the real map does after an update.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	final List<Overlay> overlays = new ArrayList<>();
	MapStatus status;
	private InfoWindow infoWindow;
	OnMarkerClickListener markerListener;
	OnMapClickListener clickListener;
	private OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
		BDLocation here = BDLocation.current();
		status = new MapStatus(new LatLng(here.getLatitude(), here.getLongitude()), 12);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(final MapStatusUpdate update) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				MapStatus old = status;
				status = update.applyTo(old);
				if (statusListener != null) {
					statusListener.onMapStatusChangeStart(old);
					statusListener.onMapStatusChangeStart(old, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
					statusListener.onMapStatusChange(status);
					statusListener.onMapStatusChangeFinish(status);
				}
				view.invalidate();
			}
		});
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Applies the change in one step like setMapStatus; the real map animates it over time.
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.create();
		o.map = this;
		overlays.add(o);
		view.invalidate();
		return o;
	}

	void removeOverlay(Overlay o) {
		overlays.remove(o);
		view.invalidate();
	}

	public void clear() {
		overlays.clear();
		hideInfoWindow();
		view.invalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		// The view is centred in the map with only yOffset applied and position ignored, where the
		// real map anchors the window at that coordinate.
		if (window.view != null) {
			window.view.setTranslationY(window.yOffset);
			view.addView(window.view, new FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER));
		}
	}

	public void hideInfoWindow() {
		if (infoWindow != null && infoWindow.view != null) view.removeView(infoWindow.view);
		infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/** The renderer has nothing to fetch, so the map counts as loaded as soon as the main thread runs again. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onMapLoaded();
			}
		});
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	public interface OnMapStatusChangeListener {
		int REASON_GESTURE = 1;
		int REASON_API_ANIMATION = 2;
		int REASON_DEVELOPER_ANIMATION = 3;

		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChangeStart(MapStatus status, int reason);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}
}
