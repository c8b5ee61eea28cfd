/*
 * Turns JSON text into product records. Shop holds one item's keys, plus a nested seller record
 * (SellerInfoBean, which in turn holds a list of KefuJosnBean entries) and a nested ShareBean.
 * Each of the four classes offers the same four static helpers: parse a whole string as one object
 * or as a list, or first open it with org.json, take the value under one key and parse that. Gson
 * fills the private fields by matching JSON keys to field names and recursing into the nested
 * types, so one call builds the whole tree. No helper depends on another having been called, and
 * each call builds its own Gson.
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
 * Plain data holder with no declared constructor, so Gson builds instances through the implicit
 * no-argument constructor and sets fields by reflection; the getters and setters play no part in
 * the mapping.
 */
public class Shop {
    /**
     * goods_id : 4
     * seller_id : 1
     * seller_info : {"seller_name":"店铺名称","min_ico":"店铺头像","telephone":"电话","contacts":"联系人","address":"商家地址","business_hours":"营业时间","delivery_time":"配送时间","delivery_price":"送货费用","delivery_free_price":"免费配送金额","delivery_range":"配送范围","delivery_speed":"配送速度","discount_notice":"惠购通知","is_door":"是否上门提货","pay_online":"在线支付","pay_cash":"开通货到付款","is_invoice":"提供发票","least_free_post":"免邮最少商品数量","postage":"邮费（倍数）","discount_by_coupon":"优惠券优惠","discount_in_store":"店内优惠","welcomes":"服务人员欢迎用语","kefu_josn":[{"user_id":"客服id","ture_name":"客服姓名","chat_account":"聊天工具账号","chat_pwd":"聊天工具密码","nick_name":"聊天昵称","avatar":"聊天头像"}]}
     * sort_parent_id : 4
     * sort_id : 5
     * goods_name : 商品名称
     * standard : 商品规格
     * expiration_date : 商品保质期
     * market_price : 标准价
     * vip_price : 音卡价
     * purchase_price : 进货价2
     * courier_fee : 快递费
     * goods_thumb : 商家缩略图
     * goods_stock : 库存
     * sold_nums : 已售数量
     * is_gifts : 是否推广礼品（0否；1是；）
     * need_points : 是否需要积分
     * goods_intro : 商品介绍
     * is_fav : 是否已收藏
     * share : {"share_title":"分享标题","share_intro":"分享简介","share_img":"分享图片","share_url":"分享链接"}
     * audit_state : 17
     * goods_img_json : ["轮播图的小","轮播图的小","轮播图的小","轮播图的小"]
     */

    private String goods_id;
    /**
     * Field names double as the JSON keys Gson matches, so renaming one, for example to camelCase,
     * leaves it null after parsing. Scalar keys are all held as String; Gson's string adapter also
     * accepts JSON numbers and booleans, so the sample goods_id : 4 arrives as "4". A key missing
     * from the input leaves its field null, and input keys with no matching field are skipped.
     */
    private String seller_id;
    /**
     * Built from the nested seller_info object by recursing into SellerInfoBean; null when the key
     * is absent or holds JSON null.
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
     * Filled from the nested share object through ShareBean, by the same recursion as seller_info.
     */
    private ShareBean share;
    private String audit_state;
    /**
     * Gson reads the goods_img_json array element by element as strings; an empty array gives an
     * empty list, a missing key gives null.
     */
    private List<String> goods_img_json;


    /**
     * Parses the whole string as a single Shop object. Gson returns null for null or empty input,
     * while malformed or non-object JSON throws Gson's unchecked JsonSyntaxException, which is not
     * caught here. Example: {"goods_id":4,"goods_img_json":["a","b"]} yields goods_id "4", a
     * two-item image list and every other field null.
     */
    public static Shop objectFromData(String str) {
        Gson gson =new Gson();
        return gson.fromJson(str, Shop.class);
    }
    /**
     * Parses str as a JSON object with org.json, reads the value under key as text with getString,
     * then hands that text to Gson for a second parse into a Shop. The payload is therefore parsed
     * twice, and the outer text must be an object that contains key.
     */
    public static Shop objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Gson gson =new Gson();
            // getString throws JSONException when key is missing; that and an unparsable str both
            // land in the catch below, while a Gson failure on the extracted text is a different
            // exception type and reaches the caller.
            return gson.fromJson(jsonObject.getString(key), Shop.class);
        } catch (JSONException e) {
            // The failure is only printed to standard error; the caller sees nothing but the null
            // below.
            e.printStackTrace();
        }

        // Null marks a JSONException, so callers must null-check the result; the list helpers
        // return an empty list instead.
        return null;
    }

    /**
     * Parses the whole string as a JSON array of Shop objects. Null or empty input gives null, not
     * an empty list, and a non-array top level throws JsonSyntaxException.
     */
    public static List<Shop> arrayShopFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic argument ArrayList<Shop> at runtime;
        // with a raw List class Gson would fill the list with generic maps, and reading those
        // elements as Shop would then fail with ClassCastException.
        Type listType = new TypeToken<ArrayList<Shop>>(){}.getType();
        Gson gson = new Gson();

        return gson.fromJson(str, listType);
    }
    /**
     * Keyed form of the list parse: org.json extracts the value under key, and Gson parses it with
     * the same captured list type.
     */
    public static List<Shop> arrayShopFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<Shop>>(){}.getType();
            Gson gson = new Gson();

            // The extracted text must be readable by Gson as an array; a JSONException from either
            // org.json step is caught below, while a Gson failure propagates.
            return gson.fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On JSONException the caller gets an empty, modifiable ArrayList rather than null, unlike
        // the single-object helper; an empty result therefore does not tell a missing key from an
        // empty array.
        return new ArrayList<>();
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

    /**
     * Returns the stored list itself rather than a copy, so edits by the caller change this Shop;
     * the setter likewise keeps the caller's list.
     */
    public List<String> getGoods_img_json() {
        return goods_img_json;
    }

    public void setGoods_img_json(List<String> goods_img_json) {
        this.goods_img_json = goods_img_json;
    }

   /**
    * Static nested so Gson and callers can create it without an enclosing Shop; holds the
    * seller_info object's keys, including the kefu_josn list.
    */
   public static class SellerInfoBean {
        /**
         * seller_name : 店铺名称
         * min_ico : 店铺头像
         * telephone : 电话
         * contacts : 联系人
         * address : 商家地址
         * business_hours : 营业时间
         * delivery_time : 配送时间
         * delivery_price : 送货费用
         * delivery_free_price : 免费配送金额
         * delivery_range : 配送范围
         * delivery_speed : 配送速度
         * discount_notice : 惠购通知
         * is_door : 是否上门提货
         * pay_online : 在线支付
         * pay_cash : 开通货到付款
         * is_invoice : 提供发票
         * least_free_post : 免邮最少商品数量
         * postage : 邮费（倍数）
         * discount_by_coupon : 优惠券优惠
         * discount_in_store : 店内优惠
         * welcomes : 服务人员欢迎用语
         * kefu_josn : [{"user_id":"客服id","ture_name":"客服姓名","chat_account":"聊天工具账号","chat_pwd":"聊天工具密码","nick_name":"聊天昵称","avatar":"聊天头像"}]
         */

        private String seller_name;
        private String min_ico;
        private String telephone;
        private String contacts;
        private String address;
        private String business_hours;
        private String delivery_time;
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
        private String welcomes;
        /**
         * Parsed from the kefu_josn array, with each element built as a KefuJosnBean through the
         * field's generic type; the key spelling must stay exactly as written for the match to
         * work.
         */
        private List<KefuJosnBean> kefu_josn;


        /**
         * Same single-object parse as Shop.objectFromData(String), targeting SellerInfoBean; null
         * or empty input gives null and bad JSON throws.
         */
        public static SellerInfoBean objectFromData(String str) {
            Gson gson =new Gson();
            return gson.fromJson(str, SellerInfoBean.class);
        }
        /**
         * Keyed variant: org.json pulls the value under key and Gson parses it as SellerInfoBean;
         * a JSONException prints its stack trace and yields null.
         */
        public static SellerInfoBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Gson gson =new Gson();
                return gson.fromJson(jsonObject.getString(key), SellerInfoBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Whole-string array parse into SellerInfoBean elements; the TypeToken carries the element
         * type so the list does not hold plain maps.
         */
        public static List<SellerInfoBean> arraySellerInfoBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<SellerInfoBean>>(){}.getType();
            Gson gson = new Gson();

            return gson.fromJson(str, listType);
        }
        /**
         * Keyed array parse for seller records, with the same split of errors as the Shop version:
         * org.json failures are caught, Gson failures are not.
         */
        public static List<SellerInfoBean> arraySellerInfoBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<SellerInfoBean>>(){}.getType();
                Gson gson = new Gson();

                return gson.fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Empty list on JSONException, matching Shop.arrayShopFromData(String, String).
            return new ArrayList<>();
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

        public String getWelcomes() {
            return welcomes;
        }

        public void setWelcomes(String welcomes) {
            this.welcomes = welcomes;
        }

        /**
         * Hands out the live list, so a caller that sorts or filters it changes this seller's
         * data.
         */
        public List<KefuJosnBean> getKefu_josn() {
            return kefu_josn;
        }

        public void setKefu_josn(List<KefuJosnBean> kefu_josn) {
            this.kefu_josn = kefu_josn;
        }

       /**
        * Static nested holder for one kefu_josn element; a field is null whenever that element
        * lacks its key, such as ture_name, and each field's spelling must match its key.
        */
       public static class KefuJosnBean {
            /**
             * user_id : 客服id
             * ture_name : 客服姓名
             * chat_account : 聊天工具账号
             * chat_pwd : 聊天工具密码
             * nick_name : 聊天昵称
             * avatar : 聊天头像
             */

            private String user_id;
            private String ture_name;
            private String chat_account;
            private String chat_pwd;
            private String nick_name;
            private String avatar;


           /**
            * Parses one kefu_josn element given on its own; returns null for null or empty input.
            */
           public static KefuJosnBean objectFromData(String str) {
               Gson gson =new Gson();
               return gson.fromJson(str, KefuJosnBean.class);
           }
           /**
            * Keyed parse of one element; the value under key must be readable as a JSON object,
            * and any JSONException gives null.
            */
           public static KefuJosnBean objectFromData(String str, String key) {

               try {
                   JSONObject jsonObject = new JSONObject(str);
                   Gson gson =new Gson();
                   return gson.fromJson(jsonObject.getString(key), KefuJosnBean.class);
               } catch (JSONException e) {
                   e.printStackTrace();
               }

               return null;
           }

           /**
            * Parses a bare kefu_josn array into a list; the generic type from the TypeToken is
            * what makes each element a KefuJosnBean.
            */
           public static List<KefuJosnBean> arrayKefuJosnBeanFromData(String str) {

               Type listType = new TypeToken<ArrayList<KefuJosnBean>>(){}.getType();
               Gson gson = new Gson();

               return gson.fromJson(str, listType);
           }
           /**
            * Keyed list parse for these entries; returns an empty list on JSONException.
            */
           public static List<KefuJosnBean> arrayKefuJosnBeanFromData(String str, String key) {

               try {
                   JSONObject jsonObject = new JSONObject(str);
                   Type listType = new TypeToken<ArrayList<KefuJosnBean>>(){}.getType();
                   Gson gson = new Gson();

                   return gson.fromJson(jsonObject.getString(key), listType);
               } catch (JSONException e) {
                   e.printStackTrace();
               }
               return new ArrayList<>();
           }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getTure_name() {
                return ture_name;
            }

            public void setTure_name(String ture_name) {
                this.ture_name = ture_name;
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

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
    /**
     * Static nested holder for the share object; its four string fields stay null when their keys
     * are absent.
     */
    public static class ShareBean {
        /**
         * share_title : 分享标题
         * share_intro : 分享简介
         * share_img : 分享图片
         * share_url : 分享链接
         */

        private String share_title;
        private String share_intro;
        private String share_img;
        private String share_url;


        /**
         * Single-object parse into ShareBean with Gson; malformed JSON throws and is not caught.
         */
        public static ShareBean objectFromData(String str) {
            Gson gson =new Gson();
            return gson.fromJson(str, ShareBean.class);
        }
        /**
         * Keyed parse into ShareBean; a missing key or an unparsable outer string prints the trace
         * and gives null.
         */
        public static ShareBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Gson gson =new Gson();
                return gson.fromJson(jsonObject.getString(key), ShareBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Array parse into ShareBean elements; null or empty input gives null rather than an empty
         * list.
         */
        public static List<ShareBean> arrayShareBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ShareBean>>(){}.getType();
            Gson gson = new Gson();

            return gson.fromJson(str, listType);
        }
        /**
         * Keyed array parse into ShareBean elements, following the same extract-then-parse order
         * as the other keyed helpers.
         */
        public static List<ShareBean> arrayShareBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ShareBean>>(){}.getType();
                Gson gson = new Gson();

                return gson.fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // As in the other list helpers, a JSONException leads to an empty list, so an empty
            // result does not prove the key held an empty array.
            return new ArrayList<>();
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
