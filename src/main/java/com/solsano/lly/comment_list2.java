/*
 * Holds one comment record, including reply data: the replying member's id and name, plus two
 * reply flags. TextAdapter2 reads nick_name, comment and member_id, and when is_replay is "Y" it
 * also reads re_nick_name and reply_member_id. writeToParcel writes nine fields in a fixed order,
 * and the Parcel constructor reads them back in that order. reply_member_id, is_replay,
 * is_my_reply and re_nick_name are not part of the parcel, so they are null on a copy rebuilt
 * through CREATOR.
 */
package com.solsano.lly;

import android.os.Parcel;
import android.os.Parcelable;

public class comment_list2 implements Parcelable {
    private String newscom_id;
    /**
     * Id opened when the leading name in a TextAdapter2 row is clicked.
     */
    private String member_id;
    private String post_location;
    private String nick_name;
    private String sex;
    private String avatar;
    private String news_id;
    /**
     * Comment text; TextAdapter2 passes it to ToDBC, so it must be non-null for any record that
     * gets bound.
     */
    private String comment;
    private String post_time;





    //回复的人的id
    private String reply_member_id;

    public String getIs_replay() {
        return is_replay;
    }

    public void setIs_replay(String is_replay) {
        this.is_replay = is_replay;
    }

    /**
     * Exactly "Y" makes TextAdapter2 draw the reply form; any other value, or null, draws the
     * plain form.
     */
    private String is_replay;
    public String getIs_my_reply() {
        return is_my_reply;
    }

    public void setIs_my_reply(String is_my_reply) {
        this.is_my_reply = is_my_reply;
    }

    private String is_my_reply;
    public String getReply_member_id() {
        return reply_member_id;
    }

    public void setReply_member_id(String reply_member_id) {
        this.reply_member_id = reply_member_id;
    }


    //回复人的名字
    private String re_nick_name;

    public String getRe_nick_name() {
        return re_nick_name;
    }

    public void setRe_nick_name(String re_nick_name) {
        this.re_nick_name = re_nick_name;
    }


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
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the read order in the Parcel constructor; a new field has to go
        // at the same position in both.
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
     * Leaves every field null until setters fill it.
     */
    public comment_list2() {
    }

    protected comment_list2(Parcel in) {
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

    /**
     * Static creator required by the Parcelable contract to rebuild instances from a Parcel;
     * newArray only allocates an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<comment_list2> CREATOR = new Parcelable.Creator<comment_list2>() {
        @Override
        public comment_list2 createFromParcel(Parcel source) {
            return new comment_list2(source);
        }

        @Override
        public comment_list2[] newArray(int size) {
            return new comment_list2[size];
        }
    };
}
