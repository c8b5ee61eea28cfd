package com.solsano.util;

import android.content.pm.PackageManager;

import com.solsano.xutlstools.httptools.AppcationHome;

/**
 * 判断地图应用是否安装
 */
public class PackageManagerUtil {

	public static boolean haveBaiduMap() {
		return isInstalled("com.baidu.BaiduMap");
	}

	public static boolean haveGaodeMap() {
		return isInstalled("com.autonavi.minimap");
	}

	private static boolean isInstalled(String packageName) {
		try {
			AppcationHome.getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
