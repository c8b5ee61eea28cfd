// Stand-in for RongCloud IMKit's Event: the kit's event types, posted to its screens (carry nothing the app reads).
package io.rong.imkit.model;

/**
 * These events carry no data here, unlike the kit's, which hold the message, conversation or ids
 * they concern.
 */
public class Event {
	public static class SyncReadStatusEvent {
	}

	public static class ReadReceiptEvent {
	}

	public static class AudioListenedEvent {
	}

	public static class OnReceiveMessageEvent {
	}

	public static class MessageLeftEvent {
	}

	public static class MessageRecallEvent {
	}

	public static class RemoteMessageRecallEvent {
	}

	public static class ConnectEvent {
	}

	public static class CreateDiscussionEvent {
	}

	public static class DraftEvent {
	}

	public static class PublicServiceFollowableEvent {
	}

	public static class ConversationUnreadEvent {
	}

	public static class ConversationTopEvent {
	}

	public static class ConversationRemoveEvent {
	}

	public static class ClearConversationEvent {
	}

	public static class MessageDeleteEvent {
	}

	public static class ConversationNotificationEvent {
	}

	public static class MessagesClearEvent {
	}

	public static class OnMessageSendErrorEvent {
	}

	public static class QuitDiscussionEvent {
	}

	public static class QuitGroupEvent {
	}

}
