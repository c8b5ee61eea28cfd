// Stand-in for RongCloud IMLib's MessageContent: base of every message body; encode() gives its wire bytes.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
	public MessageContent() {
	}

	public MessageContent(byte[] data) {
	}

	public abstract byte[] encode();
}
