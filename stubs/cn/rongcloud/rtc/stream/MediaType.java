// Stand-in for RongCloud RTCLib's MediaType (kind of a media stream).
package cn.rongcloud.rtc.stream;

public enum MediaType {
	AUDIO, VIDEO
}
