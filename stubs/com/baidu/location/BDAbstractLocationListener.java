// Stand-in for Baidu's BDAbstractLocationListener (receives fixes from the location device).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
	public abstract void onReceiveLocation(BDLocation location);
}
