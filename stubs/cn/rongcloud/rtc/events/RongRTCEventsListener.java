// Stand-in for RongCloud RTCLib's RongRTCEventsListener (events of a joined room on the remote media service).
package cn.rongcloud.rtc.events;

import java.util.List;

import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;
import io.rong.imlib.model.Message;

public interface RongRTCEventsListener {
	void onRemoteUserPublishResource(RongRTCRemoteUser remoteUser, List<RongRTCAVInputStream> streams);

	void onRemoteUserUnPublishResource(RongRTCRemoteUser remoteUser, List<RongRTCAVInputStream> streams);

	void onRemoteUserAudioStreamMute(RongRTCRemoteUser remoteUser, RongRTCAVInputStream stream, boolean mute);

	void onRemoteUserVideoStreamEnabled(RongRTCRemoteUser remoteUser, RongRTCAVInputStream stream, boolean enable);

	void onUserJoined(RongRTCRemoteUser remoteUser);

	void onUserLeft(RongRTCRemoteUser remoteUser);

	void onUserOffline(RongRTCRemoteUser remoteUser);

	void onVideoTrackAdd(String userId, String tag);

	void onFirstFrameDraw(String userId, String tag);

	void onLeaveRoom();

	void onReceiveMessage(Message message);
}
