// Stand-in for RongCloud RTCLib's RongRTCRemoteUser (another member of a room) and its streams.
package cn.rongcloud.rtc.user;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;

public class RongRTCRemoteUser {
	private final String userId;
	private final List<RongRTCAVInputStream> streams = new ArrayList<>();

	public RongRTCRemoteUser(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public List<RongRTCAVInputStream> getRemoteAVStreams() {
		return streams;
	}

	/**
	 * Succeeds at once without subscribing; the real call subscribes over the network.
	 */
	public void subscribeAvStream(List<RongRTCAVInputStream> streams, RongRTCResultUICallBack callBack) {
		callBack.onSuccess();
	}
}
