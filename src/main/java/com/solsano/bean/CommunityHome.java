/*
 * Holds one home menu entry as five string fields with plain getters and setters. It has no
 * explicit constructor and no parsing helpers, so Java's default constructor applies.
 */
package com.solsano.bean;

public class CommunityHome {

    private String need_real_name;
    private String img;
    private String app_home_menu;
    private String app_home_id;
    private String is_show;

    public String getNeed_real_name() {
        return need_real_name;
    }

    public void setNeed_real_name(String need_real_name) {
        this.need_real_name = need_real_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getApp_home_menu() {
        return app_home_menu;
    }

    public void setApp_home_menu(String app_home_menu) {
        this.app_home_menu = app_home_menu;
    }

    public String getApp_home_id() {
        return app_home_id;
    }

    public void setApp_home_id(String app_home_id) {
        this.app_home_id = app_home_id;
    }

    /**
     * is_show is kept as text, so callers compare strings rather than booleans.
     */
    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
