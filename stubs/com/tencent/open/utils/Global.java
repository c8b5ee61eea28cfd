// Stand-in for Tencent QQ SDK's Global: the host app's context, set when Tencent.createInstance runs.
package com.tencent.open.utils;

import android.content.Context;

public class Global {
	private static Context context;

	public static void setContext(Context c) {
		context = c == null ? null : c.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/** The host app's package: from the context when set, else the process's current package. */
	public static String getPackageName() {
		if (context != null) return context.getPackageName();
		try {
			return (String) Class.forName("android.app.ActivityThread").getMethod("currentPackageName").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
