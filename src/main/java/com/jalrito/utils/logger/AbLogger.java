/*
 * Thin static wrappers over android.util.Log for debug text and for errors with a throwable.
 */
package com.jalrito.utils.logger;

import android.util.Log;

/**
 * 日志输出
 */
public class AbLogger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void ex(String tag, Throwable e) {
		// The throwable's message becomes the log text, and its stack trace is appended.
		Log.e(tag, e.getMessage(), e);
	}
}
