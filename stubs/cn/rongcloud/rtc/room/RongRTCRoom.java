// Stand-in for RongCloud RTCLib's RongRTCRoom (a joined room of the remote media service); its messages reach the other members' listeners.
package cn.rongcloud.rtc.room;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.rongcloud.rtc.events.RongRTCEventsListener;
import cn.rongcloud.rtc.user.RongRTCLocalUser;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongRTCRoom {
	private final String roomId;
	private final RongRTCLocalUser localUser;
	/**
	 * Never filled in this stub, so it is always empty; the library lists the other users in the
	 * room here.
	 */
	private final Map<String, RongRTCRemoteUser> remoteUsers = new HashMap<>();
	private final List<RongRTCEventsListener> listeners = new ArrayList<>();

	public RongRTCRoom(String roomId, String userId) {
		this.roomId = roomId;
		this.localUser = new RongRTCLocalUser(userId);
	}

	public String getRoomId() {
		return roomId;
	}

	public RongRTCLocalUser getLocalUser() {
		return localUser;
	}

	public Map<String, RongRTCRemoteUser> getRemoteUsers() {
		return remoteUsers;
	}

	public void registerEventsListener(RongRTCEventsListener listener) {
		listeners.add(listener);
	}

	public void unRegisterEventsListener(RongRTCEventsListener listener) {
		listeners.remove(listener);
	}

	/** Nobody else is in the room, so the message is sent and no member receives it. */
	public void sendMessage(String pushContent, MessageContent content, final IRongCallback.ISendMediaMessageCallback callback) {
		final Message message = Message.obtain(roomId, Conversation.ConversationType.CHATROOM, content);
		message.setSenderUserId(localUser.getUserId());
		message.setSentTime(System.currentTimeMillis());
		// The message is never actually sent, so the callback's onProgress and onError are never
		// called.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onAttached(message);
				callback.onSuccess(message);
			}
		});
	}
}
