/*
 * Namespace for the three-value network type: Wi-Fi, mobile data or no connection.
 */
package com.jalrito.net.netstate;

/**
 * 网络状态工具
 */
public class NetworkUtils {

	/** 网络类型 */
	public enum NetType {
		WIFI, MOBILE, NONE
	}
}
