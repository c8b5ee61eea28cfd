// Stand-in for Tencent QQ's Tencent (remote QQ sign-in): no QQ is present, so a login is reported as cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.open.utils.Global;

public class Tencent {
	private final String appId;
	private boolean session;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		Global.setContext(context);
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// No login screen opens and session is never set, so isSessionValid stays false,
				// unlike the QQ SDK after a successful login.
				listener.onCancel();
			}
		});
		return 0;
	}

	public boolean isSessionValid() {
		return session;
	}

	public void logout(Context context) {
		session = false;
	}
}
