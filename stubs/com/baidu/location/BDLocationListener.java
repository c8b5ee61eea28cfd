// Stand-in for Baidu's BDLocationListener (older form of the location device's listener).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
