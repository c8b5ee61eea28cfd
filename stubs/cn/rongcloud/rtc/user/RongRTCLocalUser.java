// Stand-in for RongCloud RTCLib's RongRTCLocalUser (this device in a room): publishing the default streams succeeds.
package cn.rongcloud.rtc.user;

import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.stream.local.RongRTCVideoOutputStream;

public class RongRTCLocalUser {
	private final String userId;
	private final RongRTCVideoOutputStream videoStream = new RongRTCVideoOutputStream();

	public RongRTCLocalUser(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public RongRTCVideoOutputStream getDefaultVideoStream() {
		return videoStream;
	}

	public void publishDefaultAVStream(RongRTCResultUICallBack callBack) {
		callBack.onSuccess();
	}
}
