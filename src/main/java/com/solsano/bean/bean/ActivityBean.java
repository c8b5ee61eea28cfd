/*
 * Carries the community activity list from the JSON reply to the screens. Gson fills return_data
 * and each ReturnDataBean by field name. An activity is then flattened into a Parcel by
 * writeToParcel and rebuilt by the Parcel constructor through CREATOR, and its three nested lists
 * go through their own CREATORs. A Parcel has no field names, so the write order and the read
 * order must stay identical; adding, removing or reordering a field on only one side shifts every
 * later value into the wrong field. EntryListBean, FavListBean and ImagesJsonBean follow the same
 * rule.
 */
package com.solsano.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Gson reply of the community activity lists: each activity with who joined it (entry_list), who
 * is interested (fav_list) and its pictures. An activity goes to its detail screens as the
 * Parcelable extra "data".
 */
public class ActivityBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean implements Parcelable {
		/**
		 * All values are strings as the reply sends them. is_free and is_check start as empty
		 * strings: Gson builds the object through the no-argument constructor, so when the reply
		 * omits these keys they read as empty rather than null. Other keys that are left out stay
		 * null.
		 */
		private String activity_id, subject, content, address, start_time, end_time, pepole_limit, is_free = "", activity_fee, is_check = "", is_fav, is_me, member_id, nick_name, sex, avatar, post_time, community_id, community_name, chat_account, chat_pwd;
		private List<EntryListBean> entry_list;
		private List<FavListBean> fav_list;
		private List<ImagesJsonBean> images_json;

		public String getActivity_id() {
			return activity_id;
		}
		public String getSubject() {
			return subject;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getStart_time() {
			return start_time;
		}
		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}
		public String getEnd_time() {
			return end_time;
		}
		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
		public String getPepole_limit() {
			return pepole_limit;
		}
		public void setPepole_limit(String pepole_limit) {
			this.pepole_limit = pepole_limit;
		}
		public String getIs_free() {
			return is_free;
		}
		public String getActivity_fee() {
			return activity_fee;
		}
		public String getIs_check() {
			return is_check;
		}
		public String getIs_fav() {
			return is_fav;
		}
		public void setIs_fav(String is_fav) {
			this.is_fav = is_fav;
		}
		public String getIs_me() {
			return is_me;
		}
		public void setIs_me(String is_me) {
			this.is_me = is_me;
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
		public String getPost_time() {
			return post_time;
		}
		public void setPost_time(String post_time) {
			this.post_time = post_time;
		}
		public void setCommunity_id(String community_id) {
			this.community_id = community_id;
		}
		public void setCommunity_name(String community_name) {
			this.community_name = community_name;
		}
		public void setChat_account(String chat_account) {
			this.chat_account = chat_account;
		}
		public void setChat_pwd(String chat_pwd) {
			this.chat_pwd = chat_pwd;
		}
		public List<EntryListBean> getEntry_list() {
			return entry_list;
		}
		public void setEntry_list(List<EntryListBean> entry_list) {
			this.entry_list = entry_list;
		}
		public List<FavListBean> getFav_list() {
			return fav_list;
		}
		public void setFav_list(List<FavListBean> fav_list) {
			this.fav_list = fav_list;
		}
		public List<ImagesJsonBean> getImages_json() {
			return images_json;
		}
		public void setImages_json(List<ImagesJsonBean> images_json) {
			this.images_json = images_json;
		}

		/**
		 * Android uses this to rebuild an activity from an Intent extra; newArray only sizes an
		 * array and leaves its slots null.
		 */
		public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
			public ReturnDataBean createFromParcel(Parcel source) {
				return new ReturnDataBean(source);
			}

			public ReturnDataBean[] newArray(int size) {
				return new ReturnDataBean[size];
			}
		};

		/**
		 * Needed by Gson and by code that builds an activity by hand; all fields stay null except
		 * is_free and is_check.
		 */
		public ReturnDataBean() {
		}

		/**
		 * Reads the values in exactly the order writeToParcel writes them: twenty-one strings,
		 * then the entry, fav and image lists. A null list written by writeTypedList comes back as
		 * null from createTypedArrayList, so a missing list stays null after the round trip.
		 */
		protected ReturnDataBean(Parcel in) {
			this.activity_id = in.readString();
			this.subject = in.readString();
			this.content = in.readString();
			this.address = in.readString();
			this.start_time = in.readString();
			this.end_time = in.readString();
			this.pepole_limit = in.readString();
			this.is_free = in.readString();
			this.activity_fee = in.readString();
			this.is_check = in.readString();
			this.is_fav = in.readString();
			this.is_me = in.readString();
			this.member_id = in.readString();
			this.nick_name = in.readString();
			this.sex = in.readString();
			this.avatar = in.readString();
			this.post_time = in.readString();
			this.community_id = in.readString();
			this.community_name = in.readString();
			this.chat_account = in.readString();
			this.chat_pwd = in.readString();
			// Each list uses its own element CREATOR, so fav_list comes back as FavListBean
			// objects rather than EntryListBean.
			this.entry_list = in.createTypedArrayList(EntryListBean.CREATOR);
			this.fav_list = in.createTypedArrayList(FavListBean.CREATOR);
			this.images_json = in.createTypedArrayList(ImagesJsonBean.CREATOR);
		}

		/**
		 * Zero means the parcel holds no file descriptors.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.activity_id);
			dest.writeString(this.subject);
			dest.writeString(this.content);
			dest.writeString(this.address);
			dest.writeString(this.start_time);
			dest.writeString(this.end_time);
			dest.writeString(this.pepole_limit);
			dest.writeString(this.is_free);
			dest.writeString(this.activity_fee);
			dest.writeString(this.is_check);
			dest.writeString(this.is_fav);
			dest.writeString(this.is_me);
			dest.writeString(this.member_id);
			dest.writeString(this.nick_name);
			dest.writeString(this.sex);
			dest.writeString(this.avatar);
			dest.writeString(this.post_time);
			dest.writeString(this.community_id);
			dest.writeString(this.community_name);
			dest.writeString(this.chat_account);
			dest.writeString(this.chat_pwd);
			// Lists go last and in the same order as they are read: entry, fav, images.
			dest.writeTypedList(this.entry_list);
			dest.writeTypedList(this.fav_list);
			dest.writeTypedList(this.images_json);
		}

		/**
		 * A neighbour who joined the activity.
		 */
		public static class EntryListBean implements Parcelable {
			/**
			 * sex and community_name have setters but no getters here; they still go through the
			 * Parcel, so they keep their values when passed between screens.
			 */
			private String member_id, nick_name, sex, avatar, community_name, chat_account;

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
			public void setSex(String sex) {
				this.sex = sex;
			}
			public String getAvatar() {
				return avatar;
			}
			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}
			public void setCommunity_name(String community_name) {
				this.community_name = community_name;
			}
			public String getChat_account() {
				return chat_account;
			}
			public void setChat_account(String chat_account) {
				this.chat_account = chat_account;
			}

			public static final Creator<EntryListBean> CREATOR = new Creator<EntryListBean>() {
				public EntryListBean createFromParcel(Parcel source) {
					return new EntryListBean(source);
				}

				public EntryListBean[] newArray(int size) {
					return new EntryListBean[size];
				}
			};

			public EntryListBean() {
			}

			/**
			 * Reads six strings in the order writeToParcel writes them; FavListBean uses this same
			 * layout.
			 */
			protected EntryListBean(Parcel in) {
				this.member_id = in.readString();
				this.nick_name = in.readString();
				this.sex = in.readString();
				this.avatar = in.readString();
				this.community_name = in.readString();
				this.chat_account = in.readString();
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
				dest.writeString(this.community_name);
				dest.writeString(this.chat_account);
			}
		}

		/**
		 * A neighbour interested in the activity: the same fields as one who joined.
		 */
		public static class FavListBean extends EntryListBean {
			/**
			 * Declared again so that createTypedArrayList(FavListBean.CREATOR) yields FavListBean
			 * instances; the inherited EntryListBean.CREATOR would build the parent type instead.
			 */
			public static final Creator<FavListBean> CREATOR = new Creator<FavListBean>() {
				public FavListBean createFromParcel(Parcel source) {
					return new FavListBean(source);
				}

				public FavListBean[] newArray(int size) {
					return new FavListBean[size];
				}
			};

			public FavListBean() {
			}

			/**
			 * Delegates to the parent reader, so a FavListBean parcel holds exactly the six
			 * strings of an EntryListBean.
			 */
			protected FavListBean(Parcel in) {
				super(in);
			}
		}

		/**
		 * A picture of the activity and its icon.
		 */
		public static class ImagesJsonBean implements Parcelable {
			private String file, file_ico;

			public String getFile() {
				return file;
			}
			public void setFile(String file) {
				this.file = file;
			}
			public String getFile_ico() {
				return file_ico;
			}
			public void setFile_ico(String file_ico) {
				this.file_ico = file_ico;
			}

			public static final Creator<ImagesJsonBean> CREATOR = new Creator<ImagesJsonBean>() {
				public ImagesJsonBean createFromParcel(Parcel source) {
					return new ImagesJsonBean(source);
				}

				public ImagesJsonBean[] newArray(int size) {
					return new ImagesJsonBean[size];
				}
			};

			public ImagesJsonBean() {
			}

			/**
			 * Reads file first, then file_ico, matching writeToParcel.
			 */
			protected ImagesJsonBean(Parcel in) {
				this.file = in.readString();
				this.file_ico = in.readString();
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.file);
				dest.writeString(this.file_ico);
			}
		}
	}
}
