// Stand-in for RongCloud RTCLib's JoinRoomUICallBack: the join result, handed to the subclass on the main thread.
package cn.rongcloud.rtc.callback;

import android.os.Handler;
import android.os.Looper;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.room.RongRTCRoom;

public abstract class JoinRoomUICallBack {
	protected abstract void onUiSuccess(RongRTCRoom room);

	protected abstract void onUiFailed(RTCErrorCode errorCode);

	public void onSuccess(final RongRTCRoom room) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onUiSuccess(room);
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
