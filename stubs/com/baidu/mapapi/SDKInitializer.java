// Stand-in for Baidu Map's SDKInitializer (map/search service start-up; nothing to load here).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
