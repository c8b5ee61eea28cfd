/*
 * Holds one comment on a post as strings: the ids of the comment, its author and the post, the
 * author's profile fields, and the text, location and time. It is Parcelable so it can travel
 * inside BinForNeighborhood's comment_list. writeToParcel and the protected Parcel constructor use
 * the same nine-field order, which must stay in step. toString prints every field for logging.
 */
package com.solsano.lly;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment_list implements Parcelable {
	/**
	 * BinForNeighborhood passes this CREATOR to createTypedArrayList to rebuild each list element.
	 */
	public static final Creator<Comment_list> CREATOR = new Creator<Comment_list>() {
		public Comment_list createFromParcel(Parcel source) {
			return new Comment_list(source);
		}

		public Comment_list[] newArray(int size) {
			return new Comment_list[size];
		}
	};
	String newscom_id;
	String member_id;
	String post_location;
	String nick_name;
	String sex;
	String avatar;
	String news_id;
	String comment;

	String post_time;

	public String getNewscom_id() {
		return newscom_id;
	}

	public void setNewscom_id(String newscom_id) {
		this.newscom_id = newscom_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getPost_location() {
		return post_location;
	}

	public void setPost_location(String post_location) {
		this.post_location = post_location;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}


	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	@Override
	public String toString() {
		// Fields are joined by string concatenation, so a null field prints as the text null.
		return "comment_list [newscom_id=" + newscom_id + ", member_id="
				+ member_id + ", post_location=" + post_location
				+ ", nick_name=" + nick_name + ", sex=" + sex + ", avatar="
				+ avatar + ", news_id=" + news_id + ", comment=" + comment
				+ ", post_time=" + post_time + "]";
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is newscom_id, member_id, post_location, nick_name, sex, avatar,
		// news_id, comment, post_time, and the Parcel constructor below reads exactly this
		// sequence.
		dest.writeString(this.newscom_id);
		dest.writeString(this.member_id);
		dest.writeString(this.post_location);
		dest.writeString(this.nick_name);
		dest.writeString(this.sex);
		dest.writeString(this.avatar);
		dest.writeString(this.news_id);
		dest.writeString(this.comment);
		dest.writeString(this.post_time);
	}

	/**
	 * Use this constructor to build a comment through setters; all fields start null.
	 */
	public Comment_list() {
		super();
	}

	protected Comment_list(Parcel in) {
		this.newscom_id = in.readString();
		this.member_id = in.readString();
		this.post_location = in.readString();
		this.nick_name = in.readString();
		this.sex = in.readString();
		this.avatar = in.readString();
		this.news_id = in.readString();
		this.comment = in.readString();
		this.post_time = in.readString();
	}
}
