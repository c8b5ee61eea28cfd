/*
 * Holds a record of ten string fields, with a plain getter and setter for each and no checks or
 * conversions. The fields cover two ids, a nick name, a chat account and an avatar, remarks, a
 * post time, an is_agree flag, a refusal reason and an agree time. Every field starts null and
 * stays null until its setter is called, so readers must allow for missing values. Flags and times
 * are kept exactly as the strings they were given, and no parsing or validation happens here.
 */
package com.solsano.yunchart.modle;

public class QINGFriend {
    private String friend_id;
    private String my_friend_id;
    private String nick_name;
    private String chat_account;
    private String avatar;
    private String remarks;
    private String post_time;
    private String is_agree;
    private String refuse_reason;
    private String agree_time;

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getMy_friend_id() {
        return my_friend_id;
    }

    public void setMy_friend_id(String my_friend_id) {
        this.my_friend_id = my_friend_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(String is_agree) {
        this.is_agree = is_agree;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public String getAgree_time() {
        return agree_time;
    }

    public void setAgree_time(String agree_time) {
        this.agree_time = agree_time;
    }
}
