// Stand-in for RongCloud IMLib's Conversation (one chat with a target, as the remote IM service lists it).
package io.rong.imlib.model;

public class Conversation {
	private final ConversationType type;
	private final String targetId;
	private Message latest;
	private int unread;

	public Conversation(ConversationType type, String targetId) {
		this.type = type;
		this.targetId = targetId;
	}

	public ConversationType getConversationType() {
		return type;
	}

	public String getTargetId() {
		return targetId;
	}

	public Message getLatestMessage() {
		return latest;
	}

	public void setLatestMessage(Message latest) {
		this.latest = latest;
	}

	/**
	 * The sent time here is read from the latest message and is 0 when there is none, while the
	 * library's Conversation stores it in a field of its own with a setter.
	 */
	public long getSentTime() {
		return latest == null ? 0 : latest.getSentTime();
	}

	public int getUnreadMessageCount() {
		return unread;
	}

	public void setUnreadMessageCount(int unread) {
		this.unread = unread;
	}

	public enum ConversationType {
		NONE(0, "none"), PRIVATE(1, "private"), DISCUSSION(2, "discussion"), GROUP(3, "group"), CHATROOM(4, "chatroom"),
		CUSTOMER_SERVICE(5, "customer_service"), SYSTEM(6, "system"), APP_PUBLIC_SERVICE(7, "app_public_service"),
		PUBLIC_SERVICE(8, "public_service");

		private final int value;
		private final String name;

		ConversationType(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}
}
