// Stand-in for Baidu Map's MapView (map renderer): a plain view that draws the overlays around the map's centre (no tiles);
// a drag moves the centre, a tap hits a marker or reports the tapped coordinate.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setBackgroundColor(0xFFF2EFE9);
		paint.setStrokeWidth(6);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Does nothing; the real view pauses and resumes its renderer in onPause and onResume.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	/**
	 * Both control toggles do nothing; no zoom buttons or scale bar are drawn.
	 */
	public void showZoomControls(boolean show) {
	}

	public void showScaleControl(boolean show) {
	}

	/**
	 * Linear in degrees, not the Mercator projection the real map uses; at zoom 12 this is 256 ×
	 * 4096 / 360, about 2913 pixels per degree.
	 */
	private double pixelsPerDegree() {
		return 256 * Math.pow(2, map.status.zoom) / 360;
	}

	private float x(LatLng p) {
		return (float) (getWidth() / 2 + (p.longitude - map.status.target.longitude) * pixelsPerDegree());
	}

	private float y(LatLng p) {
		return (float) (getHeight() / 2 - (p.latitude - map.status.target.latitude) * pixelsPerDegree());
	}

	private LatLng at(float px, float py) {
		double ppd = pixelsPerDegree();
		return new LatLng(map.status.target.latitude - (py - getHeight() / 2) / ppd, map.status.target.longitude + (px - getWidth() / 2) / ppd);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay o : map.overlays) {
			paint.setColor(o.color);
			if (o instanceof Polyline && ((Polyline) o).points != null) {
				LatLng last = null;
				for (LatLng p : ((Polyline) o).points) {
					if (last != null) canvas.drawLine(x(last), y(last), x(p), y(p), paint);
					last = p;
				}
			} else if (o instanceof Marker && ((Marker) o).position != null) {
				canvas.drawCircle(x(((Marker) o).position), y(((Marker) o).position), 12, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			if (Math.hypot(e.getX() - downX, e.getY() - downY) > 20) {
				map.setMapStatus(MapStatusUpdateFactory.newLatLng(at(getWidth() / 2 - (e.getX() - downX), getHeight() / 2 - (e.getY() - downY))));
				return true;
			}
			for (Overlay o : map.overlays) {
				if (o instanceof Marker && ((Marker) o).position != null && map.markerListener != null
						&& Math.hypot(x(((Marker) o).position) - e.getX(), y(((Marker) o).position) - e.getY()) < 30
						&& map.markerListener.onMarkerClick((Marker) o)) {
					return true;
				}
			}
			if (map.clickListener != null) map.clickListener.onMapClick(at(e.getX(), e.getY()));
		}
		return true;
	}
}
