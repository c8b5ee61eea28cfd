/*
 * Shows the carpool notes page and keeps a static reference to its newest instance. getActivity
 * hands out that reference, falling back to DownFileDao.mContext when no page is open.
 */
package com.solsano.wuye;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalrito.net.download.DownFileDao;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;

/**
 * 拼车必读。getActivity 给推送接收器一个可用的 Context：最近打开的本页，没有时为应用。
 */
public class PinChebiduActivity extends BaseActivity {
	private static Context activity;

	public static Context getActivity() {
		return activity != null ? activity : DownFileDao.mContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinchebidu_activity);
		activity = this;
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only when it still points to this instance, so destroying an
		// older page doesn't drop a newer one.
		if (activity == this) {
			activity = null;
		}
	}
}
