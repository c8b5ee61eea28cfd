/*
 * Maps JSON onto an object of twelve string fields through Gson, either directly or from one named
 * property of an enclosing JSON object. It also maps JSON arrays onto lists of such objects. The
 * keyed variants first parse the outer text with org.json, read the property as a string, and hand
 * that string to Gson. On a JSONException they print the stack trace and answer null for one
 * object or an empty list for many. Gson fills the private fields by reflection, so by default
 * each field name must equal its JSON key exactly.
 */
package com.solsano.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BootAD {

    /**
     * Gson can use this no-argument constructor when it builds instances.
     */
    public BootAD() {

    }

    private String ad_list_id;
    private String ad_name;
    private String ad_pos;
    private String ad_pos_id;
    private String ad_url;
    private String app_id;
    private String app_key;
    private String app_value;
    private String community_id;
    private String img_url;
    private String open_type;
    private String play_times;

    public static BootAD objectFromData(String str) {

        // Malformed input makes Gson throw JsonSyntaxException, which is not caught here; null or
        // empty input gives null.
        return new Gson().fromJson(str, BootAD.class);
    }

    /**
     * Example: with str {"ad":{"ad_name":"x"}} and key "ad", getString returns the inner object's
     * JSON text, which Gson parses into a BootAD whose ad_name is "x". A missing key throws
     * JSONException, so the method returns null.
     */
    public static BootAD objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), BootAD.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<BootAD> arrayBootADFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds BootAD elements rather than generic maps.
        Type listType = new TypeToken<ArrayList<BootAD>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<BootAD> arrayBootADFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<BootAD>>() {
            }.getType();

            // Only org.json failures reach the empty-list fallback below; a malformed array inside
            // the property still propagates Gson's exception.
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList<BootAD>();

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

    public String getPlay_times() {
        return play_times;
    }

    public void setPlay_times(String play_times) {
        this.play_times = play_times;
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
