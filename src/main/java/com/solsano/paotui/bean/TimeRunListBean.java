/*
 * Maps a JSON payload with a state, a data version, an icon string and a list of order records
 * onto plain objects using Gson. The outer type and the nested record type each carry the same
 * four parse helpers. Each helper either parses the whole string, or first opens it with org.json
 * and parses only the value under one key. Gson fills the fields by reflection, so each field name
 * is the JSON key it reads. A key missing from the input leaves its field at the default: 0 for
 * the ints and null for the strings and the list.
 */
package com.solsano.paotui.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeRunListBean {

    /**
     * Stored as an int, so an absent key leaves it at 0 rather than null.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Holds the order records; stays null rather than empty when the payload has no return_data
     * key, so callers must check before iterating.
     */
    private List<ReturnDataBean> return_data;

    /**
     * Parses the entire string as one object, so the input must be the object itself and not a
     * wrapper around it.
     */
    public static TimeRunListBean objectFromData(String str) {

        return new Gson().fromJson(str, TimeRunListBean.class);
    }

    /**
     * JSONObject.getString returns the value under key as text, turning a nested object back into
     * its JSON form, which Gson then parses. A malformed input or a missing key raises
     * JSONException, which is only printed, and the method returns null.
     */
    public static TimeRunListBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), TimeRunListBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<TimeRunListBean> arrayTimeRunListBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type at runtime, which a
        // plain class literal would lose to erasure; without it Gson could not know to build
        // TimeRunListBean elements.
        Type listType = new TypeToken<ArrayList<TimeRunListBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same key lookup as the single-object overload, but the value under key must be a JSON array.
     */
    public static List<TimeRunListBean> arrayTimeRunListBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<TimeRunListBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When the JSON cannot be read or the key is missing, this overload returns an empty list
        // rather than null, unlike objectFromData(str, key).
        return new ArrayList();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getData_ver() {
        return data_ver;
    }

    public void setData_ver(int data_ver) {
        this.data_ver = data_ver;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One order record. Every field is a String, including coordinates, distances, prices and the
     * is_ flags, so no numeric or boolean conversion happens at parse time and each caller must
     * parse the text it needs.
     */
    public static class ReturnDataBean {

        private String legwork_id;
        private String leg_no;
        private String leg_type;
        private String address_start;
        /**
         * Longitude and latitude arrive as text, so an empty or absent value has to be handled by
         * the caller before converting it to a number.
         */
        private String start_lng;
        private String start_lat;
        private String address_end;
        private String end_lng;
        private String end_lat;
        private String distance;
        private String current_distance;
        private String tel_start;
        private String tel_end;
        private String legwork_time;
        private String good_price;
        private String is_know_price;
        private String leg_item;
        private String is_insured;
        private String is_heat_box;
        private String remarks;
        private String status;
        private String is_paid;
        private String paid_time;
        private String pay_fee;
        private String post_time;

        /**
         * Like the other fields, these two are filled only when the payload carries the matching
         * key and are otherwise null.
         */
        private String leger_id;
        private String leger_time;


        /**
         * Same whole-string parse as the outer class's helper, applied to a single record.
         */
        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Returns null after printing the stack trace when the input is not JSON or lacks key.
         */
        public static ReturnDataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson(jsonObject.getString(key), ReturnDataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Uses its own TypeToken so that Gson builds ReturnDataBean elements rather than generic
         * maps.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Expects the value under key to be an array of records, the same shape as the outer
         * return_data, so this can read the records straight from a full response string.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Returns an empty list on failure, matching the outer array helper.
            return new ArrayList();
        }

        public String getLegwork_id() {
            return legwork_id;
        }

        public void setLegwork_id(String legwork_id) {
            this.legwork_id = legwork_id;
        }

        public String getLeg_no() {
            return leg_no;
        }

        public void setLeg_no(String leg_no) {
            this.leg_no = leg_no;
        }

        public String getLeg_type() {
            return leg_type;
        }

        public void setLeg_type(String leg_type) {
            this.leg_type = leg_type;
        }

        public String getAddress_start() {
            return address_start;
        }

        public void setAddress_start(String address_start) {
            this.address_start = address_start;
        }

        /**
         * Returns the raw text; no parsing or validation is done here.
         */
        public String getStart_lng() {
            return start_lng;
        }

        public void setStart_lng(String start_lng) {
            this.start_lng = start_lng;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public String getAddress_end() {
            return address_end;
        }

        public void setAddress_end(String address_end) {
            this.address_end = address_end;
        }

        public String getEnd_lng() {
            return end_lng;
        }

        public void setEnd_lng(String end_lng) {
            this.end_lng = end_lng;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getCurrent_distance() {
            return current_distance;
        }

        public void setCurrent_distance(String current_distance) {
            this.current_distance = current_distance;
        }

        public String getTel_start() {
            return tel_start;
        }

        public void setTel_start(String tel_start) {
            this.tel_start = tel_start;
        }

        public String getTel_end() {
            return tel_end;
        }

        public void setTel_end(String tel_end) {
            this.tel_end = tel_end;
        }

        public String getLegwork_time() {
            return legwork_time;
        }

        public void setLegwork_time(String legwork_time) {
            this.legwork_time = legwork_time;
        }

        public String getGood_price() {
            return good_price;
        }

        public void setGood_price(String good_price) {
            this.good_price = good_price;
        }

        /**
         * The is_ values stay as strings, so comparisons must use the exact text the server sends
         * rather than a boolean test.
         */
        public String getIs_know_price() {
            return is_know_price;
        }

        public void setIs_know_price(String is_know_price) {
            this.is_know_price = is_know_price;
        }

        public String getLeg_item() {
            return leg_item;
        }

        public void setLeg_item(String leg_item) {
            this.leg_item = leg_item;
        }

        public String getIs_insured() {
            return is_insured;
        }

        public void setIs_insured(String is_insured) {
            this.is_insured = is_insured;
        }

        public String getIs_heat_box() {
            return is_heat_box;
        }

        public void setIs_heat_box(String is_heat_box) {
            this.is_heat_box = is_heat_box;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * The accessors for post_time, pay_fee, is_paid and paid_time appear in a different order
         * from their field declarations; Gson maps by field name, so this order has no effect on
         * parsing.
         */
        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getPay_fee() {
            return pay_fee;
        }

        public void setPay_fee(String pay_fee) {
            this.pay_fee = pay_fee;
        }

        public String getIs_paid() {
            return is_paid;
        }

        public void setIs_paid(String is_paid) {
            this.is_paid = is_paid;
        }

        public String getPaid_time() {
            return paid_time;
        }

        public void setPaid_time(String paid_time) {
            this.paid_time = paid_time;
        }


        /**
         * Setting a value here changes only this object; nothing is written back to any JSON.
         */
        public String getLeger_id() {
            return leger_id;
        }

        public void setLeger_id(String leger_id) {
            this.leger_id = leger_id;
        }

        public String getLeger_time() {
            return leger_time;
        }

        public void setLeger_time(String leger_time) {
            this.leger_time = leger_time;
        }
    }
}
