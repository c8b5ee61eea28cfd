// Stand-in for RongCloud IMKit's UIConversation (UI kit): one row of the conversation list.
package io.rong.imkit.model;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class UIConversation {
	private final Conversation conversation;
	private final String title;

	public UIConversation(Conversation conversation, String title) {
		this.conversation = conversation;
		this.title = title;
	}

	/** The text a message body shows in lists. */
	public static String summary(MessageContent content) {
		if (content instanceof TextMessage) return ((TextMessage) content).getContent();
		MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
		return "[" + (tag == null ? "消息" : tag.value()) + "]";
	}

	public Conversation.ConversationType getConversationType() {
		return conversation.getConversationType();
	}

	public String getConversationTargetId() {
		return conversation.getTargetId();
	}

	public String getUIConversationTitle() {
		return title;
	}

	public String getConversationContent() {
		return conversation.getLatestMessage() == null ? "" : summary(conversation.getLatestMessage().getContent());
	}

	public long getUIConversationTime() {
		return conversation.getSentTime();
	}

	public int getUnReadMessageCount() {
		return conversation.getUnreadMessageCount();
	}
}
