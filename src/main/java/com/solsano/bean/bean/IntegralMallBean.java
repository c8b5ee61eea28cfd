/*
 * Parses a JSON response into a tree of beans filled by Gson: an outer object with a status, a
 * data version, an icon string and a list of goods entries, each of which can hold a seller object
 * and a share object. Each of the four types offers the same four static parsers. Two parse the
 * whole string as one object or as an array. The other two first open the string with org.json,
 * take the text stored under a key, and parse that text. Gson fills the private fields by matching
 * field names to JSON keys. All types implement Serializable, so a parsed tree can be written out
 * as one object graph.
 */
package com.solsano.bean.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-level result. Keys missing from the JSON leave the Java defaults, 0 for the two ints and
 * null for ico and return_data, so callers must null-check return_data before iterating.
 */
public class IntegralMallBean implements Serializable {

    /**
     * Declared int, so Gson must be able to read the JSON value as an integer; any other value
     * makes the whole parse throw.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Gson fills this with an ArrayList of ReturnDataBean. No name annotation is used, so the
     * field name must equal the JSON key; after a rename, Gson ignores the key and the field stays
     * null.
     */
    private List<ReturnDataBean> return_data;

    /**
     * Parses the whole string as one object. A null or empty string yields null, while malformed
     * JSON throws Gson's unchecked JsonSyntaxException, which this method does not catch.
     */
    public static IntegralMallBean objectFromData(String str) {

        return new Gson().fromJson(str, IntegralMallBean.class);
    }

    /**
     * Two-stage parse: str must be a JSON object, and the text that getString(key) returns is
     * handed to Gson. For example, with key "data", the input {"data":"{\"state\":1}"} yields a
     * bean with state 1. Gson errors on the extracted text are not caught.
     */
    public static IntegralMallBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), IntegralMallBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers get null both when the key is absent and
        // when the outer text is not a JSON object.
        return null;
    }

    /**
     * Parses a top-level JSON array. The anonymous TypeToken subclass keeps the
     * ArrayList<IntegralMallBean> element type that erasure would otherwise drop, so Gson builds
     * IntegralMallBean elements instead of generic maps.
     */
    public static List<IntegralMallBean> arrayIntegralMallBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<IntegralMallBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Keyed array variant: the text under the key must be a JSON array. Unlike the keyed
     * single-object parser, a JSONException here returns an empty list instead of null. Gson can
     * still return null when the extracted text is empty.
     */
    public static List<IntegralMallBean> arrayIntegralMallBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<IntegralMallBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
     * One goods entry. Prices, stock, counts, points and flags are all kept as strings, exactly as
     * the JSON gives them. Any arithmetic or comparison needs the caller to parse them, and a
     * missing key leaves the field null.
     */
    public static class ReturnDataBean implements Serializable{

        private String goods_id;
        private String seller_id;
        /**
         * Nested object that Gson parses into SellerInfoBean in the same pass as the outer bean.
         * It is null when the key is absent or holds JSON null.
         */
        private SellerInfoBean seller_info;
        private String sort_parent_id;
        private String sort_id;
        private String goods_name;
        private String standard;
        private String expiration_date;
        private String market_price;
        private String vip_price;
        private String purchase_price;
        private String courier_fee;
        private String goods_thumb;
        private String goods_stock;
        private String sold_nums;
        private String is_gifts;
        private String need_points;
        private String goods_intro;
        private String is_fav;
        /**
         * Nested share object, filled in the same Gson pass. It is null when the response has no
         * share key.
         */
        private ShareBean share;
        private String audit_state;
        /**
         * Gson reads this from a JSON array of strings; a plain string value at this key makes the
         * whole parse throw.
         */
        private List<String> goods_img_json;

        /**
         * Gson also maps this field, so a "number" key in the response fills it; setNumber lets
         * callers change it after parsing.
         */
        private String number;//数量

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * Same single-object contract as the outer parser, applied to one goods entry: null or
         * empty input gives null, and malformed input throws.
         */
        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Keyed form for one goods entry. It returns null when str is not a JSON object or lacks
         * the key.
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
         * Array parser for goods entries; it can be given the JSON text of a return_data array
         * directly.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns an empty list, not null, when org.json rejects the outer text or cannot find the
         * key.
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
            return new ArrayList();
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public SellerInfoBean getSeller_info() {
            return seller_info;
        }

        public void setSeller_info(SellerInfoBean seller_info) {
            this.seller_info = seller_info;
        }

        public String getSort_parent_id() {
            return sort_parent_id;
        }

        public void setSort_parent_id(String sort_parent_id) {
            this.sort_parent_id = sort_parent_id;
        }

        public String getSort_id() {
            return sort_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getExpiration_date() {
            return expiration_date;
        }

        public void setExpiration_date(String expiration_date) {
            this.expiration_date = expiration_date;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public String getPurchase_price() {
            return purchase_price;
        }

        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
        }

        public String getCourier_fee() {
            return courier_fee;
        }

        public void setCourier_fee(String courier_fee) {
            this.courier_fee = courier_fee;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_stock() {
            return goods_stock;
        }

        public void setGoods_stock(String goods_stock) {
            this.goods_stock = goods_stock;
        }

        public String getSold_nums() {
            return sold_nums;
        }

        public void setSold_nums(String sold_nums) {
            this.sold_nums = sold_nums;
        }

        public String getIs_gifts() {
            return is_gifts;
        }

        public void setIs_gifts(String is_gifts) {
            this.is_gifts = is_gifts;
        }

        public String getNeed_points() {
            return need_points;
        }

        public void setNeed_points(String need_points) {
            this.need_points = need_points;
        }

        public String getGoods_intro() {
            return goods_intro;
        }

        public void setGoods_intro(String goods_intro) {
            this.goods_intro = goods_intro;
        }

        public String getIs_fav() {
            return is_fav;
        }

        public void setIs_fav(String is_fav) {
            this.is_fav = is_fav;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public String getAudit_state() {
            return audit_state;
        }

        public void setAudit_state(String audit_state) {
            this.audit_state = audit_state;
        }

        public List<String> getGoods_img_json() {
            return goods_img_json;
        }

        public void setGoods_img_json(List<String> goods_img_json) {
            this.goods_img_json = goods_img_json;
        }

        /**
         * Seller details. Every field is a String, so Gson accepts JSON strings, numbers or
         * booleans for them and stores their text; how to interpret the values is left to callers.
         */
        public static class SellerInfoBean implements Serializable {

            private String seller_name;
            private String min_ico;
            private String telephone;
            private String contacts;
            private String address;
            private String business_hours;
            private String delivery_time;
            private String is_delivery;
            private String is_in_person;
            private String delivery_price;
            private String delivery_free_price;
            private String delivery_range;
            private String delivery_speed;
            private String discount_notice;
            private String is_door;
            private String pay_online;
            private String pay_cash;
            private String is_invoice;
            private String least_free_post;
            private String postage;
            private String discount_by_coupon;
            private String discount_in_store;
            private String chat_account;
            private String chat_pwd;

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
             * Parses a standalone seller object, with the same behaviour as the other
             * single-object parsers: null for null or empty input, an exception for malformed
             * JSON.
             */
            public static SellerInfoBean objectFromData(String str) {

                return new Gson().fromJson(str, SellerInfoBean.class);
            }

            /**
             * Returns null on a JSONException, like the other keyed single-object parsers.
             */
            public static SellerInfoBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), SellerInfoBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Seller list parser; the TypeToken subclass is needed so the element type survives
             * erasure.
             */
            public static List<SellerInfoBean> arraySellerInfoBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<SellerInfoBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Returns an empty list on a JSONException, like the other keyed array parsers.
             */
            public static List<SellerInfoBean> arraySellerInfoBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<SellerInfoBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }

            public String getSeller_name() {
                return seller_name;
            }

            public void setSeller_name(String seller_name) {
                this.seller_name = seller_name;
            }

            public String getMin_ico() {
                return min_ico;
            }

            public void setMin_ico(String min_ico) {
                this.min_ico = min_ico;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getContacts() {
                return contacts;
            }

            public void setContacts(String contacts) {
                this.contacts = contacts;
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

            public String getDelivery_time() {
                return delivery_time;
            }

            public void setDelivery_time(String delivery_time) {
                this.delivery_time = delivery_time;
            }

            public String getDelivery_price() {
                return delivery_price;
            }

            public void setDelivery_price(String delivery_price) {
                this.delivery_price = delivery_price;
            }

            public String getDelivery_free_price() {
                return delivery_free_price;
            }

            public void setDelivery_free_price(String delivery_free_price) {
                this.delivery_free_price = delivery_free_price;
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

            public String getPay_online() {
                return pay_online;
            }

            public void setPay_online(String pay_online) {
                this.pay_online = pay_online;
            }

            public String getPay_cash() {
                return pay_cash;
            }

            public void setPay_cash(String pay_cash) {
                this.pay_cash = pay_cash;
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

            public String getPostage() {
                return postage;
            }

            public void setPostage(String postage) {
                this.postage = postage;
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
        }

        /**
         * Four share strings read from the entry's nested share object. When that object is
         * absent, the entry's share field is null, so callers must null-check getShare() before
         * using it.
         */
        public static class ShareBean implements Serializable {

            private String share_title;
            private String share_intro;
            private String share_img;
            private String share_url;

            /**
             * Parses a standalone share object; null or empty input gives null.
             */
            public static ShareBean objectFromData(String str) {

                return new Gson().fromJson(str, ShareBean.class);
            }

            /**
             * Keyed form; returns null when the outer text is not a JSON object or the key is
             * missing.
             */
            public static ShareBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ShareBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Share list parser; it relies on the TypeToken subclass for its element type.
             */
            public static List<ShareBean> arrayShareBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ShareBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Returns an empty list on a JSONException instead of null.
             */
            public static List<ShareBean> arrayShareBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ShareBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_intro() {
                return share_intro;
            }

            public void setShare_intro(String share_intro) {
                this.share_intro = share_intro;
            }

            public String getShare_img() {
                return share_img;
            }

            public void setShare_img(String share_img) {
                this.share_img = share_img;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }
        }
    }
}
