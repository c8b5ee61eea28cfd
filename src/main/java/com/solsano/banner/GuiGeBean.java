/*
 * Maps a JSON record with an id, a key string and a list of value entries onto Java objects using
 * Gson, and gives both the outer class and its nested value class the same four parsing helpers.
 * Each helper builds a new Gson. The keyed helpers first parse the whole text with JSONObject,
 * take the value under one key as text, and hand that text to Gson. Field names must equal the
 * JSON keys because Gson matches them by reflection, so a renamed field is simply left null after
 * parsing.
 */
package com.solsano.banner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuiGeBean {

    private String standard_id;
    private String attr_keys;
    private List<AttrValuesBean> attr_values;

    /**
     * Returns null when str is null or empty. Gson's unchecked JsonSyntaxException on malformed
     * text is not caught here, so it reaches the caller.
     */
    public static GuiGeBean objectFromData(String str) {
        return new Gson().fromJson(str, GuiGeBean.class);
    }

    /**
     * The value under key is read as text and parsed a second time, so it must hold the JSON of
     * one record. If str is not a JSON object or lacks key, the JSONException is printed and the
     * method returns null.
     */
    public static GuiGeBean objectFromData(String str, String key) {
        GuiGeBean t = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            t = new Gson().fromJson(jsonObject.getString(key), GuiGeBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static List<GuiGeBean> arrayGuiGeBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type ArrayList<GuiGeBean> at run
        // time; with a plain List class, Gson would fill the list with maps instead of GuiGeBean
        // objects.
        Type listType = new TypeToken<ArrayList<GuiGeBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Unlike the keyed single-record helper, a JSONException here gives an empty list rather than
     * null, so callers can iterate without a null check. Gson's own parse errors on the inner text
     * still propagate.
     */
    public static List<GuiGeBean> arrayGuiGeBeanFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<GuiGeBean>>() {
            }.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public String getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(String standard_id) {
        this.standard_id = standard_id;
    }

    public String getAttr_keys() {
        return attr_keys;
    }

    public void setAttr_keys(String attr_keys) {
        this.attr_keys = attr_keys;
    }

    public List<AttrValuesBean> getAttr_values() {
        return attr_values;
    }

    public void setAttr_values(List<AttrValuesBean> attr_values) {
        this.attr_values = attr_values;
    }

    /**
     * Holds one attr_values entry, with price, stock and sold count all kept as strings. Its
     * helpers follow the outer class's four parsing paths exactly, including null versus an empty
     * list when the key is bad.
     */
    public static class AttrValuesBean {

        private String standard_id;
        private String standard2;
        private String price;
        private String good_stocks;
        private String total_sold_nums;

        public static AttrValuesBean objectFromData(String str) {
            return new Gson().fromJson(str, AttrValuesBean.class);
        }

        public static AttrValuesBean objectFromData(String str, String key) {
            AttrValuesBean t = null;
            try {
                JSONObject jsonObject = new JSONObject(str);
                t = new Gson().fromJson(jsonObject.getString(key), AttrValuesBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return t;
        }

        public static List<AttrValuesBean> arrayAttrValuesBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<AttrValuesBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<AttrValuesBean> arrayAttrValuesBeanFromData(String str, String key) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<AttrValuesBean>>() {
                }.getType();
                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getStandard_id() {
            return standard_id;
        }

        public void setStandard_id(String standard_id) {
            this.standard_id = standard_id;
        }

        public String getStandard2() {
            return standard2;
        }

        public void setStandard2(String standard2) {
            this.standard2 = standard2;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGood_stocks() {
            return good_stocks;
        }

        public void setGood_stocks(String good_stocks) {
            this.good_stocks = good_stocks;
        }

        public String getTotal_sold_nums() {
            return total_sold_nums;
        }

        public void setTotal_sold_nums(String total_sold_nums) {
            this.total_sold_nums = total_sold_nums;
        }
    }
}
