/*
 * Models a mall home-page response. An envelope with state, data_ver and ico wraps return_data,
 * which holds three lists: banner ads, merchants and suggested goods. The field names match the
 * JSON keys in the sample comments. The merchant and goods item classes implement Parcelable, so
 * they can be passed between Android components. For each of them, writeToParcel and the Parcel
 * constructor must read and write the same fields in the same order and with the same types.
 */
package com.solsano.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONObject;

/**
 * Envelope for the home-page data. No parsing helpers are defined here, so whoever fills it relies
 * on these field names matching the response keys.
 */
public class Mall {

    /**
     * return_data : {"ad_list":[...],"merchant_list":[...],"guess_like":[...]}
     * state : 200
     * data_ver : 257
     * ico :
     */

    private ReturnDataBean return_data;
    /**
     * Status code of the response; the sample shows 200.
     */
    private int state;
    private int data_ver;
    private String ico;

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
     * Holds the three lists. Any of them is null until it is set, so check for null before
     * iterating.
     */
    public static class ReturnDataBean {
        private List<AdListBean> ad_list;
        private List<MerchantListBean> merchant_list;
        private List<GuessLikeBean> guess_like;

        public List<AdListBean> getAd_list() {
            return ad_list;
        }

        public void setAd_list(List<AdListBean> ad_list) {
            this.ad_list = ad_list;
        }

        public List<MerchantListBean> getMerchant_list() {
            return merchant_list;
        }

        public void setMerchant_list(List<MerchantListBean> merchant_list) {
            this.merchant_list = merchant_list;
        }

        public List<GuessLikeBean> getGuess_like() {
            return guess_like;
        }

        public void setGuess_like(List<GuessLikeBean> guess_like) {
            this.guess_like = guess_like;
        }

        /**
         * One banner entry, kept entirely as strings. Unlike the other two item classes it is not
         * Parcelable, so it cannot be put into a Bundle as it is.
         */
        public static class AdListBean {
            /**
             * ad_url :
             * img_url : http://shop.example/Uploads/Image/存储/20181121/5bf4a0d949981.jpg
             * ad_name : banner1
             * open_type : 2
             * app_key : 1
             * app_value : 正品行货 品质保证
             * app_id : 23
             */

            private String ad_url;
            private String img_url;
            private String ad_name;
            /**
             * open_type, app_key, app_value and app_id come as text; the sample shows "2", "1", a
             * display string and "23".
             */
            private String open_type;
            private String app_key;
            private String app_value;
            private String app_id;

            public String getApp_id() {
                return app_id;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }

            public String getAd_name() {
                return ad_name;
            }

            public void setAd_name(String ad_name) {
                this.ad_name = ad_name;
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
        }

        /**
         * One merchant entry with twelve String fields. Some are declared further down, after the
         * getters, which makes no difference to Java, but the parcel order below does matter.
         */
        public static class MerchantListBean implements Parcelable{
            /**
             * seller_id : 652
             * business_hours : 09:00 -21:00
             * seller_name :
             * delivery_price : 10
             * is_door : 0
             * delivery_free_price : 199
             */

            private String seller_id;
            private String seller_name;
            private String star;
            private String telephone;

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

            public String getDelivery_price() {
                return delivery_price;
            }

            public void setDelivery_price(String delivery_price) {
                this.delivery_price = delivery_price;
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

            /**
             * These fields belong to the same class as those declared above and are all included
             * in the parcel.
             */
            private String business_hours;
            private String min_ico;
            private String delivery_price;
            private String is_door;
            private String distance;
            /**
             * Prices stay as text, as in the sample's "10" for delivery and "199" for free
             * delivery. Nothing here compares them, so any threshold check must parse both.
             */
            private String delivery_free_price;
            private String delivery_speed;
            private String monthly_sales;

            public String getDelivery_free_price() {
                return delivery_free_price;
            }

            public void setDelivery_free_price(String delivery_free_price) {
                this.delivery_free_price = delivery_free_price;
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

            /**
             * Once the Parcel constructor exists, Java no longer provides a default constructor,
             * so this one keeps no-argument creation possible.
             */
            public MerchantListBean() {
            }

            /**
             * 0 means the parcel carries no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes all twelve strings in a fixed order; writeString accepts null and readString
             * returns it unchanged.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.seller_id);
                dest.writeString(this.seller_name);
                dest.writeString(this.star);
                dest.writeString(this.telephone);
                dest.writeString(this.business_hours);
                dest.writeString(this.min_ico);
                dest.writeString(this.delivery_price);
                dest.writeString(this.is_door);
                dest.writeString(this.distance);
                dest.writeString(this.delivery_free_price);
                dest.writeString(this.delivery_speed);
                dest.writeString(this.monthly_sales);
            }

            /**
             * Reads in exactly the write order. Adding a field means inserting it at the same
             * position in both methods, or every later value shifts: swap star and telephone in
             * one of them and each gets the other's value.
             */
            protected MerchantListBean(Parcel in) {
                this.seller_id = in.readString();
                this.seller_name = in.readString();
                this.star = in.readString();
                this.telephone = in.readString();
                this.business_hours = in.readString();
                this.min_ico = in.readString();
                this.delivery_price = in.readString();
                this.is_door = in.readString();
                this.distance = in.readString();
                this.delivery_free_price = in.readString();
                this.delivery_speed = in.readString();
                this.monthly_sales = in.readString();
            }

            /**
             * Android looks for a public static field named CREATOR to rebuild parcelled objects.
             * newArray sizes the typed arrays it uses for parcelled lists and arrays.
             */
            public static final Parcelable.Creator<MerchantListBean> CREATOR = new Parcelable.Creator<MerchantListBean>() {
                @Override
                public MerchantListBean createFromParcel(Parcel source) {
                    return new MerchantListBean(source);
                }

                @Override
                public MerchantListBean[] newArray(int size) {
                    return new MerchantListBean[size];
                }
            };
        }

        /**
         * One suggested product. Most values are strings, but seller_id is an int and seller_info
         * is an Object, and both need their own parcel calls below.
         */
        public static class GuessLikeBean implements Parcelable {
            /**
             * goods_id : 239
             * goods_name : 圣农全料添加掌中宝
             * standard : 300g
             * market_price : 100
             * vip_price : 90
             * purchase_price : 10
             * seller_id : 628
             * goods_thumb : http://shop.example/Uploads/Images/存储/20181122/5bf60fcc1dbf0.jpg
             * is_fav : 0
             * goods_intro :
             * need_points : 100
             * expiration_date : 2018-11-29
             * sold_nums : 3
             * courier_fee : 0
             */

            private String goods_id;
            private String goods_name;
            /**
             * The only int field. The sample's "628" must be numeric for it to fill, and it is
             * parcelled with writeInt and readInt to match.
             */
            private int seller_id;
            private String standard;
            private String expiration_date;
            private String market_price;
            private String vip_price;
            private String purchase_price;
            private String goods_thumb;
            private String is_gifts;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            /**
             * The getter comes before the field's declaration, which Java allows.
             */
            public String getGoods_stock() {
                return goods_stock;
            }

            public void setGoods_stock(String goods_stock) {
                this.goods_stock = goods_stock;
            }

            private String need_points;
            private String goods_stock;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public int getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(int seller_id) {
                this.seller_id = seller_id;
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

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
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

            public String getSold_nums() {
                return sold_nums;
            }

            public void setSold_nums(String sold_nums) {
                this.sold_nums = sold_nums;
            }

            public String getCourier_fee() {
                return courier_fee;
            }

            public void setCourier_fee(String courier_fee) {
                this.courier_fee = courier_fee;
            }

            private String sold_nums;
            private String courier_fee;
            /**
             * Typed as Object because its runtime type changes: the setter stores a JSONObject,
             * but after a parcel round trip the same value comes back as a String of JSON text.
             * Readers must therefore handle both types, or null.
             */
            private Object seller_info;
            private String goods_intro;
            private String is_fav;
            private String audit_state;

            public String getAudit_state() {
                return audit_state;
            }

            public void setAudit_state(String audit_state) {
                this.audit_state = audit_state;
            }

            public String getIs_fav() {
                return is_fav;
            }

            public void setIs_fav(String is_fav) {
                this.is_fav = is_fav;
            }

            public String getGoods_intro() {
                return goods_intro;
            }

            public void setGoods_intro(String goods_intro) {
                this.goods_intro = goods_intro;
            }

            public Object getSeller_info() {
                return seller_info;
            }

            /**
             * Accepts only JSONObject, even though the field and the getter use Object.
             */
            public void setSeller_info(JSONObject seller_info) {
                this.seller_info = seller_info;
            }

            /**
             * The creator Android looks up to rebuild parcelled goods items; it builds each one
             * through the protected Parcel constructor.
             */
            public static final Creator<GuessLikeBean> CREATOR = new Creator<GuessLikeBean>() {
                @Override
                public GuessLikeBean createFromParcel(Parcel source) {
                    return new GuessLikeBean(source);
                }

                @Override
                public GuessLikeBean[] newArray(int size) {
                    return new GuessLikeBean[size];
                }
            };

            /**
             * Returns the same shared CREATOR instance.
             */
            public static Parcelable.Creator<GuessLikeBean> getCREATOR() {
                return CREATOR;
            }

            /**
             * Keeps no-argument creation available alongside the Parcel constructor.
             */
            public GuessLikeBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes eighteen values. The order differs from the order of declaration (courier_fee
             * comes before sold_nums, for example), and only this order has to match the reader.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.goods_id);
                dest.writeString(this.goods_name);
                dest.writeInt(this.seller_id);
                dest.writeString(this.standard);
                dest.writeString(this.expiration_date);
                dest.writeString(this.market_price);
                dest.writeString(this.vip_price);
                dest.writeString(this.purchase_price);
                dest.writeString(this.goods_thumb);
                dest.writeString(this.is_gifts);
                dest.writeString(this.need_points);
                dest.writeString(this.goods_stock);
                // Parcel cannot marshal a JSONObject, so one is written as its text. Null and
                // strings are passed through as they are, and writeValue throws at runtime for any
                // other unsupported type.
                dest.writeValue(this.seller_info instanceof JSONObject ? this.seller_info.toString() : this.seller_info);
                dest.writeString(this.courier_fee);
                dest.writeString(this.sold_nums);
                dest.writeString(this.goods_intro);
                dest.writeString(this.is_fav);
                dest.writeString(this.audit_state);
            }

            /**
             * Must read the same types in the same order as writeToParcel; readInt for seller_id
             * sits third, just as writeInt does there.
             */
            protected GuessLikeBean(Parcel in) {
                this.goods_id = in.readString();
                this.goods_name = in.readString();
                this.seller_id = in.readInt();
                this.standard = in.readString();
                this.expiration_date = in.readString();
                this.market_price = in.readString();
                this.vip_price = in.readString();
                this.purchase_price = in.readString();
                this.goods_thumb = in.readString();
                this.is_gifts = in.readString();
                this.need_points = in.readString();
                this.goods_stock = in.readString();
                // Returns the String or null that was written, never a JSONObject, so the field's
                // type after unparcelling differs from what the setter stored.
                this.seller_info = in.readValue(GuessLikeBean.class.getClassLoader());
                this.courier_fee = in.readString();
                this.sold_nums = in.readString();
                this.goods_intro = in.readString();
                this.is_fav = in.readString();
                this.audit_state = in.readString();
            }
        }
    }

}
