package com.jalrito.net.netstate;

/**
 * 网络状态改变时，该类是被观察者
 */
public class AbNetChangeObserver {

	/**
	 * 网络连接时回调
	 * @param type
	 */
	public void onConnect(NetworkUtils.NetType type) {
	}

	/**
	 * 网络断开时回调
	 */
	public void onDisConnect() {

	}

}
