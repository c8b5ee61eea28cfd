/*
 * Carries one advertisement record as Gson reads it from JSON text: the ad's slot, community,
 * name, image and target addresses, an open type, and three app fields, all held as strings.
 * Static helpers turn text into one record or a list, optionally after picking out the value under
 * a key with JSONObject. Each field's name must equal its JSON key, since Gson matches them by
 * reflection.
 */
package com.solsano.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ADBean {

    private String ad_list_id;
    private String ad_pos;
    private String community_id;
    private String ad_pos_id;
    private String ad_name;
    private String img_url;
    private String ad_url;
    private String open_type;
    private String app_key;
    private String app_value;
    private String app_id;

    public static ADBean objectFromData(String str) {
        return new Gson().fromJson(str, ADBean.class);
    }

    /**
     * Returns null when str is not a JSON object or lacks key, because the JSONException is
     * printed and swallowed. Malformed record text inside the key still throws from Gson.
     */
    public static ADBean objectFromData(String str, String key) {
        ADBean t = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            t = new Gson().fromJson(jsonObject.getString(key), ADBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Returns null for null or empty text.
     */
    public static List<ADBean> arrayADBeanFromData(String str) {

        // The TypeToken subclass keeps the list's element type at run time, so Gson builds ADBean
        // objects rather than maps.
        Type listType = new TypeToken<ArrayList<ADBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * A bad outer text or a missing key yields an empty list, not null, unlike the keyed
     * single-record helper above.
     */
    public static List<ADBean> arrayADBeanFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<ADBean>>() {
            }.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public String getAd_list_id() {
        return ad_list_id;
    }

    public void setAd_list_id(String ad_list_id) {
        this.ad_list_id = ad_list_id;
    }

    public String getAd_pos() {
        return ad_pos;
    }

    public void setAd_pos(String ad_pos) {
        this.ad_pos = ad_pos;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getAd_pos_id() {
        return ad_pos_id;
    }

    public void setAd_pos_id(String ad_pos_id) {
        this.ad_pos_id = ad_pos_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_value() {
        return app_value;
    }

    public void setApp_value(String app_value) {
        this.app_value = app_value;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
