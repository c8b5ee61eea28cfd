/*
 * Wraps a house-listing response. The outer object holds status, icon, data version and a list of
 * ReturnDataBean entries, and each entry and its nested ImagesJsonBean images can be flattened
 * into an Android Parcel and rebuilt. Each class's writeToParcel and Parcel constructor must
 * handle fields in exactly the same order, because a Parcel stores values by position and not by
 * name. The platform finds the rebuilding constructor through each class's CREATOR. The outer
 * wrapper is not Parcelable, so only individual entries can be passed that way.
 */
package com.solsano.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HouseAllFragmentBean {

    /**
     * The int fields read 0 if never set, while ico and return_data start as null.
     */
    private int state;
    private String ico;
    private int data_ver;
    private List<ReturnDataBean> return_data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public int getData_ver() {
        return data_ver;
    }

    public void setData_ver(int data_ver) {
        this.data_ver = data_ver;
    }

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One house listing, made of twenty-four text fields and a list of images. Implementing
     * Parcelable lets a single entry be placed into an Intent or Bundle and restored on the other
     * side.
     */
    public static class ReturnDataBean implements Parcelable {
        private String position;
        private String sex;
        private String contact_tel;
        private String community_name;
        private String is_fav;
        private String building_type;
        private String building_age;
        private String avatar;
        private String type;
        private String unit_price;
        private String community_id;
        private String contacts;
        private String info;
        private String member_id;
        private String nick_name;
        private String area;
        private String price;
        private String chat_account;
        private String floor;
        private String who_see;
        private String chat_pwd;
        private String house_id;
        private String post_time;
        private String housing_type;
        /**
         * images_json is written with writeList and read with readList. That works because its
         * element type is itself Parcelable, so each image can be recorded with its class and
         * rebuilt.
         */
        private List<ImagesJsonBean> images_json;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getContact_tel() {
            return contact_tel;
        }

        public void setContact_tel(String contact_tel) {
            this.contact_tel = contact_tel;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public void setCommunity_name(String community_name) {
            this.community_name = community_name;
        }

        public String getIs_fav() {
            return is_fav;
        }

        public void setIs_fav(String is_fav) {
            this.is_fav = is_fav;
        }

        public String getBuilding_type() {
            return building_type;
        }

        public void setBuilding_type(String building_type) {
            this.building_type = building_type;
        }

        public String getBuilding_age() {
            return building_age;
        }

        public void setBuilding_age(String building_age) {
            this.building_age = building_age;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public void setUnit_price(String unit_price) {
            this.unit_price = unit_price;
        }

        public String getCommunity_id() {
            return community_id;
        }

        public void setCommunity_id(String community_id) {
            this.community_id = community_id;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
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

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getChat_account() {
            return chat_account;
        }

        public void setChat_account(String chat_account) {
            this.chat_account = chat_account;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getWho_see() {
            return who_see;
        }

        public void setWho_see(String who_see) {
            this.who_see = who_see;
        }

        public String getChat_pwd() {
            return chat_pwd;
        }

        public void setChat_pwd(String chat_pwd) {
            this.chat_pwd = chat_pwd;
        }

        public String getHouse_id() {
            return house_id;
        }

        public void setHouse_id(String house_id) {
            this.house_id = house_id;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getHousing_type() {
            return housing_type;
        }

        public void setHousing_type(String housing_type) {
            this.housing_type = housing_type;
        }

        public List<ImagesJsonBean> getImages_json() {
            return images_json;
        }

        public void setImages_json(List<ImagesJsonBean> images_json) {
            this.images_json = images_json;
        }

        /**
         * Returns 0 because no field holds a file descriptor, which is the only special content
         * this flag reports.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the twenty-four strings in declaration order, and the Parcel constructor
            // reads them back in the same order. For example, if a write for a new field were
            // inserted before sex without a matching read, the reader would load that new value
            // into sex, and every later field would shift by one. Null strings round-trip, because
            // writeString records null and readString returns it.
            dest.writeString(this.position);
            dest.writeString(this.sex);
            dest.writeString(this.contact_tel);
            dest.writeString(this.community_name);
            dest.writeString(this.is_fav);
            dest.writeString(this.building_type);
            dest.writeString(this.building_age);
            dest.writeString(this.avatar);
            dest.writeString(this.type);
            dest.writeString(this.unit_price);
            dest.writeString(this.community_id);
            dest.writeString(this.contacts);
            dest.writeString(this.info);
            dest.writeString(this.member_id);
            dest.writeString(this.nick_name);
            dest.writeString(this.area);
            dest.writeString(this.price);
            dest.writeString(this.chat_account);
            dest.writeString(this.floor);
            dest.writeString(this.who_see);
            dest.writeString(this.chat_pwd);
            dest.writeString(this.house_id);
            dest.writeString(this.post_time);
            dest.writeString(this.housing_type);
            // The list is written last, matching the last read. writeList records the size and
            // then each element with its type. A null list is written as a -1 count, and the
            // reader then leaves its fresh ArrayList empty, so a null images_json comes back as an
            // empty list.
            dest.writeList(this.images_json);
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument constructor. This
         * one must stay for code that creates entries directly; it leaves every field null.
         */
        public ReturnDataBean() {
        }

        /**
         * Rebuilds an entry by reading values in exactly the order writeToParcel wrote them. The
         * constructor is protected, so code outside this package and its subclasses goes through
         * CREATOR instead.
         */
        protected ReturnDataBean(Parcel in) {
            this.position = in.readString();
            this.sex = in.readString();
            this.contact_tel = in.readString();
            this.community_name = in.readString();
            this.is_fav = in.readString();
            this.building_type = in.readString();
            this.building_age = in.readString();
            this.avatar = in.readString();
            this.type = in.readString();
            this.unit_price = in.readString();
            this.community_id = in.readString();
            this.contacts = in.readString();
            this.info = in.readString();
            this.member_id = in.readString();
            this.nick_name = in.readString();
            this.area = in.readString();
            this.price = in.readString();
            this.chat_account = in.readString();
            this.floor = in.readString();
            this.who_see = in.readString();
            this.chat_pwd = in.readString();
            this.house_id = in.readString();
            this.post_time = in.readString();
            this.housing_type = in.readString();
            // A new list is created first because readList appends into an existing list instead
            // of returning one. The ImagesJsonBean class loader lets the parcel locate that class
            // when it restores each element.
            this.images_json = new ArrayList<ImagesJsonBean>();
            in.readList(this.images_json, ImagesJsonBean.class.getClassLoader());
        }

        /**
         * When unparceling, the platform looks up this public static field by the exact name
         * CREATOR. Renaming it or making it non-static would stop entries from being read back
         * from a Parcel.
         */
        public static final Parcelable.Creator<ReturnDataBean> CREATOR = new Parcelable.Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                return new ReturnDataBean[size];
            }
        };

        /**
         * Holds an image pair of file_ico and file, written and read as two strings. It is
         * Parcelable so that the images list inside each listing entry can be parcelled along with
         * it.
         */
        public static class ImagesJsonBean implements Parcelable {

            private String file_ico;
            private String file;

            public String getFile_ico() {
                return file_ico;
            }

            public void setFile_ico(String file_ico) {
                this.file_ico = file_ico;
            }

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // file_ico is written first, then file. Changing the order on only one side would
                // swap the two values on restore.
                dest.writeString(this.file_ico);
                dest.writeString(this.file);
            }

            /**
             * This explicit no-argument constructor is needed because the Parcel constructor below
             * suppresses the implicit one.
             */
            public ImagesJsonBean() {
            }

            protected ImagesJsonBean(Parcel in) {
                this.file_ico = in.readString();
                this.file = in.readString();
            }

            /**
             * When ReturnDataBean calls readList, the parcel reaches this CREATOR through the
             * class loader passed in, once for each image element it restores.
             */
            public static final Parcelable.Creator<ImagesJsonBean> CREATOR = new Parcelable.Creator<ImagesJsonBean>() {
                @Override
                public ImagesJsonBean createFromParcel(Parcel source) {
                    return new ImagesJsonBean(source);
                }

                @Override
                public ImagesJsonBean[] newArray(int size) {
                    return new ImagesJsonBean[size];
                }
            };
        }
    }
}
