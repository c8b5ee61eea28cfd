/*
 * Delivers request results to a subclass on the main thread. A sender builds a message with
 * obtainMessage and posts it with sendMessage, and the main-looper handler unpacks message 4 into
 * onSuccess.
 */
package com.jalrito.net.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 请求结果的回调基类：结果以消息送到主线程，消息 4 为成功（obj 为 {状态码, 内容}）
 */
public abstract class HttpResponseHandler {

	/**
	 * The handler is bound to the main looper, so handleMessage, and with it onSuccess, runs on
	 * the UI thread whichever thread sent the message.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Any other what value is dropped silently. For 4, obj must be an Object[] holding an
			// Integer and then a String, or the casts throw.
			if (msg.what == 4) {
				Object[] response = (Object[]) msg.obj;
				onSuccess((Integer) response[0], (String) response[1]);
			}
		}
	};

	public abstract void onSuccess(int statusCode, String content);

	protected Message obtainMessage(int what, Object obj) {
		return handler.obtainMessage(what, obj);
	}

	protected void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}
}
