/*
 * Maps a chat contact to the chatuser table through ORMLite annotations: each annotated field
 * becomes the named column, and the database assigns the int id. The eight-argument constructor
 * fills every column except id. The no-argument constructor is the one ORMLite uses to instantiate
 * rows it reads back, after which it sets the fields by reflection. Every column other than id is
 * stored as text, with no conversion in the accessors.
 */
package com.solsano.bean.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "chatuser")
public class ChatUser{
    /**
     * Because of generatedId, ORMLite lets the database pick the key when a ChatUser is created
     * and then writes that key back into this field. An object that was never stored keeps the
     * default 0.
     */
    @DatabaseField( generatedId = true)
    private int id;
    @DatabaseField( columnName = "avatar")
    private String avatar;
    @DatabaseField( columnName = "nick_name")
    private String nick_name;
    @DatabaseField( columnName = "true_name")
    private String true_name;
    @DatabaseField( columnName = "sex")
    private String sex;
    @DatabaseField( columnName = "is_at")
    private String is_at;
    @DatabaseField( columnName = "chat_account")
    private String chat_account;
    @DatabaseField( columnName = "signature")
    private String signature;

    @DatabaseField( columnName = "friend_id_type")
    private String friend_id_type;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getFriend_id_type() {
        return friend_id_type;
    }

    public void setFriend_id_type(String friend_id_type) {
        this.friend_id_type = friend_id_type;
    }

    /**
     * ORMLite needs this no-argument constructor to build objects for rows loaded from the table.
     * Removing it while the other constructor exists would stop queries from producing ChatUser
     * instances.
     */
    public ChatUser() {
    }

    /**
     * The argument order follows the field declaration order. All eight parameters are Strings, so
     * swapping two arguments at a call site compiles silently and stores the values in the wrong
     * columns. id is left at 0 so the database can assign it on insert.
     */
    public ChatUser(String avatar, String nick_name, String true_name, String sex, String is_at, String chat_account, String signature, String friend_id_type) {
        this.avatar = avatar;
        this.nick_name=nick_name;
        this.true_name=true_name;
        this.sex=sex;
        this.is_at=is_at;
        this.chat_account=chat_account;
        this.signature=signature;
        this.friend_id_type=friend_id_type;
    }

    public int getId() {
        return id;
    }

    /**
     * ORMLite uses the id to pick the row for updates and deletes. Setting it by hand on an object
     * that is later passed to those calls changes which row is affected.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIs_at() {
        return is_at;
    }

    public void setIs_at(String is_at) {
        this.is_at = is_at;
    }

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }
}
