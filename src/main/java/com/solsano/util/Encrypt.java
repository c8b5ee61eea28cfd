/*
 * Static helpers used when building requests. setMap adds routing keys and session fields to a
 * parameter map. GetSaveToken requests a one-time token through Futil, and getSaveString and MD5
 * produce the string that request sends. The token arrives later on the Handler the caller passes
 * in, tagged with the caller's what.
 */
package com.solsano.util;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.solsano.control.Futil;
import com.solsano.xutlstools.httptools.AppcationHome;

import java.security.MessageDigest;
import java.util.HashMap;

/**
 * 接口路由参数、一次性save_token和MD5
 */
public class Encrypt {

	private static final String URL = "https://api.example/";

	/**
	 * 加入路由参数api/ctl/act，以及已登录用户的member_id和session_key(调用方已放入的不覆盖)
	 */
	public static void setMap(HashMap<String, String> map, String api, String ctl, String act) {
		map.put("api", api);
		map.put("ctl", ctl);
		map.put("act", act);
		Context context = AppcationHome.getContext();
		// A stored value that is empty is skipped, so a user who is not logged in sends neither
		// key.
		for (String key : new String[]{"member_id", "session_key"}) {
			String value = SharedPreUtils.getString(key, "", context);
			if (!map.containsKey(key) && !TextUtils.isEmpty(value)) {
				map.put(key, value);
			}
		}
	}

	/** 获取一次性save_token，回复在what */
	public static void GetSaveToken(String saveString, Handler handler, int what) {
		GetSaveToken(saveString, handler, what, 0);
	}

	/** arg1 原样放在 msg.arg1 */
	public static void GetSaveToken(String saveString, Handler handler, int what, int arg1) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("save_string", saveString);
		setMap(map, "ml_api", "user", "get_save_token");
		// The five-argument call passes arg1 through, so a caller can tell several token requests
		// apart using the same what.
		Futil.xutils(URL, map, handler, what, arg1);
	}

	/** 获取加密字串 */
	public static String getSaveString() {
		String id = Settings.Secure.getString(AppcationHome.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		// Joins the device ANDROID_ID with the current time in milliseconds, so calls in different
		// milliseconds give different hashes.
		return MD5(id + System.currentTimeMillis());
	}

	public static String MD5(String s) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// x & 0xff turns the signed byte into 0 to 255, and %02x pads it to two digits, so
				// -1 becomes "ff" and 10 becomes "0a". The 16 digest bytes give 32 lowercase hex
				// characters.
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Wraps the checked exceptions from getInstance and getBytes as unchecked, so callers
			// need no try block.
			throw new RuntimeException(e);
		}
	}
}
