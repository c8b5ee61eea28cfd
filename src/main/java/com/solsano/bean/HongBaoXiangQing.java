/*
 * Maps a JSON reply onto a small tree of Gson beans: the top object carries state, data_ver, ico
 * and a return_data object, which holds times, rules and a winner array whose entries have coupon
 * and phone fields; two more standalone beans, LotteryBean and ShareCouponBean, are declared
 * inside ReturnDataBean. Each bean repeats four static factories: two hand the whole string to
 * Gson, and two first open it with org.json and hand Gson only the text stored under a key. No
 * state is shared; every call builds a fresh Gson, and the accessors only read and write the
 * mapped fields.
 */
package com.solsano.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HongBaoXiangQing {

    /**
     * state : 1
     * data_ver : 1
     * ico : ico
     * return_data : {"times":"times","rules":"rules","winner":[{"mcoupon_id":"mcoupon_id","mobile_phone":"mobile_phone","coupon_amount":"coupon_amount"},{"mcoupon_id":"mcoupon_id","mobile_phone":"mobile_phone","coupon_amount":"coupon_amount"}]}
     */

    private int state;
    /**
     * Gson fills these fields by matching JSON keys to the exact field names, so renaming one
     * stops it being read; a key absent from the input leaves an int at 0 and a reference at null.
     */
    private int data_ver;
    private String ico;
    /**
     * Built by Gson from the nested return_data object, including its winner list, in the same
     * parse call.
     */
    private ReturnDataBean return_data;

    /**
     * Parses the whole string as one object; null input gives null, and malformed JSON throws
     * Gson's JsonSyntaxException to the caller.
     */
    public static HongBaoXiangQing objectFromData(String str) {

        return new Gson().fromJson(str, HongBaoXiangQing.class);
    }

    /**
     * Parses only the value under key, e.g. key "data" on {"data":"{\"state\":1}"} yields a bean
     * with state 1. A str that is not a JSON object, or a missing key, raises JSONException, which
     * is printed and turned into a null result.
     */
    public static HongBaoXiangQing objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // Only JSONException is caught, so text under the key that Gson cannot parse still
            // escapes as JsonSyntaxException.
            return new Gson().fromJson(jsonObject.getString(key), HongBaoXiangQing.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses str as a JSON array; "[]" gives an empty list and null input gives null.
     */
    public static List<HongBaoXiangQing> arrayHongBaoXiangQingFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type at runtime; with a bare
        // ArrayList.class, erasure would hide it and Gson would fill the list with generic maps
        // instead of beans.
        Type listType = new TypeToken<ArrayList<HongBaoXiangQing>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same keyed lookup as the single-object form, except that a JSONException yields a new empty
     * ArrayList rather than null, so a missing key can be iterated without a null check.
     */
    public static List<HongBaoXiangQing> arrayHongBaoXiangQingFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<HongBaoXiangQing>>() {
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

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Holds the return_data payload. Its factories follow the outer rules: direct parses pass null
     * through and throw on bad JSON, keyed parses turn a JSONException into null or an empty list.
     */
    public static class ReturnDataBean {
        /**
         * times : times
         * rules : rules
         * winner : [{"mcoupon_id":"mcoupon_id","mobile_phone":"mobile_phone","coupon_amount":"coupon_amount"},{"mcoupon_id":"mcoupon_id","mobile_phone":"mobile_phone","coupon_amount":"coupon_amount"}]
         */

        private String times;
        private String rules;
        /**
         * Gson reads the element type WinnerBean from this field's generic declaration, so no
         * TypeToken is needed; an absent winner key leaves this null, not empty.
         */
        private List<WinnerBean> winner;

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

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getRules() {
            return rules;
        }

        public void setRules(String rules) {
            this.rules = rules;
        }

        public List<WinnerBean> getWinner() {
            return winner;
        }

        public void setWinner(List<WinnerBean> winner) {
            this.winner = winner;
        }

        /**
         * One winner entry. All three fields are strings, and Gson also accepts JSON numbers into
         * them as their text, e.g. 5 becomes "5".
         */
        public static class WinnerBean {
            /**
             * mcoupon_id : mcoupon_id
             * mobile_phone : mobile_phone
             * coupon_amount : coupon_amount
             */

            private String mcoupon_id;
            private String mobile_phone;
            /**
             * Kept as text, so any sum or comparison of amounts needs an explicit parse by the
             * caller.
             */
            private String coupon_amount;

            public static WinnerBean objectFromData(String str) {

                return new Gson().fromJson(str, WinnerBean.class);
            }

            public static WinnerBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), WinnerBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<WinnerBean> arrayWinnerBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<WinnerBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed list parse for winners; a missing key gives an empty list after the stack
             * trace is printed, while an unparsable value still throws.
             */
            public static List<WinnerBean> arrayWinnerBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<WinnerBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }

            public String getMcoupon_id() {
                return mcoupon_id;
            }

            public void setMcoupon_id(String mcoupon_id) {
                this.mcoupon_id = mcoupon_id;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public String getCoupon_amount() {
                return coupon_amount;
            }

            public void setCoupon_amount(String coupon_amount) {
                this.coupon_amount = coupon_amount;
            }
        }
    /**
     * Standalone coupon bean with coupon_id, coupon_amount and nums; being static, it needs no
     * ReturnDataBean instance and is addressed from outside as
     * HongBaoXiangQing.ReturnDataBean.LotteryBean.
     */
    public static class LotteryBean {

        private String coupon_id;
        private String coupon_amount;
        /**
         * nums is text like the other fields; a caller needing a count must parse it, e.g. "3" via
         * Integer.parseInt gives 3.
         */
        private String nums;
        public static LotteryBean objectFromData(String str) {

            return new Gson().fromJson(str, LotteryBean.class);
        }

        public static LotteryBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), LotteryBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached when str is not a JSON object or key is absent.
            return null;
        }

        public static List<LotteryBean> arrayLotteryBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<LotteryBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<LotteryBean> arrayLotteryBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<LotteryBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty list here signals a JSONException, which looks the same to the caller as a
            // key whose array was empty.
            return new ArrayList();
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }
        public String getCoupon_amount() {
            return coupon_amount;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }

        public String getNums() {
            return nums;
        }

        public void setNums(String nums) {
            this.nums = nums;
        }
    }

        /**
         * Holds share title, intro, image and link strings; like LotteryBean it is static and
         * reached as HongBaoXiangQing.ReturnDataBean.ShareCouponBean.
         */
        public static class ShareCouponBean {
            /**
             * share_title : share_title
             * share_intro : share_intro
             * share_img : share_img
             * share_url : share_url
             */

            private String share_title;
            private String share_intro;
            private String share_img;
            private String share_url;

            public static ShareCouponBean objectFromData(String str) {

                return new Gson().fromJson(str, ShareCouponBean.class);
            }

            public static ShareCouponBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    // Text under key that Gson cannot read as an object, such as "abc", throws
                    // JsonSyntaxException; only an org.json failure ends in null.
                    return new Gson().fromJson(jsonObject.getString(key), ShareCouponBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<ShareCouponBean> arrayShareCouponBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ShareCouponBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<ShareCouponBean> arrayShareCouponBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ShareCouponBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A fresh empty list is made on each failure, so a caller may add to it without
                // affecting other results.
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
