/*
 * Shows short or long toasts through the application context from AppcationHome, so callers need
 * no Activity of their own.
 */
package com.solsano.util;

import android.widget.Toast;

import com.solsano.xutlstools.httptools.AppcationHome;

/**
 * 全局提示
 */
public class ToastUtil {

	public static void show(String msg) {
		Toast.makeText(AppcationHome.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(String msg) {
		Toast.makeText(AppcationHome.getContext(), msg, Toast.LENGTH_LONG).show();
	}
}
