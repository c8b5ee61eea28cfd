// Stand-in for RongCloud Push's PushNotificationMessage (one push from the remote push service).
package io.rong.push.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class PushNotificationMessage implements Parcelable {
	private String objectName;
	private String pushContent;
	private String pushData;

	public PushNotificationMessage(String objectName, String pushContent, String pushData) {
		this.objectName = objectName;
		this.pushContent = pushContent;
		this.pushData = pushData;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getPushContent() {
		return pushContent;
	}

	public String getPushData() {
		return pushData;
	}

	@Override
	public String toString() {
		return "PushNotificationMessage{objectName=" + objectName + ", pushContent=" + pushContent + ", pushData=" + pushData + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(objectName);
		dest.writeString(pushContent);
		dest.writeString(pushData);
	}

	public static final Creator<PushNotificationMessage> CREATOR = new Creator<PushNotificationMessage>() {
		@Override
		public PushNotificationMessage createFromParcel(Parcel in) {
			return new PushNotificationMessage(in.readString(), in.readString(), in.readString());
		}

		@Override
		public PushNotificationMessage[] newArray(int size) {
			return new PushNotificationMessage[size];
		}
	};
}
