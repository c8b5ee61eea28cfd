/*
 * Holds one person who liked a post, as four strings, and passes between screens as a Parcelable.
 */
package com.solsano.lly;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A neighbour who liked a post.
 */
public class like_list implements Parcelable {
	/**
	 * Only nick_name has a getter. member_id, sex and avatar are set and parcelled but never read
	 * through this class.
	 */
	private String member_id, nick_name, sex, avatar;

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public static final Creator<like_list> CREATOR = new Creator<like_list>() {
		public like_list createFromParcel(Parcel source) {
			return new like_list(source);
		}

		public like_list[] newArray(int size) {
			return new like_list[size];
		}
	};

	public like_list() {
	}

	/**
	 * The order must match writeToParcel: member_id, nick_name, sex, avatar. A mismatch shifts
	 * every later string into the wrong field.
	 */
	protected like_list(Parcel in) {
		this.member_id = in.readString();
		this.nick_name = in.readString();
		this.sex = in.readString();
		this.avatar = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.member_id);
		dest.writeString(this.nick_name);
		dest.writeString(this.sex);
		dest.writeString(this.avatar);
	}
}
