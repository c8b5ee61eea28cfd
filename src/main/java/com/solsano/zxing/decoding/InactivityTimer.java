/*
 * Keeps one delayed finish of the activity pending: each onActivity call pushes it back by five
 * minutes (300000 ms), and shutdown cancels it.
 */
package com.solsano.zxing.decoding;

import android.app.Activity;
import android.os.Handler;

/**
 * 扫码页5分钟无操作后自动关闭。
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
	private final Handler handler = new Handler();
	private final Runnable finish;

	public InactivityTimer(final Activity activity) {
		finish = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	public void onActivity() {
		// Removing first keeps only one finish queued.
		handler.removeCallbacks(finish);
		handler.postDelayed(finish, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finish);
	}
}
