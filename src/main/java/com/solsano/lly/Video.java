/*
 * Holds one post video as five strings and passes between screens as a Parcelable. The field order
 * in writeToParcel and in the Parcel constructor must match exactly.
 */
package com.solsano.lly;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of a neighbourhood post: the file, its thumbnail image, its length and the
 * thumbnail's width and height, all kept as strings.
 */
public class Video implements Parcelable {
	/**
	 * ico_width and ico_height have setters only, so they are written and parcelled but never read
	 * back through this class.
	 */
	private String video_file, video_img, video_time, ico_width, ico_height;

	public String getVideo_file() {
		return video_file;
	}
	public void setVideo_file(String video_file) {
		this.video_file = video_file;
	}
	public String getVideo_img() {
		return video_img;
	}
	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}
	public String getVideo_time() {
		return video_time;
	}
	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}
	public void setIco_width(String ico_width) {
		this.ico_width = ico_width;
	}
	public void setIco_height(String ico_height) {
		this.ico_height = ico_height;
	}

	public static final Creator<Video> CREATOR = new Creator<Video>() {
		public Video createFromParcel(Parcel source) {
			return new Video(source);
		}

		public Video[] newArray(int size) {
			return new Video[size];
		}
	};

	public Video() {
	}

	/**
	 * Reads in the order writeToParcel writes: file, image, time, width, height. Since every value
	 * is a string, swapping two lines would mix the values without any error.
	 */
	protected Video(Parcel in) {
		this.video_file = in.readString();
		this.video_img = in.readString();
		this.video_time = in.readString();
		this.ico_width = in.readString();
		this.ico_height = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.video_file);
		dest.writeString(this.video_img);
		dest.writeString(this.video_time);
		dest.writeString(this.ico_width);
		dest.writeString(this.ico_height);
	}
}
