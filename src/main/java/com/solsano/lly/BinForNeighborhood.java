/*
 * Holds one post as strings, plus nested lists of images, videos, comments, likes and a second
 * comment list, and a Share object, so it can be carried between Android components through a
 * Parcel. Getters and setters only read or write fields. The real logic is Parcelable:
 * writeToParcel emits every field in a fixed order, and the protected Parcel constructor reads
 * them back in that same order, with CREATOR calling that constructor. Any field that is added or
 * reordered must change both methods together, or every later read picks up the wrong value.
 */
package com.solsano.lly;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BinForNeighborhood implements Parcelable {
	/**
	 * CREATOR is the static field the Parcel framework looks up to rebuild instances; newArray
	 * only allocates a null-filled array of the requested size.
	 */
	public static final Creator<BinForNeighborhood> CREATOR = new Creator<BinForNeighborhood>() {
		public BinForNeighborhood createFromParcel(Parcel source) {
			return new BinForNeighborhood(source);
		}

		public BinForNeighborhood[] newArray(int size) {
			return new BinForNeighborhood[size];
		}
	};
	/**
	 * Every scalar field is a String, including counts and flags such as likes, comments and
	 * is_like, so callers parse or compare them as text.
	 */
	String news_id;
	String member_id;
	String nick_name;
	String sex;
	String avatar;
	String community_id;
	String city_id;
	String community_name;
	String post_location;
	String news_content;
	String post_time;
	String nosee;
	String likes;

	String is_like;
	String comments;

	String is_me;

	String property_id;

	private List<Image> images;

	private List<Video> videos;
	private List<Comment_list> comment_list;

	Share share;
	/**
	 * These two lists are stored as likeListItems and commentList2Items, but their accessors are
	 * named getLike_list/setLike_list and getComment_list2/setComment_list2.
	 */
	private List<like_list> likeListItems;
	private List<comment_list2> commentList2Items;

	public String getProperty_id() {
		return property_id;
	}

	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getIs_me() {
		return is_me;
	}

	public void setIs_me(String is_me) {
		this.is_me = is_me;
	}

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

	public List<like_list> getLike_list() {
		return likeListItems;
	}

	public void setLike_list(List<like_list> like_list) {
		this.likeListItems = like_list;
	}

	public List<comment_list2> getComment_list2() {
		return commentList2Items;
	}

	public void setComment_list2(List<comment_list2> comment_list2) {
		this.commentList2Items = comment_list2;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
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

	public String getCommunity_id() {
		return community_id;
	}

	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getPost_location() {
		return post_location;
	}

	public void setPost_location(String post_location) {
		this.post_location = post_location;
	}

	public String getNews_content() {
		return news_content;
	}

	public void setNews_content(String news_content) {
		this.news_content = news_content;
	}

	public String getPost_time() {
		return post_time;
	}

	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}

	public String getNosee() {
		return nosee;
	}

	public void setNosee(String nosee) {
		this.nosee = nosee;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}


	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public List<Comment_list> getComment_list() {
		return comment_list;
	}

	public void setComment_list(List<Comment_list> comment_list) {
		this.comment_list = comment_list;
	}

	/**
	 * The no-arg constructor leaves every field null, for callers that fill the object through
	 * setters.
	 */
	public BinForNeighborhood() {
		super();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no written field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.news_id);
		dest.writeString(this.member_id);
		dest.writeString(this.nick_name);
		dest.writeString(this.sex);
		dest.writeString(this.avatar);
		dest.writeString(this.community_id);
		dest.writeString(this.city_id);
		dest.writeString(this.community_name);
		dest.writeString(this.post_location);
		dest.writeString(this.news_content);
		dest.writeString(this.post_time);
		dest.writeString(this.nosee);
		dest.writeString(this.likes);
		dest.writeString(this.is_like);
		dest.writeString(this.comments);

		// is_me and property_id come right after the fifteen leading strings, both here and in the
		// Parcel constructor, and their positions must stay matched.
		dest.writeString(this.is_me);
		dest.writeString(this.property_id);
		// writeTypedList writes a marker for a null list, so a null list comes back null from
		// createTypedArrayList rather than empty.
		dest.writeTypedList(this.images);
		dest.writeTypedList(this.videos);
		dest.writeTypedList(this.comment_list);
		// share is written with its class name so that readParcelable can restore it, using
		// Share's class loader on the read side.
		dest.writeParcelable(this.share, flags);
		dest.writeTypedList(this.likeListItems);
		dest.writeTypedList(this.commentList2Items);
	}

	protected BinForNeighborhood(Parcel in) {
		this.news_id = in.readString();
		this.member_id = in.readString();
		this.nick_name = in.readString();
		this.sex = in.readString();
		this.avatar = in.readString();
		this.community_id = in.readString();
		this.city_id = in.readString();
		this.community_name = in.readString();
		this.post_location = in.readString();
		this.news_content = in.readString();
		this.post_time = in.readString();
		this.nosee = in.readString();
		this.likes = in.readString();
		this.is_like = in.readString();
		this.comments = in.readString();

		this.is_me = in.readString();
		this.property_id = in.readString();
		// Each createTypedArrayList needs the CREATOR of the element type written at the same
		// position in writeToParcel.
		this.images = in.createTypedArrayList(Image.CREATOR);
		this.videos = in.createTypedArrayList(Video.CREATOR);
		this.comment_list = in.createTypedArrayList(Comment_list.CREATOR);
		this.share = in.readParcelable(Share.class.getClassLoader());
		this.likeListItems = in.createTypedArrayList(like_list.CREATOR);
		this.commentList2Items = in.createTypedArrayList(comment_list2.CREATOR);
	}
}
