// Stand-in for RongCloud IMLib's RongIMClient (remote IM service): an in-memory message store shared by every client in this process.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SendMessageOption;

public class RongIMClient {
	private static final RongIMClient INSTANCE = new RongIMClient();
	private static final List<Message> STORE = new ArrayList<>();
	private static int nextId = 1;
	private String userId;
	private ConnectionStatusListener statusListener;
	private OnReceiveMessageListener receiveListener;

	public static RongIMClient getInstance() {
		return INSTANCE;
	}

	/**
	 * Every call here finishes on the main thread through a Handler, with no network at all, where
	 * the SDK works through its own service and a server.
	 */
	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** The server resolves a token to its user: the part before the first '@' (the whole token without one). */
	public void connect(final String token, final ConnectCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
					if (callback != null) callback.onTokenIncorrect();
					return;
				}
				int at = token.indexOf('@');
				userId = at > 0 ? token.substring(0, at) : token;
				setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
				if (callback != null) callback.onSuccess(userId);
			}
		});
	}

	public void logout() {
		userId = null;
		setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
	}

	public String getCurrentUserId() {
		return userId;
	}

	public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
		return userId == null ? ConnectionStatusListener.ConnectionStatus.DISCONNECTED : ConnectionStatusListener.ConnectionStatus.CONNECTED;
	}

	public void setConnectionStatusListener(ConnectionStatusListener listener) {
		statusListener = listener;
	}

	public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveListener = listener;
	}

	private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
		if (statusListener != null) statusListener.onChanged(status);
	}

	public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
		sendMessage(message, pushContent, pushData, null, callback);
	}

	public void sendMessage(final Message message, final String pushContent, final String pushData, SendMessageOption option, final IRongCallback.ISendMessageCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				if (userId == null) {
					if (callback != null) callback.onError(message, ErrorCode.IPC_DISCONNECT);
					return;
				}
				synchronized (STORE) {
					message.setMessageId(nextId++);
					message.setSenderUserId(userId);
					message.setSentTime(System.currentTimeMillis());
					STORE.add(message);
				}
				if (callback != null) {
					callback.onAttached(message);
					callback.onSuccess(message);
				}
				if (userId.equals(message.getTargetId())) {
					if (receiveListener != null) receiveListener.onReceived(message, 0);
				}
			}
		});
	}

	/** The messages between the connected user and targetId, oldest first. */
	public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
		List<Message> list = new ArrayList<>();
		synchronized (STORE) {
			for (Message m : STORE) {
				if (m.getConversationType() == type && targetId.equals(peer(m))) list.add(m);
			}
		}
		return list;
	}

	private String peer(Message m) {
		if (userId == null) return null;
		if (userId.equals(m.getSenderUserId())) return m.getTargetId();
		if (userId.equals(m.getTargetId())) return m.getSenderUserId();
		return null;
	}

	public void getConversationList(final ResultCallback<List<Conversation>> callback, final Conversation.ConversationType... types) {
		post(new Runnable() {
			@Override
			public void run() {
				if (userId == null) {
					callback.onError(ErrorCode.IPC_DISCONNECT);
					return;
				}
				List<Conversation.ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
				Map<String, Conversation> map = new LinkedHashMap<>();
				synchronized (STORE) {
					for (Message m : STORE) {
						String peer = peer(m);
						if (peer == null || (wanted != null && !wanted.contains(m.getConversationType()))) continue;
						String key = m.getConversationType().getName() + "/" + peer;
						Conversation c = map.get(key);
						if (c == null) map.put(key, c = new Conversation(m.getConversationType(), peer));
						c.setLatestMessage(m);
						// Every message from the other side counts as unread, since this store
						// keeps no read state; the SDK tracks unread counts and can clear them.
						if (!userId.equals(m.getSenderUserId())) c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
					}
				}
				List<Conversation> list = new ArrayList<>(map.values());
				// Ordered only by the time of the latest message, newest first; the SDK also puts
				// pinned conversations first.
				Collections.sort(list, new Comparator<Conversation>() {
					@Override
					public int compare(Conversation a, Conversation b) {
						return Long.compare(b.getSentTime(), a.getSentTime());
					}
				});
				callback.onSuccess(list);
			}
		});
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class ConnectCallback extends ResultCallback<String> {
		public abstract void onTokenIncorrect();
	}

	public interface OnReceiveMessageListener {
		boolean onReceived(Message message, int left);
	}

	public interface ConnectionStatusListener {
		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT, SERVER_INVALID
		}
	}

	/**
	 * Only three codes here; the SDK defines many more.
	 */
	public enum ErrorCode {
		UNKNOWN(-1, "unknown"), IPC_DISCONNECT(-2, "not connected"), RC_NET_UNAVAILABLE(30002, "network unavailable");

		private final int code;
		private final String msg;

		ErrorCode(int code, String msg) {
			this.code = code;
			this.msg = msg;
		}

		public int getValue() {
			return code;
		}

		public String getMessage() {
			return msg;
		}
	}
}
