/*
 * Shake screen whose mode comes from title() and result(), which ShakeCoupons and the other mode
 * subclasses override. While the activity is resumed it listens to the accelerometer. The first
 * reading strong enough to count as a shake vibrates the phone and prepends a dated line to the
 * "shake_history" preference read by ShakeHistory. It then opens the mode's result page. The mode
 * buttons swap this screen for another mode's screen.
 */
package com.solsano.discovery.shake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 摇一摇(摇邻居)：晃动手机后记入摇一摇历史并打开摇到的结果页。ShakeCoupons、ShakeResidentialQuarters是另两种模式
 */
public class ShakeNeighbors extends Activity implements View.OnClickListener, SensorEventListener {
	private SensorManager sensorManager;
	/**
	 * Allows one shake per visit; it is cleared in onResume, so a new shake can register only
	 * after coming back to the screen.
	 */
	private boolean shaken;

	protected String title() {
		return "摇邻居";
	}

	protected Class<?> result() {
		return ShakeNeighborsOpen.class;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shake);
		((TextView) findViewById(R.id.title_text)).setText(title());
		for (int id : new int[]{R.id.back, R.id.shezhi, R.id.shake_lingju, R.id.shake_youhuiquan, R.id.shake_xiaoqu}) {
			findViewById(id).setOnClickListener(this);
		}
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		shaken = false;
		// Registered in onResume and removed in onPause, so no readings arrive while the screen is
		// in the background.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Acceleration, gravity included, must reach twice Earth's gravity, about 19.6 m/s²; a
		// phone lying still reads about 9.8.
		if (shaken || Math.sqrt(x * x + y * y + z * z) < 2 * SensorManager.GRAVITY_EARTH) {
			return;
		}
		shaken = true;
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
		String history = SharedPreUtils.getString("shake_history", "", this);
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) + " " + title();
		// New entries go in front, so the stored string lists newest first, one "yyyy-MM-dd HH:mm
		// title" line each.
		SharedPreUtils.putString("shake_history", history.isEmpty() ? line : line + "\n" + history, this);
		startActivity(new Intent(this, result()));
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shezhi:
			startActivity(new Intent(this, SetUp.class));
			break;
		case R.id.shake_lingju:
			mode(ShakeNeighbors.class);
			break;
		case R.id.shake_youhuiquan:
			mode(ShakeCoupons.class);
			break;
		case R.id.shake_xiaoqu:
			mode(ShakeResidentialQuarters.class);
			break;
		}
	}

	private void mode(Class<?> c) {
		// Choosing the mode already shown does nothing; otherwise the new mode's screen starts and
		// this one finishes, so modes do not pile up on the back stack.
		if (c != getClass()) {
			startActivity(new Intent(this, c));
			finish();
		}
	}
}
