/*
 * Parcelable article holder, so it can be passed in Intent extras. The Parcel constructor reads
 * the seven strings in exactly the order writeToParcel writes them. Adding or moving a field
 * therefore means changing both methods in the same way. Fields have getters only and are set
 * either from the parcel or from outside by reflection.
 */
package com.solsano.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帮助/攻略文章：标题、封面、时间、备注、地址和文章链接
 */
public class HelpBean implements Parcelable {

    private String article_id, article_title, article_url, cover_photo, post_time, remarks, adress;

    /**
     * Leaves every field null for beans filled field by field from outside.
     */
    public HelpBean() {
    }

    protected HelpBean(Parcel in) {
        article_id = in.readString();
        article_title = in.readString();
        article_url = in.readString();
        cover_photo = in.readString();
        post_time = in.readString();
        remarks = in.readString();
        adress = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this static field by the name CREATOR to rebuild
     * instances.
     */
    public static final Creator<HelpBean> CREATOR = new Creator<HelpBean>() {
        @Override
        public HelpBean createFromParcel(Parcel in) {
            return new HelpBean(in);
        }

        @Override
        public HelpBean[] newArray(int size) {
            return new HelpBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor one for one.
        dest.writeString(article_id);
        dest.writeString(article_title);
        dest.writeString(article_url);
        dest.writeString(cover_photo);
        dest.writeString(post_time);
        dest.writeString(remarks);
        dest.writeString(adress);
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_url() {
        return article_url;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public String getPost_time() {
        return post_time;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAdress() {
        return adress;
    }
}
