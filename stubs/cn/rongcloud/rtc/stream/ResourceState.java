// Stand-in for RongCloud RTCLib's ResourceState (whether a published stream is on).
package cn.rongcloud.rtc.stream;

public enum ResourceState {
	NORMAL, DISABLED
}
