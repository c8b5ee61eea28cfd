/*
 * Models a JSON response made of product categories and their goods, and turns JSON text into
 * these objects with Gson. Product holds a state code, a data version, an icon string and a list
 * of ReturnDataBean categories. Each category holds sub-category entries (NextBean) and goods
 * (ProductBean), and each good may carry a SellerInfoBean and a ShareBean. Every type repeats the
 * same four static parsers: whole text or one keyed member, single object or list, where the keyed
 * forms first pull the member out with org.json. Only ProductBean and the two types nested in it
 * implement Parcelable, and each of them writes and reads its fields in one fixed order.
 */
package com.solsano.bean.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root of the parsed tree. Gson fills it through the implicit no-argument constructor and matches
 * JSON keys to field names exactly, underscores included, because no field carries a
 * serialized-name annotation. Renaming a field therefore silently stops it from being filled.
 */
public class Product {
    /**
     * Stays 0 when the JSON has no "state" key, so a missing code and a literal 0 look the same.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Stays null, not empty, when the JSON lacks "return_data", so callers must null-check before
     * iterating.
     */
    private List<ReturnDataBean> return_data;


    /**
     * Treats the whole string as one Product object. Only the keyed overloads catch anything, so
     * malformed text surfaces here as Gson's unchecked exception.
     */
    public static Product objectFromData(String str) {

        return new Gson().fromJson(str, Product.class);
    }

    /**
     * Parses str as a JSON object and hands the text of member key to Gson. For example, str
     * {"data":{"state":1,"ico":"a.png"}} with key "data" yields state 1, ico "a.png" and
     * return_data null.
     */
    public static Product objectFromData(String str, String key) {

        try {
            // Throws JSONException when str is not a JSON object, which sends control to the catch
            // below.
            JSONObject jsonObject = new JSONObject(str);

            // getString also throws JSONException when key is absent. When the member is a nested
            // object, it returns that object's JSON text, which Gson then reparses.
            return new Gson().fromJson(jsonObject.getString(key), Product.class);
        } catch (JSONException e) {
            // Only org.json failures are caught here. A Gson parse failure on the extracted text
            // still propagates.
            e.printStackTrace();
        }
        // Reached only after a JSONException, so a null result means the outer text or the key was
        // unusable.
        return null;
    }

    /**
     * Parses a top-level JSON array of Product objects.
     */
    public static List<Product> arrayProductFromData(String str) {

        // The anonymous subclass keeps the element type Product at run time. Without it, erasure
        // would leave Gson only a raw list and the elements would not be built as Product.
        Type listType = new TypeToken<ArrayList<Product>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Keyed list form: it extracts member key from an outer object, then parses that member's text
     * as an array of Product.
     */
    public static List<Product> arrayProductFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<Product>>() {
            }.getType();

            // A missing key or malformed outer text throws JSONException before Gson runs.
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the single-object overload, a failure here yields a fresh empty list, not null,
        // so callers may iterate without a null check.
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

    /**
     * Returns the stored list itself, so changes made through it alter this Product.
     */
    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * One category entry inside return_data, with its sub-category list and its goods. It is not
     * Parcelable, so only its ProductBean items can be put into a Parcel.
     */
    public static class ReturnDataBean {
        private String sort_name;
        private String parent_id;
        /**
         * Declared int here, while NextBean and ProductBean hold sort_id as a String, so comparing
         * ids across these types needs a conversion.
         */
        private int sort_id;
        /**
         * Sub-category entries. Null when the JSON omits "next".
         */
        private List<NextBean> next;
        /**
         * Goods of this category. Null when the JSON omits "product".
         */
        private List<ProductBean> product;

        /**
         * Parses the whole string as one category object. Gson exceptions are not caught.
         */
        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Extracts member key from an outer JSON object and parses it as one category. Returns
         * null on any JSONException.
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
         * Parses a top-level JSON array of categories, with the element type kept through a
         * TypeToken.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Keyed array form. Falls back to an empty list when the outer text or the key cannot be
         * read.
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

        public String getSort_name() {
            return sort_name;
        }

        public void setSort_name(String sort_name) {
            this.sort_name = sort_name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public int getSort_id() {
            return sort_id;
        }

        public void setSort_id(int sort_id) {
            this.sort_id = sort_id;
        }

        /**
         * Returns the live list held by this object, not a copy.
         */
        public List<NextBean> getNext() {
            return next;
        }

        public void setNext(List<NextBean> next) {
            this.next = next;
        }

        /**
         * Returns the live goods list, so edits to it show up in this category.
         */
        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        /**
         * Lightweight sub-category record with an id, a parent id and a name, all kept as text.
         */
        public static class NextBean {
            /**
             * A String, unlike the int sort_id of the enclosing category type.
             */
            private String sort_id;
            private String parent_id;
            private String sort_name;

            /**
             * Parses one sub-category object from the whole string.
             */
            public static NextBean objectFromData(String str) {

                return new Gson().fromJson(str, NextBean.class);
            }

            /**
             * Extracts member key first. Returns null when the outer text is not an object or the
             * key is missing.
             */
            public static NextBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), NextBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Parses a JSON array of sub-category objects through a TypeToken-captured element
             * type.
             */
            public static List<NextBean> arrayNextBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<NextBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed array form. Returns a new empty list after any JSONException.
             */
            public static List<NextBean> arrayNextBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<NextBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList();
            }

            public String getSort_id() {
                return sort_id;
            }

            public void setSort_id(String sort_id) {
                this.sort_id = sort_id;
            }

            public String getParent_id() {
                return parent_id;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public String getSort_name() {
                return sort_name;
            }

            public void setSort_name(String sort_name) {
                this.sort_name = sort_name;
            }
        }

        /**
         * One good, filled by Gson from JSON and Parcelable so it can be carried between Android
         * components. Its Parcel layout is defined only by writeToParcel and the Parcel
         * constructor below. Any field added here stays out of a Parcel until both of those are
         * updated in the same position.
         */
        public static class ProductBean implements Parcelable {




            /**
             * Every scalar field is a String, including the numeric-looking ones such as prices,
             * stock and counts. Arithmetic needs parsing by the caller, and a JSON number is
             * stored as its text.
             */
            private String goods_id;
            private String seller_id;
            /**
             * Nested object, written into a Parcel with writeParcelable and read back with this
             * type's class loader.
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
             * Nested share data, carried through a Parcel the same way as seller_info.
             */
            private ShareBean share;
            private String audit_state;
            /**
             * Image entries as a list of strings. Null when absent from the JSON.
             */
            private List<String> goods_img_json;
            /**
             * Declared after the other fields, yet parcelled second, straight after goods_id.
             */
            private String goods_type;
            /**
             * Parcelled last, after goods_img_json.
             */
            private String number;

            public String getGoods_type() {
                return goods_type;
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            /**
             * Parses one good from the whole string. Gson exceptions propagate.
             */
            public static ProductBean objectFromData(String str) {

                return new Gson().fromJson(str, ProductBean.class);
            }

            /**
             * Extracts member key from an outer JSON object and parses it as one good. Returns
             * null if the outer text or the key is unusable.
             */
            public static ProductBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ProductBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Parses a top-level JSON array of goods. The TypeToken keeps the element type
             * ProductBean.
             */
            public static List<ProductBean> arrayProductBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ProductBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Keyed array form. Returns an empty list, never null, after a JSONException.
             */
            public static List<ProductBean> arrayProductBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    Type listType = new TypeToken<ArrayList<ProductBean>>() {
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

            /**
             * Returns the stored list itself. Callers that edit it also change what writeToParcel
             * sends.
             */
            public List<String> getGoods_img_json() {
                return goods_img_json;
            }

            public void setGoods_img_json(List<String> goods_img_json) {
                this.goods_img_json = goods_img_json;
            }

            /**
             * Seller details attached to a good. Its only constructors take all 24 fields or a
             * Parcel, so adding a field means touching the full constructor, writeToParcel and the
             * Parcel constructor together.
             */
            public static class SellerInfoBean implements Parcelable {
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
                private String chat_account;
                private String chat_pwd;

                /**
                 * Declared after chat_pwd and also written last, so the Parcel order still follows
                 * declaration order for this type.
                 */
                private String is_delivery;
                private String is_in_person;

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
                 * Parses one seller object from the whole string. Gson exceptions are not caught.
                 */
                public static SellerInfoBean objectFromData(String str) {

                    return new Gson().fromJson(str, SellerInfoBean.class);
                }

                /**
                 * Keyed form. Returns null when the outer text is not a JSON object or lacks key.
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

                public static List<com.solsano.bean.bean.ProductBean.ReturnDataBean.SellerInfoBean> arraySellerInfoBeanFromData(String str) {

                    Type listType = new TypeToken<ArrayList<SellerInfoBean>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                public static List<com.solsano.bean.bean.ProductBean.ReturnDataBean.SellerInfoBean> arraySellerInfoBeanFromData(String str, String key) {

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


                /**
                 * 0 because the Parcel holds only strings and no file descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes exactly 24 strings in declaration order. The Parcel constructor must read
                 * them in the same order, because a Parcel carries no field names. For example,
                 * swapping the telephone and contacts writes would make each read back into the
                 * other field.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // writeString accepts null, and readString returns null for it, so absent JSON
                    // fields survive the round trip as null.
                    dest.writeString(this.seller_name);
                    dest.writeString(this.min_ico);
                    dest.writeString(this.telephone);
                    dest.writeString(this.contacts);
                    dest.writeString(this.address);
                    dest.writeString(this.business_hours);
                    dest.writeString(this.delivery_time);
                    dest.writeString(this.delivery_price);
                    dest.writeString(this.delivery_free_price);
                    dest.writeString(this.delivery_range);
                    dest.writeString(this.delivery_speed);
                    dest.writeString(this.discount_notice);
                    dest.writeString(this.is_door);
                    dest.writeString(this.pay_online);
                    dest.writeString(this.pay_cash);
                    dest.writeString(this.is_invoice);
                    dest.writeString(this.least_free_post);
                    dest.writeString(this.postage);
                    dest.writeString(this.discount_by_coupon);
                    dest.writeString(this.discount_in_store);
                    dest.writeString(this.chat_account);
                    dest.writeString(this.chat_pwd);
                    dest.writeString(this.is_delivery);
                    dest.writeString(this.is_in_person);
                }

                /**
                 * Parameter order mirrors the Parcel order, but nothing links the two, so each
                 * list must be kept in step by hand.
                 */
                public SellerInfoBean(String seller_name, String min_ico, String telephone, String contacts, String address, String business_hours, String delivery_time, String delivery_price, String delivery_free_price, String delivery_range, String delivery_speed, String discount_notice, String is_door, String pay_online, String pay_cash, String is_invoice, String least_free_post, String postage, String discount_by_coupon, String discount_in_store, String chat_account, String chat_pwd, String is_delivery, String is_in_person) {
                    this.seller_name = seller_name;
                    this.min_ico = min_ico;
                    this.telephone = telephone;
                    this.contacts = contacts;
                    this.address = address;
                    this.business_hours = business_hours;
                    this.delivery_time = delivery_time;
                    this.delivery_price = delivery_price;
                    this.delivery_free_price = delivery_free_price;
                    this.delivery_range = delivery_range;
                    this.delivery_speed = delivery_speed;
                    this.discount_notice = discount_notice;
                    this.is_door = is_door;
                    this.pay_online = pay_online;
                    this.pay_cash = pay_cash;
                    this.is_invoice = is_invoice;
                    this.least_free_post = least_free_post;
                    this.postage = postage;
                    this.discount_by_coupon = discount_by_coupon;
                    this.discount_in_store = discount_in_store;
                    this.chat_account = chat_account;
                    this.chat_pwd = chat_pwd;
                    this.is_delivery = is_delivery;
                    this.is_in_person = is_in_person;
                }

                /**
                 * Reads the 24 strings back in the order writeToParcel wrote them. It is called
                 * through CREATOR when the object is unparcelled.
                 */
                protected SellerInfoBean(Parcel in) {
                    this.seller_name = in.readString();
                    this.min_ico = in.readString();
                    this.telephone = in.readString();
                    this.contacts = in.readString();
                    this.address = in.readString();
                    this.business_hours = in.readString();
                    this.delivery_time = in.readString();
                    this.delivery_price = in.readString();
                    this.delivery_free_price = in.readString();
                    this.delivery_range = in.readString();
                    this.delivery_speed = in.readString();
                    this.discount_notice = in.readString();
                    this.is_door = in.readString();
                    this.pay_online = in.readString();
                    this.pay_cash = in.readString();
                    this.is_invoice = in.readString();
                    this.least_free_post = in.readString();
                    this.postage = in.readString();
                    this.discount_by_coupon = in.readString();
                    this.discount_in_store = in.readString();
                    this.chat_account = in.readString();
                    this.chat_pwd = in.readString();
                    this.is_delivery = in.readString();
                    this.is_in_person = in.readString();
                }

                /**
                 * Android finds this public static final field by the name CREATOR when rebuilding
                 * a SellerInfoBean, for example from readParcelable in ProductBean.
                 */
                public static final Creator<SellerInfoBean> CREATOR = new Creator<SellerInfoBean>() {
                    @Override
                    public SellerInfoBean createFromParcel(Parcel source) {
                        return new SellerInfoBean(source);
                    }

                    @Override
                    public SellerInfoBean[] newArray(int size) {
                        return new SellerInfoBean[size];
                    }
                };
            }

            /**
             * Share text, image and link for a good, parcelled as four strings.
             */
            public static class ShareBean implements Parcelable {
                private String share_title;
                private String share_intro;
                private String share_img;
                private String share_url;

                /**
                 * Parses one share object from the whole string.
                 */
                public static ShareBean objectFromData(String str) {

                    return new Gson().fromJson(str, ShareBean.class);
                }

                /**
                 * Extracts member key first. Returns null on any JSONException.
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
                 * Parses a JSON array of share objects with a TypeToken-preserved element type.
                 */
                public static List<ShareBean> arrayShareBeanFromData(String str) {

                    Type listType = new TypeToken<ArrayList<ShareBean>>() {
                    }.getType();

                    return new Gson().fromJson(str, listType);
                }

                /**
                 * Keyed array form. Yields an empty list when the outer text or the key cannot be
                 * read.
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


                /**
                 * 0: only strings are written, with no file descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes four strings. The Parcel constructor reads them back in this same order:
                 * title, intro, image, link.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.share_title);
                    dest.writeString(this.share_intro);
                    dest.writeString(this.share_img);
                    dest.writeString(this.share_url);
                }

                /**
                 * Lets code build an empty ShareBean directly, next to the protected Parcel
                 * constructor.
                 */
                public ShareBean() {
                }

                /**
                 * Order must match writeToParcel exactly, or values land in the wrong fields.
                 */
                protected ShareBean(Parcel in) {
                    this.share_title = in.readString();
                    this.share_intro = in.readString();
                    this.share_img = in.readString();
                    this.share_url = in.readString();
                }

                /**
                 * Looked up by name when a ShareBean is unparcelled, as ProductBean does with
                 * readParcelable.
                 */
                public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
                    @Override
                    public ShareBean createFromParcel(Parcel source) {
                        return new ShareBean(source);
                    }

                    @Override
                    public ShareBean[] newArray(int size) {
                        return new ShareBean[size];
                    }
                };
            }

            /**
             * 0 because neither this object nor its nested Parcelables write file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Defines the Parcel layout for a good: 21 strings, two nested Parcelables and one
             * string list. The Parcel constructor reads them back by position. goods_type sits
             * second here, not in its declaration position, and the read side must keep that.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.goods_id);
                dest.writeString(this.goods_type);
                dest.writeString(this.seller_id);
                // writeParcelable records the class name before the content and handles a null
                // seller_info, so a missing seller comes back as null.
                dest.writeParcelable(this.seller_info, flags);
                dest.writeString(this.sort_parent_id);
                dest.writeString(this.sort_id);
                dest.writeString(this.goods_name);
                dest.writeString(this.standard);
                dest.writeString(this.expiration_date);
                dest.writeString(this.market_price);
                dest.writeString(this.vip_price);
                dest.writeString(this.purchase_price);
                dest.writeString(this.courier_fee);
                dest.writeString(this.goods_thumb);
                dest.writeString(this.goods_stock);
                dest.writeString(this.sold_nums);
                dest.writeString(this.is_gifts);
                dest.writeString(this.need_points);
                dest.writeString(this.goods_intro);
                dest.writeString(this.is_fav);
                // Same null-tolerant nested write for the share data.
                dest.writeParcelable(this.share, flags);
                dest.writeString(this.audit_state);
                // A null list is written as a marker that createStringArrayList turns back into
                // null, so null and empty stay distinct.
                dest.writeStringList(this.goods_img_json);
                dest.writeString(this.number);
            }

            /**
             * Used by Gson and by code that builds a good by hand.
             */
            public ProductBean() {
            }

            /**
             * Reads in the exact write order: goods_id, then goods_type, then seller_id, and so
             * on. Reading one field out of place would shift every value after it.
             */
            protected ProductBean(Parcel in) {
                this.goods_id = in.readString();
                this.goods_type = in.readString();
                this.seller_id = in.readString();
                // The class loader lets Parcel resolve SellerInfoBean and its CREATOR from the
                // class name written by writeParcelable.
                this.seller_info = in.readParcelable(SellerInfoBean.class.getClassLoader());
                this.sort_parent_id = in.readString();
                this.sort_id = in.readString();
                this.goods_name = in.readString();
                this.standard = in.readString();
                this.expiration_date = in.readString();
                this.market_price = in.readString();
                this.vip_price = in.readString();
                this.purchase_price = in.readString();
                this.courier_fee = in.readString();
                this.goods_thumb = in.readString();
                this.goods_stock = in.readString();
                this.sold_nums = in.readString();
                this.is_gifts = in.readString();
                this.need_points = in.readString();
                this.goods_intro = in.readString();
                this.is_fav = in.readString();
                // Uses ShareBean's class loader for the same lookup of its CREATOR.
                this.share = in.readParcelable(ShareBean.class.getClassLoader());
                this.audit_state = in.readString();
                // Pairs with writeStringList. It rebuilds a new ArrayList, or null if null was
                // written.
                this.goods_img_json = in.createStringArrayList();
                this.number = in.readString();
            }

            /**
             * Entry point Android uses to rebuild a ProductBean from a Parcel, for instance when a
             * good is passed in an Intent extra.
             */
            public static final Creator<ProductBean> CREATOR = new Creator<ProductBean>() {
                @Override
                public ProductBean createFromParcel(Parcel source) {
                    return new ProductBean(source);
                }

                @Override
                public ProductBean[] newArray(int size) {
                    // Gives Parcel a correctly typed ProductBean array when a whole array of goods
                    // is unpacked.
                    return new ProductBean[size];
                }
            };
        }
    }
}
