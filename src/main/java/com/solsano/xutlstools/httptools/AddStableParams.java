/*
 * Puts a fixed device id, key and secret into the given parameter map in place and returns that
 * same map, so the call can be chained when building a POST body. Existing values under did, dkey
 * and dsecret are overwritten.
 */
package com.solsano.xutlstools.httptools;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * 	添加通用参数
 */
public class AddStableParams {

	private static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);

	private static String KEY = "YOUR_KEY";

	/**
	 * 添加通用参数
	 *
	 * @param map
	 * @return
	 */
	public static HashMap<String, String> addStableParams(HashMap<String, String> map) {

		// 设备id
		map.put("did", "2");
		// API KEY
		map.put("dkey", "YOUR_API_KEY");
		// API SECRET
		map.put("dsecret", "YOUR_API_SECRET");

		return map;
	}

}
