/*
 * Carries an intercom signal as three strings (state, name, content) through the IM library.
 * encode writes them as a UTF-8 JSON object, and the byte[] constructor reads such bytes back.
 * writeToParcel and CREATOR move the same three values between Android components in a fixed
 * order.
 */
package com.solsano.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The door intercom's signal message (CALL, OPEN, ANSWER, REJECT, HANGUP, RECEIVE, BUSY): state, caller name, content.
 */
@MessageTag(value = "app:call", flag = MessageTag.NONE)
public class CallDoorMessage extends MessageContent {
	private String state, name, content;

	/**
	 * Missing keys become empty strings through optString; bytes that are not valid JSON leave all
	 * three fields null.
	 */
	public CallDoorMessage(byte[] data) {
		try {
			JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
			state = json.optString("state");
			name = json.optString("name");
			content = json.optString("content");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private CallDoorMessage(String state, String name, String content) {
		this.state = state;
		this.name = name;
		this.content = content;
	}

	/**
	 * obtain is the factory for outgoing messages, since the field constructor stays private.
	 */
	public static CallDoorMessage obtain(String state, String name, String content) {
		return new CallDoorMessage(state, name, content);
	}

	public String getState() {
		return state;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	@Override
	public byte[] encode() {
		try {
			return new JSONObject().put("state", state).put("name", name).put("content", content).toString()
					.getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			// If building the JSON fails, an empty array is returned instead of an exception.
			return new byte[0];
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// CREATOR reads in exactly this order (state, name, content), so both must change
		// together.
		dest.writeString(state);
		dest.writeString(name);
		dest.writeString(content);
	}

	public static final Parcelable.Creator<CallDoorMessage> CREATOR = new Parcelable.Creator<CallDoorMessage>() {
		@Override
		public CallDoorMessage createFromParcel(Parcel in) {
			return new CallDoorMessage(in.readString(), in.readString(), in.readString());
		}

		@Override
		public CallDoorMessage[] newArray(int size) {
			return new CallDoorMessage[size];
		}
	};
}
