/*
 * Turns JSON text into a tree of plain objects using Gson. A ShopBean holds five group objects,
 * each group holds a tag name, a tag number and a list of MchListBean entries, and each entry has
 * only String fields. Every class repeats the same four static factories. Two parse the whole
 * string, and two first open it with org.json, take the value under a given key and hand that text
 * to Gson. Gson fills the private fields by reflection, matching JSON keys to field names exactly,
 * so keys missing from the input leave fields null; each factory builds its own Gson, so no state
 * is shared between calls.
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
 * Root of the tree. Each of the five fields is filled only when the JSON object has a key spelled
 * exactly like the field, for example "mch_h"; otherwise it stays null, so callers must check each
 * group before use.
 */
public class ShopBean {
    private MchHBean mch_h;
    private MchLBean mch_l;
    private MchMBean mch_m;
    private MchNBean mch_n;
    private MchSBean mch_s;

    /**
     * Parses the whole string as one object. Malformed JSON makes Gson throw its unchecked syntax
     * exception, which is not caught here, while a null or empty string gives null instead of an
     * object.
     */
    public static ShopBean objectFromData(String str) {

        return new Gson().fromJson(str, ShopBean.class);
    }

    /**
     * Two-step parse: str must be a JSON object, and the value stored under key is read back as
     * text and parsed a second time by Gson. For str {"data":{"mch_h":{...}}} and key "data", the
     * inner object becomes the ShopBean. If str is not an object or has no such key, the
     * JSONException is caught, its stack trace printed, and null returned.
     */
    public static ShopBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ShopBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers of the keyed object factories must handle
        // null, unlike the keyed list factories, which return an empty list.
        return null;
    }

    /**
     * Expects str to be a JSON array of ShopBean objects; parse errors propagate, and a null or
     * empty string gives null rather than an empty list.
     */
    public static List<ShopBean> arrayShopBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds ShopBean elements; passing a raw list class would instead fill the list with
        // generic maps.
        Type listType = new TypeToken<ArrayList<ShopBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same key lookup as the keyed object factory, but the value under key must be a JSON array,
     * for example {"data":[{...},{...}]} with key "data" gives a two-element list.
     */
    public static List<ShopBean> arrayShopBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<ShopBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException the caller gets a new, empty, mutable list, so iteration needs no
        // null check; a Gson syntax error in the inner text is not caught and still propagates.
        return new ArrayList<>();
    }

    public MchNBean getMch_n() {
        return mch_n;
    }

    public void setMch_n(MchNBean mch_n) {
        this.mch_n = mch_n;
    }

    public MchMBean getMch_m() {
        return mch_m;
    }

    public void setMch_m(MchMBean mch_m) {
        this.mch_m = mch_m;
    }

    public MchLBean getMch_l() {
        return mch_l;
    }

    public void setMch_l(MchLBean mch_l) {
        this.mch_l = mch_l;
    }

    public MchHBean getMch_h() {
        return mch_h;
    }

    public void setMch_h(MchHBean mch_h) {
        this.mch_h = mch_h;
    }

    public MchSBean getMch_s() {
        return mch_s;
    }

    public void setMch_s(MchSBean mch_s) {
        this.mch_s = mch_s;
    }

    /**
     * One group in the tree. MchSBean, MchHBean, MchLBean, MchMBean and MchNBean have the same
     * fields and the same factory behaviour, but they are separate classes, so a field added to
     * one is not picked up by the others.
     */
    public static class MchSBean {
        /**
         * Filled from a JSON array under "mch_list"; Gson reads the declared generic type of this
         * field to build MchListBean elements, so no TypeToken is needed for nested lists.
         */
        private List<MchListBean> mch_list;
        private String tag_name;
        /**
         * Kept as text: a JSON number such as "tag_no": 3 is stored as "3", and a missing key
         * leaves null.
         */
        private String tag_no;

        public static MchSBean objectFromData(String str) {

            return new Gson().fromJson(str, MchSBean.class);
        }

        /**
         * Returns null when str is not a JSON object or lacks key, after printing the stack trace.
         */
        public static MchSBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), MchSBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Parses a bare JSON array of groups; a null or empty string gives null.
         */
        public static List<MchSBean> arrayMchSBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<MchSBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list instead of null when the outer parse or the key lookup fails.
         */
        public static List<MchSBean> arrayMchSBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<MchSBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getTag_no() {
            return tag_no;
        }

        public void setTag_no(String tag_no) {
            this.tag_no = tag_no;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this group.
         */
        public List<MchListBean> getMch_list() {
            return mch_list;
        }

        public void setMch_list(List<MchListBean> mch_list) {
            this.mch_list = mch_list;
        }
    }

    /**
     * Same shape and factory rules as MchSBean; it is the type of ShopBean's mch_h field and is
     * filled from the "mch_h" key.
     */
    public static class MchHBean {
        private List<MchListBean> mch_list;
        private String tag_name;
        private String tag_no;

        public static MchHBean objectFromData(String str) {

            return new Gson().fromJson(str, MchHBean.class);
        }

        /**
         * Returns null on a missing key or a non-object outer string, as in every keyed object
         * factory here.
         */
        public static MchHBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), MchHBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<MchHBean> arrayMchHBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<MchHBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list on a JSONException, but lets Gson syntax errors on the inner text
         * propagate.
         */
        public static List<MchHBean> arrayMchHBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<MchHBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getTag_no() {
            return tag_no;
        }

        public void setTag_no(String tag_no) {
            this.tag_no = tag_no;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public List<MchListBean> getMch_list() {
            return mch_list;
        }

        public void setMch_list(List<MchListBean> mch_list) {
            this.mch_list = mch_list;
        }
    }

    /**
     * Same shape and factory rules as MchSBean; filled from the "mch_l" key of the root object.
     */
    public static class MchLBean {
        private List<MchListBean> mch_list;
        private String tag_name;
        private String tag_no;

        public static MchLBean objectFromData(String str) {

            return new Gson().fromJson(str, MchLBean.class);
        }

        public static MchLBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), MchLBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<MchLBean> arrayMchLBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<MchLBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<MchLBean> arrayMchLBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<MchLBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getTag_no() {
            return tag_no;
        }

        public void setTag_no(String tag_no) {
            this.tag_no = tag_no;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public List<MchListBean> getMch_list() {
            return mch_list;
        }

        public void setMch_list(List<MchListBean> mch_list) {
            this.mch_list = mch_list;
        }
    }

    /**
     * Same shape and factory rules as MchSBean; filled from the "mch_m" key of the root object.
     */
    public static class MchMBean {
        private List<MchListBean> mch_list;
        private String tag_name;
        private String tag_no;

        public static MchMBean objectFromData(String str) {

            return new Gson().fromJson(str, MchMBean.class);
        }

        public static MchMBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), MchMBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<MchMBean> arrayMchMBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<MchMBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<MchMBean> arrayMchMBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<MchMBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getTag_no() {
            return tag_no;
        }

        public void setTag_no(String tag_no) {
            this.tag_no = tag_no;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public List<MchListBean> getMch_list() {
            return mch_list;
        }

        public void setMch_list(List<MchListBean> mch_list) {
            this.mch_list = mch_list;
        }
    }

    /**
     * Same shape and factory rules as MchSBean; filled from the "mch_n" key of the root object.
     */
    public static class MchNBean {
        private List<MchListBean> mch_list;
        private String tag_name;
        private String tag_no;

        public static MchNBean objectFromData(String str) {

            return new Gson().fromJson(str, MchNBean.class);
        }

        public static MchNBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), MchNBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<MchNBean> arrayMchNBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<MchNBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<MchNBean> arrayMchNBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<MchNBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getTag_no() {
            return tag_no;
        }

        public void setTag_no(String tag_no) {
            this.tag_no = tag_no;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public List<MchListBean> getMch_list() {
            return mch_list;
        }

        public void setMch_list(List<MchListBean> mch_list) {
            this.mch_list = mch_list;
        }
    }

    /**
     * One entry of a group's mch_list. Every field is a String, so Gson stores JSON numbers and
     * booleans as their text: "distance": 1.5 becomes "1.5" and "is_delivery": true becomes
     * "true"; callers parse these themselves and handle null for absent keys.
     */
    public static class MchListBean {
        private String access_mode;
        private String access_password;
        private String business_hours;
        private String delivery_free_price;
        private String delivery_price;
        private String delivery_speed;
        private String distance;
        private String is_delivery;
        private String is_door;
        private String is_in_person;
        private String min_ico;
        private String monthly_sales;
        private String postage;
        private String seller_id;
        private String seller_name;
        private String sort_id;
        private String sort_parent_id;
        private String star;
        private String telephone;

        public String getPostage() {
            return postage;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }

        public String getIs_in_person() {
            return is_in_person;
        }

        public void setIs_in_person(String is_in_person) {
            this.is_in_person = is_in_person;
        }

        public String getIs_delivery() {
            return is_delivery;
        }

        public void setIs_delivery(String is_delivery) {
            this.is_delivery = is_delivery;
        }

        public String getAccess_mode() {
            return access_mode;
        }

        public void setAccess_mode(String access_mode) {
            this.access_mode = access_mode;
        }

        public String getAccess_password() {
            return access_password;
        }

        public void setAccess_password(String access_password) {
            this.access_password = access_password;
        }

        /**
         * Parses a single entry object on its own, for JSON that is just one element of a mch_list
         * rather than a whole ShopBean.
         */
        public static MchListBean objectFromData(String str) {

            return new Gson().fromJson(str, MchListBean.class);
        }

        /**
         * Reads the entry under key from an outer JSON object; returns null if the outer text is
         * not an object or the key is missing.
         */
        public static MchListBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), MchListBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Parses a bare array of entries, such as a mch_list array already cut out of a larger
         * response; a null or empty string gives null.
         */
        public static List<MchListBean> arrayMchListBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<MchListBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list on a JSONException from the outer parse or key lookup.
         */
        public static List<MchListBean> arrayMchListBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<MchListBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public void setSeller_name(String seller_name) {
            this.seller_name = seller_name;
        }

        public String getSort_id() {
            return sort_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public String getSort_parent_id() {
            return sort_parent_id;
        }

        public void setSort_parent_id(String sort_parent_id) {
            this.sort_parent_id = sort_parent_id;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getBusiness_hours() {
            return business_hours;
        }

        public void setBusiness_hours(String business_hours) {
            this.business_hours = business_hours;
        }

        public String getMin_ico() {
            return min_ico;
        }

        public void setMin_ico(String min_ico) {
            this.min_ico = min_ico;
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

        public String getDelivery_speed() {
            return delivery_speed;
        }

        public void setDelivery_speed(String delivery_speed) {
            this.delivery_speed = delivery_speed;
        }

        public String getMonthly_sales() {
            return monthly_sales;
        }

        public void setMonthly_sales(String monthly_sales) {
            this.monthly_sales = monthly_sales;
        }

        public String getIs_door() {
            return is_door;
        }

        public void setIs_door(String is_door) {
            this.is_door = is_door;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
