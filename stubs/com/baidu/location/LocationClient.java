// Stand-in for Baidu's LocationClient (GPS/network location device): reports the configured test position, system property
// "baidu.location" = "lat,lng" (default the backend's first community: see BDLocation), on the main thread, once or every scan span while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) return;
			// The fix ignores the option's coordinate type; the real client converts to it.
			BDLocation location = BDLocation.current();
			for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
			if (option.getScanSpan() >= 1000) handler.postDelayed(this, option.getScanSpan());
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void registerLocationListener(BDAbstractLocationListener listener) {
		listeners.add(listener);
	}

	public void registerLocationListener(final BDLocationListener listener) {
		listeners.add(new BDAbstractLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				listener.onReceiveLocation(location);
			}
		});
	}

	public void start() {
		if (started) return;
		started = true;
		handler.post(report);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started) {
			handler.removeCallbacks(report);
			handler.post(report);
		}
	}
}
