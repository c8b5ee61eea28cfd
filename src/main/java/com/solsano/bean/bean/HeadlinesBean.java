/*
 * Gson fills return_data with the articles of one category. Each article is Parcelable:
 * writeToParcel writes its ten strings in a fixed order, and CREATOR rebuilds it through the
 * protected constructor, which reads them back in that same order. setReturn_data lets a caller
 * replace the whole list after parsing.
 */
package com.solsano.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One category of articles (news, government affairs, health ...) and its articles as the
 * article lists show them.
 */
public class HeadlinesBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}
	public void setReturn_data(List<ReturnDataBean> return_data) {
		this.return_data = return_data;
	}

	/**
	 * An article; it goes to the article screens as the Parcelable extra "data".
	 */
	public static class ReturnDataBean implements Parcelable {
		/**
		 * All ten values are strings, and their parcel position follows this declaration order; a
		 * new field must be added at the same position in both the Parcel constructor and
		 * writeToParcel.
		 */
		private String article_id, article_title, big_title, article_content, article_url, cover_photo, big_cover_photo, date, post_time, tag;

		public String getArticle_id() {
			return article_id;
		}
		public void setArticle_id(String article_id) {
			this.article_id = article_id;
		}
		public String getArticle_title() {
			return article_title;
		}
		public void setArticle_title(String article_title) {
			this.article_title = article_title;
		}
		public String getBig_title() {
			return big_title;
		}
		public void setBig_title(String big_title) {
			this.big_title = big_title;
		}
		public String getArticle_content() {
			return article_content;
		}
		public void setArticle_content(String article_content) {
			this.article_content = article_content;
		}
		public String getArticle_url() {
			return article_url;
		}
		public void setArticle_url(String article_url) {
			this.article_url = article_url;
		}
		public String getCover_photo() {
			return cover_photo;
		}
		public void setCover_photo(String cover_photo) {
			this.cover_photo = cover_photo;
		}
		public String getBig_cover_photo() {
			return big_cover_photo;
		}
		public void setBig_cover_photo(String big_cover_photo) {
			this.big_cover_photo = big_cover_photo;
		}
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public String getPost_time() {
			return post_time;
		}
		public void setPost_time(String post_time) {
			this.post_time = post_time;
		}
		/**
		 * tag has no setter, so it is only set by Gson or by the Parcel constructor.
		 */
		public String getTag() {
			return tag;
		}

		/**
		 * Found by Android through reflection, so the name and its public static final modifiers
		 * must stay.
		 */
		public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
			public ReturnDataBean createFromParcel(Parcel source) {
				return new ReturnDataBean(source);
			}

			public ReturnDataBean[] newArray(int size) {
				return new ReturnDataBean[size];
			}
		};

		public ReturnDataBean() {
		}

		/**
		 * Mirrors writeToParcel read for read. For example, if date and post_time were read in
		 * swapped order, each would silently receive the other's text.
		 */
		protected ReturnDataBean(Parcel in) {
			this.article_id = in.readString();
			this.article_title = in.readString();
			this.big_title = in.readString();
			this.article_content = in.readString();
			this.article_url = in.readString();
			this.cover_photo = in.readString();
			this.big_cover_photo = in.readString();
			this.date = in.readString();
			this.post_time = in.readString();
			this.tag = in.readString();
		}

		@Override
		public int describeContents() {
			// Returns 0 because no file descriptors are carried.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.article_id);
			dest.writeString(this.article_title);
			dest.writeString(this.big_title);
			dest.writeString(this.article_content);
			dest.writeString(this.article_url);
			dest.writeString(this.cover_photo);
			dest.writeString(this.big_cover_photo);
			dest.writeString(this.date);
			dest.writeString(this.post_time);
			dest.writeString(this.tag);
		}
	}
}
