/*
 * Gson model of an order response: state, data_ver, ico and a ReturnDataBean holding one order's
 * fields. Gson maps JSON keys to fields by their exact names, since no field is annotated.
 * Renaming a field therefore stops that key from loading. The static factories either parse the
 * whole string or first open it with org.json and parse only the value under a given key. The
 * single-object forms return null on a JSONException and the list forms return an empty ArrayList.
 * Gson's own parse errors are unchecked and pass through to the caller.
 */
package com.solsano.paotui.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DingDanBean {

    private int state;
    private int data_ver;
    private String ico;
    private ReturnDataBean return_data;

    /**
     * Gson returns null for a null or empty string rather than throwing.
     */
    public static DingDanBean objectFromData(String str) {

        return new Gson().fromJson(str, DingDanBean.class);
    }

    /**
     * getString gives the value under key as JSON text, even when that value is a nested object.
     * For example, with {"data":{"state":1}} and key "data", Gson parses {"state":1}. A malformed
     * str or a missing key lands in the catch and yields null.
     */
    public static DingDanBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), DingDanBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<DingDanBean> arrayDingDanBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // DingDanBean objects instead of generic maps.
        Type listType = new TypeToken<ArrayList<DingDanBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<DingDanBean> arrayDingDanBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<DingDanBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A parse failure gives an empty list rather than null, so callers can iterate without a
        // null check. A failure inside Gson itself still throws.
        return new ArrayList<>();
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

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * One order record. Every scalar is a String, including coordinates, fee and flags, so JSON
     * numbers are kept as their text and any arithmetic needs an explicit parse.
     */
    public static class ReturnDataBean {

        private String legwork_id;
        private String leg_no;
        private String leg_type;
        private String address_start;
        private String start_lng;
        private String start_lat;
        private String address_end;
        private String end_lng;
        private String end_lat;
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
        private String pay_fee;
        private String is_paid;
        private String paid_time;
        private String leger_id;
        private String leger_time;
        private String post_time;
        /**
         * Declared with a wildcard, so Gson fills it with its generic values, such as maps, lists,
         * strings, Double and Boolean, not typed beans.
         */
        private List<?> pay_fee_detail;

        /**
         * Same parsing as the outer factories, but to a bare order object rather than the full
         * response.
         */
        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        public static ReturnDataBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ReturnDataBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list when the JSON is malformed or the key is missing.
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
            return new ArrayList<>();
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

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        /**
         * May be null when the response has no pay_fee_detail key, because Gson leaves absent
         * fields unset.
         */
        public List<?> getPay_fee_detail() {
            return pay_fee_detail;
        }

        public void setPay_fee_detail(List<?> pay_fee_detail) {
            this.pay_fee_detail = pay_fee_detail;
        }
    }
}
