// Stand-in for RongCloud RTCLib's FinLog logger: writes to android.util.Log.
package cn.rongcloud.rtc.utils;

import android.util.Log;

public class FinLog {
	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
