// Stand-in for RongCloud RTCLib's RongRTCEngine (remote media service + camera/mic device): rooms held in memory, where no remote party ever joins.
package cn.rongcloud.rtc;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.room.RongRTCRoom;
import io.rong.imlib.RongIMClient;

public class RongRTCEngine {
	private static final RongRTCEngine INSTANCE = new RongRTCEngine();
	private final Map<String, RongRTCRoom> rooms = new HashMap<>();

	public static RongRTCEngine getInstance() {
		return INSTANCE;
	}

	public RongRTCVideoView createVideoView(Context context) {
		return new RongRTCVideoView(context);
	}

	/**
	 * The room is made locally and reported joined at once, with no server contact; the library
	 * joins over the network and can fail for many other reasons.
	 */
	public void joinRoom(String roomId, JoinRoomUICallBack callBack) {
		String userId = RongIMClient.getInstance().getCurrentUserId();
		if (userId == null || roomId == null || roomId.isEmpty()) {
			callBack.onFailed(RTCErrorCode.RongRTCCodeNotConnected);
			return;
		}
		RongRTCRoom room = new RongRTCRoom(roomId, userId);
		rooms.put(roomId, room);
		callBack.onSuccess(room);
	}

	public void quitRoom(String roomId, RongRTCResultUICallBack callBack) {
		RongRTCRoom room = rooms.remove(roomId);
		if (room == null) callBack.onFailed(RTCErrorCode.RongRTCCodeNotInRoom);
		else callBack.onSuccess();
	}
}
