/*
 * Holds guide categories parsed by Gson and lets one guide article pass between screens as a
 * Parcel. The article is written as a single string array and rebuilt from it by position.
 */
package com.solsano.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Gson reply of property/guide: guide categories, each with its articles.
 */
public class BanshizhinanBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private String sort_name;
		private List<GuideListBean> guide_list;

		public String getSort_name() {
			return sort_name;
		}

		public List<GuideListBean> getGuide_list() {
			return guide_list;
		}

		/** One guide article; passed to the detail page as a Parcelable extra. */
		public static class GuideListBean implements Parcelable {
			/**
			 * article_id has no getter but still goes through the Parcel.
			 */
			private String article_id, article_title, article_content, post_time;

			public String getArticle_title() {
				return article_title;
			}

			public String getArticle_content() {
				return article_content;
			}

			public String getPost_time() {
				return post_time;
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				// Index order is the contract with createFromParcel: 0 id, 1 title, 2 content, 3
				// post time. Null fields travel as null array entries.
				dest.writeStringArray(new String[]{article_id, article_title, article_content, post_time});
			}

			public static final Creator<GuideListBean> CREATOR = new Creator<GuideListBean>() {
				@Override
				public GuideListBean createFromParcel(Parcel in) {
					// Expects the four-element array written above; a shorter one throws
					// ArrayIndexOutOfBoundsException.
					String[] a = in.createStringArray();
					GuideListBean b = new GuideListBean();
					b.article_id = a[0];
					b.article_title = a[1];
					b.article_content = a[2];
					b.post_time = a[3];
					return b;
				}

				@Override
				public GuideListBean[] newArray(int size) {
					return new GuideListBean[size];
				}
			};
		}
	}
}
