// Stand-in for RongCloud RTCLib's RongRTCResultUICallBack: an operation's result, handed over on the main thread.
package cn.rongcloud.rtc.callback;

import android.os.Handler;
import android.os.Looper;

import cn.rongcloud.rtc.RTCErrorCode;

public abstract class RongRTCResultUICallBack {
	public abstract void onUiSuccess();

	public abstract void onUiFailed(RTCErrorCode errorCode);

	public void onSuccess() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onUiSuccess();
			}
		});
	}

	public void onFailed(final RTCErrorCode errorCode) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onUiFailed(errorCode);
			}
		});
	}
}
