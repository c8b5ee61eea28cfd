/*
 * Parses a second JSON response shape into beans filled by Gson: an outer object with status, data
 * version, icon and a list of goods entries, each of which can hold a nested coupon object. Each
 * of the three types offers only two static parsers, one for a single object and one for an array,
 * and both read the whole input string. There is no keyed extraction and no use of org.json. Gson
 * sets fields by matching their names to JSON keys, and all three types implement Serializable, so
 * a parsed tree can be serialized as one graph.
 */
package com.solsano.bean.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level result. Missing keys leave state and data_ver at 0 and the references null, so check
 * return_data for null before use.
 */
public class IntegralMallBean2 implements Serializable{

    /**
     * Declared int, so a JSON value that cannot be read as an integer makes the whole parse throw.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Gson builds an ArrayList of this file's own ReturnDataBean. That type shares a simple name
     * with IntegralMallBean.ReturnDataBean but is a different class, so entries from the two beans
     * cannot be used in place of each other.
     */
    private List<ReturnDataBean> return_data;

    /**
     * Parses the whole string as one object. Null or empty input yields null, and malformed JSON
     * throws JsonSyntaxException to the caller, since nothing here catches it.
     */
    public static IntegralMallBean2 objectFromData(String str) {

        return new Gson().fromJson(str, IntegralMallBean2.class);
    }

    /**
     * Array parser. The TypeToken subclass keeps the element type past erasure, so Gson builds
     * IntegralMallBean2 objects instead of generic maps.
     */
    public static List<IntegralMallBean2> arrayIntegralMallBean2FromData(String str) {

        Type listType = new TypeToken<ArrayList<IntegralMallBean2>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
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
     * One goods entry. Fields such as goods_price, pur_limits, goods_stock and need_points are
     * strings, so callers must parse them and handle null when the keys are absent.
     */
    public static class ReturnDataBean implements Serializable{

        private String inte_goods_id;
        private String goods_type;
        private String sort_parent_id;
        private String sort_id;
        private String goods_name;
        private String standard;
        private String goods_price;
        /**
         * This key is read separately from coupon_info.coupon_id. Gson fills the two
         * independently, and nothing here checks that they agree.
         */
        private String coupon_id;
        /**
         * Nested coupon object built in the same Gson pass. It is null when the key is missing or
         * holds JSON null.
         */
        private CouponInfoBean coupon_info;
        private String goods_thumb;
        private String pur_limits;
        private String goods_stock;
        private String need_points;
        private String goods_intro;
        private String h5url;
        /**
         * Must be a JSON array of strings in the response; any other value type makes the whole
         * parse throw.
         */
        private List<String> goods_img_json;

        /**
         * Parses one entry from standalone JSON, for example a single element taken from a
         * return_data array.
         */
        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Entry list parser using a TypeToken subclass for the element type; null or empty input
         * yields null.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getInte_goods_id() {
            return inte_goods_id;
        }

        public void setInte_goods_id(String inte_goods_id) {
            this.inte_goods_id = inte_goods_id;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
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

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public CouponInfoBean getCoupon_info() {
            return coupon_info;
        }

        public void setCoupon_info(CouponInfoBean coupon_info) {
            this.coupon_info = coupon_info;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getPur_limits() {
            return pur_limits;
        }

        public void setPur_limits(String pur_limits) {
            this.pur_limits = pur_limits;
        }

        public String getGoods_stock() {
            return goods_stock;
        }

        public void setGoods_stock(String goods_stock) {
            this.goods_stock = goods_stock;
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

        public String getH5url() {
            return h5url;
        }

        public void setH5url(String h5url) {
            this.h5url = h5url;
        }

        public List<String> getGoods_img_json() {
            return goods_img_json;
        }

        public void setGoods_img_json(List<String> goods_img_json) {
            this.goods_img_json = goods_img_json;
        }

        /**
         * Coupon details stored entirely as strings, including amounts, dates and counts. Gson
         * stores the text of a JSON number or string alike, so comparing, for example, issued_nums
         * with remaining_nums needs explicit parsing by the caller.
         */
        public static class CouponInfoBean implements Serializable{

            private String coupon_id;
            private String coupon_no;
            private String agent_id;
            private String promo_plan_id;
            private String city_id;
            private String coupon_type;
            private String seller_id;
            private String coupon_name;
            private String coupon_amount;
            private String min_user_limit;
            private String start_date;
            private String expires_days;
            private String nums;
            private String issued_nums;
            private String remaining_nums;
            private String intro;
            private String post_time;
            private String is_expires;
            private String grant_type;
            private String is_del;

            /**
             * Parses a standalone coupon object; null or empty input gives null, and malformed
             * JSON throws.
             */
            public static CouponInfoBean objectFromData(String str) {

                return new Gson().fromJson(str, CouponInfoBean.class);
            }

            /**
             * Coupon list parser; without the TypeToken subclass, Gson would produce maps instead
             * of CouponInfoBean elements.
             */
            public static List<CouponInfoBean> arrayCouponInfoBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<CouponInfoBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getCoupon_id() {
                return coupon_id;
            }

            public void setCoupon_id(String coupon_id) {
                this.coupon_id = coupon_id;
            }

            public String getCoupon_no() {
                return coupon_no;
            }

            public void setCoupon_no(String coupon_no) {
                this.coupon_no = coupon_no;
            }

            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public String getPromo_plan_id() {
                return promo_plan_id;
            }

            public void setPromo_plan_id(String promo_plan_id) {
                this.promo_plan_id = promo_plan_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public String getCoupon_type() {
                return coupon_type;
            }

            public void setCoupon_type(String coupon_type) {
                this.coupon_type = coupon_type;
            }

            public String getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(String seller_id) {
                this.seller_id = seller_id;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public void setCoupon_name(String coupon_name) {
                this.coupon_name = coupon_name;
            }

            public String getCoupon_amount() {
                return coupon_amount;
            }

            public void setCoupon_amount(String coupon_amount) {
                this.coupon_amount = coupon_amount;
            }

            public String getMin_user_limit() {
                return min_user_limit;
            }

            public void setMin_user_limit(String min_user_limit) {
                this.min_user_limit = min_user_limit;
            }

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getExpires_days() {
                return expires_days;
            }

            public void setExpires_days(String expires_days) {
                this.expires_days = expires_days;
            }

            public String getNums() {
                return nums;
            }

            public void setNums(String nums) {
                this.nums = nums;
            }

            public String getIssued_nums() {
                return issued_nums;
            }

            public void setIssued_nums(String issued_nums) {
                this.issued_nums = issued_nums;
            }

            public String getRemaining_nums() {
                return remaining_nums;
            }

            public void setRemaining_nums(String remaining_nums) {
                this.remaining_nums = remaining_nums;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getPost_time() {
                return post_time;
            }

            public void setPost_time(String post_time) {
                this.post_time = post_time;
            }

            public String getIs_expires() {
                return is_expires;
            }

            public void setIs_expires(String is_expires) {
                this.is_expires = is_expires;
            }

            public String getGrant_type() {
                return grant_type;
            }

            public void setGrant_type(String grant_type) {
                this.grant_type = grant_type;
            }

            public String getIs_del() {
                return is_del;
            }

            public void setIs_del(String is_del) {
                this.is_del = is_del;
            }
        }
    }
}
