// Stand-in for RongCloud IMKit's RongIM (remote IM service + UI kit entry): connects through the in-memory RongIMClient and opens the kit's chat screen.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
	private static final RongIM INSTANCE = new RongIM();
	private static final Map<String, UserInfo> USERS = new HashMap<>();
	private static final List<RongIMClient.OnReceiveMessageListener> RECEIVERS = new ArrayList<>();
	private static final List<RongIMClient.ConnectionStatusListener> WATCHERS = new ArrayList<>();
	private static UserInfoProvider provider;
	private static RongIMClient.OnReceiveMessageListener appReceiver;
	private static RongIMClient.ConnectionStatusListener appWatcher;

	static {
		RongIMClient.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int left) {
				boolean done = appReceiver != null && appReceiver.onReceived(message, left);
				for (RongIMClient.OnReceiveMessageListener l : new ArrayList<>(RECEIVERS)) l.onReceived(message, left);
				return done;
			}
		});
		RongIMClient.getInstance().setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
			@Override
			public void onChanged(ConnectionStatus status) {
				if (appWatcher != null) appWatcher.onChanged(status);
				for (RongIMClient.ConnectionStatusListener l : new ArrayList<>(WATCHERS)) l.onChanged(status);
			}
		});
	}

	public static void init(Context context) {
		RongContext.init(context);
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.getInstance().connect(token, callback);
		return RongIMClient.getInstance();
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		appWatcher = listener;
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		appReceiver = listener;
	}

	public static void setUserInfoProvider(UserInfoProvider userInfoProvider, boolean isCacheUserInfo) {
		// isCacheUserInfo is ignored, and getUserInfo always keeps what the provider returns in
		// USERS. In IMKit, false means the provider is asked again instead of the result being
		// cached.
		provider = userInfoProvider;
	}

	/**
	 * The body is empty, so nothing is registered. In IMKit this call registers a custom message
	 * class so that it can be sent and decoded.
	 */
	public static void registerMessageType(Class<? extends MessageContent> type) {
	}

	/** Kit screens follow incoming messages and connection changes through these. */
	public static void addKitListener(RongIMClient.OnReceiveMessageListener receiver, RongIMClient.ConnectionStatusListener watcher) {
		RECEIVERS.add(receiver);
		WATCHERS.add(watcher);
	}

	public static void removeKitListener(RongIMClient.OnReceiveMessageListener receiver, RongIMClient.ConnectionStatusListener watcher) {
		RECEIVERS.remove(receiver);
		WATCHERS.remove(watcher);
	}

	public void logout() {
		RongIMClient.getInstance().logout();
	}

	public void disconnect() {
		// This does the same as logout. In IMKit, disconnect keeps push notifications coming,
		// while logout stops them.
		RongIMClient.getInstance().logout();
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		USERS.put(userInfo.getUserId(), userInfo);
	}

	public UserInfo getUserInfo(String userId) {
		UserInfo info = USERS.get(userId);
		if (info == null && provider != null && (info = provider.getUserInfo(userId)) != null) USERS.put(userId, info);
		return info;
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
	}

	public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
				.appendPath(type.getName()).appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		Intent intent = new Intent(context, ConversationActivity.class).setData(uri);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}
}
