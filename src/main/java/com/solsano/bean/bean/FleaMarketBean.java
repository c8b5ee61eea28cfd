/*
 * Gson fills return_data from a list reply, and each ReturnDataBean is also Parcelable so an item
 * can move between activities. writeToParcel flattens an item into a Parcel, and CREATOR rebuilds
 * it through the protected Parcel constructor. A Parcel is a sequential stream with no field
 * names, so the constructor must read exactly the fields writeToParcel writes, in the same order.
 * ImagesJsonBean follows the same scheme and travels inside its parent through writeTypedList and
 * createTypedArrayList.
 */
package com.solsano.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Gson reply of the flea market lists: goods offered (type "S"), wanted ("E") or swapped. An
 * item goes to its detail and edit screens as the Parcelable extra "data"; one being posted is
 * cached as JSON and shown with "上传中".
 */
public class FleaMarketBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean implements Parcelable {
		/**
		 * Nineteen strings; their parcel position follows this declaration order, so a new field
		 * must be added at the same spot in both the Parcel constructor and writeToParcel.
		 */
		private String fmarket_id, type, info, price, contacts, contact_tel, post_time, is_fav, is_me, member_id, nick_name, sex, avatar, community_id, community_name, chat_account, chat_pwd, position, who_see;
		private List<ImagesJsonBean> images_json;

		public String getFmarket_id() {
			return fmarket_id;
		}
		public void setFmarket_id(String fmarket_id) {
			this.fmarket_id = fmarket_id;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getInfo() {
			return info;
		}
		public void setInfo(String info) {
			this.info = info;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		public String getContacts() {
			return contacts;
		}
		public void setContacts(String contacts) {
			this.contacts = contacts;
		}
		public String getContact_tel() {
			return contact_tel;
		}
		public void setContact_tel(String contact_tel) {
			this.contact_tel = contact_tel;
		}
		public String getPost_time() {
			return post_time;
		}
		public void setPost_time(String post_time) {
			this.post_time = post_time;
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
		public void setCommunity_id(String community_id) {
			this.community_id = community_id;
		}
		public String getCommunity_name() {
			return community_name;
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
		public void setPosition(String position) {
			this.position = position;
		}
		public void setWho_see(String who_see) {
			this.who_see = who_see;
		}
		/**
		 * Null when the reply has no images_json key, and stays null after a round trip through a
		 * Parcel.
		 */
		public List<ImagesJsonBean> getImages_json() {
			return images_json;
		}
		public void setImages_json(List<ImagesJsonBean> images_json) {
			this.images_json = images_json;
		}

		/**
		 * Android locates this field by reflection, so it must stay public, static, final and
		 * named CREATOR or unparceling fails.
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
		 * Gson uses this no-argument constructor, and so does code that builds an item field by
		 * field before posting.
		 */
		public ReturnDataBean() {
		}

		/**
		 * Reads the strings in the exact order writeToParcel wrote them. For example, swapping the
		 * reads of info and price would silently put the price text into info and the description
		 * into price, with no error raised.
		 */
		protected ReturnDataBean(Parcel in) {
			this.fmarket_id = in.readString();
			this.type = in.readString();
			this.info = in.readString();
			this.price = in.readString();
			this.contacts = in.readString();
			this.contact_tel = in.readString();
			this.post_time = in.readString();
			this.is_fav = in.readString();
			this.is_me = in.readString();
			this.member_id = in.readString();
			this.nick_name = in.readString();
			this.sex = in.readString();
			this.avatar = in.readString();
			this.community_id = in.readString();
			this.community_name = in.readString();
			this.chat_account = in.readString();
			this.chat_pwd = in.readString();
			this.position = in.readString();
			this.who_see = in.readString();
			// Reads the list last because it was written last. A null list written by
			// writeTypedList comes back as null here, not as an empty list.
			this.images_json = in.createTypedArrayList(ImagesJsonBean.CREATOR);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.fmarket_id);
			dest.writeString(this.type);
			dest.writeString(this.info);
			dest.writeString(this.price);
			dest.writeString(this.contacts);
			dest.writeString(this.contact_tel);
			dest.writeString(this.post_time);
			dest.writeString(this.is_fav);
			dest.writeString(this.is_me);
			dest.writeString(this.member_id);
			dest.writeString(this.nick_name);
			dest.writeString(this.sex);
			dest.writeString(this.avatar);
			dest.writeString(this.community_id);
			dest.writeString(this.community_name);
			dest.writeString(this.chat_account);
			dest.writeString(this.chat_pwd);
			dest.writeString(this.position);
			dest.writeString(this.who_see);
			dest.writeTypedList(this.images_json);
		}

		/**
		 * A picture of the item and its icon.
		 */
		public static class ImagesJsonBean implements Parcelable {
			/**
			 * file is the full picture and file_ico its icon; both are parceled in that order.
			 */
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

			/**
			 * Required by writeTypedList and createTypedArrayList in the parent item to rebuild
			 * each picture.
			 */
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
			 * Must read file before file_ico, matching writeToParcel.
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
