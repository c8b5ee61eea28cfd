// Stand-in for RongCloud RTCLib's RTCErrorCode (failure codes of the remote media service).
package cn.rongcloud.rtc;

public enum RTCErrorCode {
	/**
	 * Only two of the library's many error codes are defined here.
	 */
	RongRTCCodeNotConnected(50001, "IM未连接"), RongRTCCodeNotInRoom(50002, "不在房间中");

	private final int value;
	private final String reason;

	RTCErrorCode(int value, String reason) {
		this.value = value;
		this.reason = reason;
	}

	public int getValue() {
		return value;
	}

	public String gerReason() {
		return reason;
	}
}
