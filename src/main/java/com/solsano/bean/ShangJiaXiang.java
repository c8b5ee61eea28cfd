/*
 * Holds one seller's profile, such as address, contact details, payment and delivery options and
 * discount text, parsed from JSON with Gson. Every field is a String whose name matches its JSON
 * key, so Gson fills them by reflection. Static helpers parse either the whole text or the value
 * stored under one key of a wrapping JSON object. That wrapped form uses org.json to pull out the
 * inner value and Gson to map it. Unlike the Parcelable beans, this class cannot be put into a
 * Parcel directly.
 */
package com.solsano.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flags such as is_door, is_delivery and is_invoice are kept as the raw JSON strings, so callers
 * compare text and do not test booleans.
 */
public class ShangJiaXiang {

    private String address;
    private String contacts;
    private String telephone;
    private String seller_name;
    private String min_ico;
    private String business_hours;
    private String postage;
    private String least_free_post;
    private String pay_cash;
    private String pay_online;
    private String chat_account;
    private String chat_pwd;

    private String delivery_range;
    private String delivery_speed;
    private String delivery_time;
    private String is_door;
    private String discount_in_store;
    private String discount_by_coupon;
    private String delivery_free_price;
    private String discount_notice;
    private String is_delivery;
    private String is_in_person;
    private String is_invoice;
    private String delivery_price;

    public String getIs_delivery() {
        return is_delivery;
    }

    public void setIs_delivery(String is_delivery) {
        this.is_delivery = is_delivery;
    }

    public String getIs_in_person() {
        return is_in_person;
    }

    public void setIs_in_person(String is_in_person) {
        this.is_in_person = is_in_person;
    }

    /**
     * Maps the whole string as one seller object. Gson returns null for a null or empty input.
     */
    public static ShangJiaXiang objectFromData(String str) {

        return new Gson().fromJson(str, ShangJiaXiang.class);
    }

    /**
     * Used when the seller object sits under one key of an outer JSON object, as in {"data":
     * {...}} with key "data".
     */
    public static ShangJiaXiang objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // org.json's getString turns a nested object into its JSON text, which Gson then
            // parses. getString throws when the key is absent or its value is JSON null.
            return new Gson().fromJson(jsonObject.getString(key), ShangJiaXiang.class);
        } catch (JSONException e) {
            // A JSON parse or lookup failure is only printed and ends in the null below. A Gson
            // syntax error in the inner text is not a JSONException and is not caught here.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The TypeToken keeps ArrayList<ShangJiaXiang> at runtime so Gson builds seller objects as the
     * list elements.
     */
    public static List<ShangJiaXiang> arrayShangJiaXiangFromData(String str) {

        Type listType = new TypeToken<ArrayList<ShangJiaXiang>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Like the keyed single-object reader, but the value under key must be a JSON array of seller
     * objects.
     */
    public static List<ShangJiaXiang> arrayShangJiaXiangFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<ShangJiaXiang>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When the outer JSON or the key lookup fails, an empty list is returned instead of null,
        // so callers can iterate without a null check. That differs from objectFromData(String,
        // String).
        return new ArrayList<>();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public void setBusiness_hours(String business_hours) {
        this.business_hours = business_hours;
    }

    public String getChat_account() {
        return chat_account;
    }

    public void setChat_account(String chat_account) {
        this.chat_account = chat_account;
    }

    public String getChat_pwd() {
        return chat_pwd;
    }

    public void setChat_pwd(String chat_pwd) {
        this.chat_pwd = chat_pwd;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getDelivery_free_price() {
        return delivery_free_price;
    }

    public void setDelivery_free_price(String delivery_free_price) {
        this.delivery_free_price = delivery_free_price;
    }

    public String getDelivery_price() {
        return delivery_price;
    }

    public void setDelivery_price(String delivery_price) {
        this.delivery_price = delivery_price;
    }

    public String getDelivery_range() {
        return delivery_range;
    }

    public void setDelivery_range(String delivery_range) {
        this.delivery_range = delivery_range;
    }

    public String getDelivery_speed() {
        return delivery_speed;
    }

    public void setDelivery_speed(String delivery_speed) {
        this.delivery_speed = delivery_speed;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDiscount_by_coupon() {
        return discount_by_coupon;
    }

    public void setDiscount_by_coupon(String discount_by_coupon) {
        this.discount_by_coupon = discount_by_coupon;
    }

    public String getDiscount_in_store() {
        return discount_in_store;
    }

    public void setDiscount_in_store(String discount_in_store) {
        this.discount_in_store = discount_in_store;
    }

    public String getDiscount_notice() {
        return discount_notice;
    }

    public void setDiscount_notice(String discount_notice) {
        this.discount_notice = discount_notice;
    }

    public String getIs_door() {
        return is_door;
    }

    public void setIs_door(String is_door) {
        this.is_door = is_door;
    }

    public String getIs_invoice() {
        return is_invoice;
    }

    public void setIs_invoice(String is_invoice) {
        this.is_invoice = is_invoice;
    }

    public String getLeast_free_post() {
        return least_free_post;
    }

    public void setLeast_free_post(String least_free_post) {
        this.least_free_post = least_free_post;
    }

    public String getMin_ico() {
        return min_ico;
    }

    public void setMin_ico(String min_ico) {
        this.min_ico = min_ico;
    }

    public String getPay_cash() {
        return pay_cash;
    }

    public void setPay_cash(String pay_cash) {
        this.pay_cash = pay_cash;
    }

    public String getPay_online() {
        return pay_online;
    }

    public void setPay_online(String pay_online) {
        this.pay_online = pay_online;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }


}
