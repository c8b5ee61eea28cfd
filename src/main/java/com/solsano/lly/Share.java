/*
 * Carries a shared post's title, content, images and url between screens as a Parcelable. The
 * Parcel constructor and writeToParcel must read and write the four strings in the same order:
 * title, content, images, url. A new field must be added at the same position in both, or every
 * later string shifts.
 */
package com.solsano.lly;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What sharing a neighbourhood post carries. When the post is being sent, content holds its
 * who_see choice.
 */
public class Share implements Parcelable {
	private String title, content, images, url;

	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public static final Creator<Share> CREATOR = new Creator<Share>() {
		public Share createFromParcel(Parcel source) {
			return new Share(source);
		}

		public Share[] newArray(int size) {
			return new Share[size];
		}
	};

	public Share() {
	}

	protected Share(Parcel in) {
		this.title = in.readString();
		this.content = in.readString();
		this.images = in.readString();
		this.url = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings are written and no file descriptors are involved.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.images);
		dest.writeString(this.url);
	}
}
