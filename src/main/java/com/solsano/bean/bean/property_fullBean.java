/*
 * Describes a nested JSON document and turns JSON text into it with Gson. The outer class holds a
 * few top-level strings and one ReturnDataBean. That bean holds plain strings plus two lists whose
 * elements are PropertyKefuBean and RollNoticeBean. Every class repeats the same four static
 * factories: parse the whole text as one object, parse it as an array, or first open it with
 * org.json and parse only the value stored under a given key. Instances are plain mutable holders
 * with no shared state, and Gson fills their private fields directly.
 */
package com.solsano.bean.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class property_fullBean {

    /**
     * Field names must match the JSON keys exactly, because the plain Gson instance maps keys to
     * fields by name with no naming policy. Renaming a field leaves it null after parsing, with no
     * error.
     */
    private String state;
    private String data_ver;

    private String ico;
    /**
     * Filled from a nested JSON object; stays null when that key is absent or is JSON null.
     */
    private ReturnDataBean return_data;

    /**
     * Gson throws its unchecked JsonSyntaxException on malformed text, and this method lets it
     * reach the caller; a null input gives a null result.
     */
    public static property_fullBean objectFromData(String str) {

        return new Gson().fromJson(str, property_fullBean.class);
    }

    /**
     * Two-step parse: org.json reads str as an object and fetches the value under key as a string,
     * then Gson parses that string as the bean. A malformed outer document or a missing key raises
     * JSONException, which is printed and turned into a null result. Errors from the Gson step are
     * not JSONException, so they propagate to the caller.
     */
    public static property_fullBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

        return new Gson().fromJson(jsonObject.getString(key), property_fullBean.class); } catch (JSONException e) { e.printStackTrace(); }
        // Only reached after a caught JSONException, so null here means the outer text or the key
        // could not be read.
        return null;
    }

    public static List<property_fullBean> arrayproperty_fullBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type at runtime. With a raw
        // List type, Gson would fill the list with generic maps instead of beans.
        Type listType = new TypeToken<ArrayList<property_fullBean>>() {
        }.getType();

        // Expects a JSON array at the top level; a JSON object here makes Gson throw.
        return new Gson().fromJson(str, listType);
    }

    /**
     * Unlike the single-object variant, a failure gives an empty mutable list rather than null.
     * Callers can iterate without a null check, but they cannot tell a failed read from an empty
     * array.
     */
    public static List<property_fullBean>  arrayproperty_fullBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<property_fullBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getData_ver() {
        return data_ver;
    }

    public void setData_ver(String data_ver) {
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
     * Holds the return_data object. Its two list fields are built from JSON arrays, and they stay
     * null, not empty, when those arrays are missing from the text.
     */
    public static class ReturnDataBean {
        private String city_name;
        private String disc_name;
        private String employment_qua;
        private String manager;
        private String property_address;
        private String property_full_name;
        private String property_logo;
        private String property_short_name;
        private String property_telephone;
        private String province_name;
        private String service_contract;
        private String service_time;
        private String welcomes;
        private List<PropertyKefuBean> property_kefu;
        private List<RollNoticeBean> roll_notice;

        /**
         * Same factory pattern as the outer class, for text that is this inner object on its own
         * rather than the whole document.
         */
        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        /**
         * Returns null when str is not a JSON object or lacks key; the value under key must itself
         * be the inner object's JSON text.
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
         * Each array element must be an object shaped like this bean; unknown keys are ignored,
         * and missing keys leave fields null.
         */
        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Falls back to an empty list on a JSONException, like the outer class's keyed array
         * factory.
         */
        public static List<ReturnDataBean>  arrayReturnDataBeanFromData(String str, String key) {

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
        public String getProperty_full_name() {
            return property_full_name;
        }

        public void setProperty_full_name(String property_full_name) {
            this.property_full_name = property_full_name;
        }

        public String getProperty_short_name() {
            return property_short_name;
        }

        public void setProperty_short_name(String property_short_name) {
            this.property_short_name = property_short_name;
        }

        public String getService_time() {
            return service_time;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public String getProperty_address() {
            return property_address;
        }

        public void setProperty_address(String property_address) {
            this.property_address = property_address;
        }

        public String getProperty_telephone() {
            return property_telephone;
        }

        public void setProperty_telephone(String property_telephone) {
            this.property_telephone = property_telephone;
        }

        public String getProperty_logo() {
            return property_logo;
        }

        public void setProperty_logo(String property_logo) {
            this.property_logo = property_logo;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getDisc_name() {
            return disc_name;
        }

        public void setDisc_name(String disc_name) {
            this.disc_name = disc_name;
        }

        public String getManager() {
            return manager;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public String getEmployment_qua() {
            return employment_qua;
        }

        public void setEmployment_qua(String employment_qua) {
            this.employment_qua = employment_qua;
        }

        public String getService_contract() {
            return service_contract;
        }

        public void setService_contract(String service_contract) {
            this.service_contract = service_contract;
        }

        public String getWelcomes() {
            return welcomes;
        }

        public void setWelcomes(String welcomes) {
            this.welcomes = welcomes;
        }

        public List<PropertyKefuBean> getProperty_kefu() {
            return property_kefu;
        }

        public void setProperty_kefu(List<PropertyKefuBean> property_kefu) {
            this.property_kefu = property_kefu;
        }

        public List<RollNoticeBean> getRoll_notice() {
            return roll_notice;
        }

        public void setRoll_notice(List<RollNoticeBean> roll_notice) {
            this.roll_notice = roll_notice;
        }

        /**
         * One element of the property_kefu array. Every field is a String, so Gson also accepts
         * JSON numbers for them and stores their text.
         */
        public static class PropertyKefuBean {

            private String user_id;
            private String ture_name;
            private String telephone;
            private String chat_account;
            private String chat_pwd;
            private String nick_name;
            private String avatar;

            public static PropertyKefuBean objectFromData(String str) {

                return new Gson().fromJson(str, PropertyKefuBean.class);
            }

            /**
             * Same two-step key lookup as the outer class, returning null on a JSONException.
             */
            public static PropertyKefuBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), PropertyKefuBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            /**
             * Useful when the caller already holds the array text, for example a single element
             * list cut from a larger response.
             */
            public static List<PropertyKefuBean> arrayPropertyKefuBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<PropertyKefuBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }
            /**
             * Returns an empty list when the key is missing or the outer text is not a JSON
             * object.
             */
            public static List<PropertyKefuBean>  arrayPropertyKefuBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<PropertyKefuBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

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

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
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

        /**
         * One element of the roll_notice array. post_time and url are kept as raw strings, with no
         * date parsing or URL checks here.
         */
        public static class RollNoticeBean {

            private String article_id;
            private String article_title;
            private String post_time;
            private String url;

            public static RollNoticeBean objectFromData(String str) {

                return new Gson().fromJson(str, RollNoticeBean.class);
            }

            /**
             * Null result on a JSONException; Gson errors on the inner text are not caught.
             */
            public static RollNoticeBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), RollNoticeBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            public static List<RollNoticeBean> arrayRollNoticeBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<RollNoticeBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Empty list on a JSONException, so a caller that shows notices can render nothing
             * instead of failing.
             */
            public static List<RollNoticeBean>  arrayRollNoticeBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<RollNoticeBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }
            public String getArticle_id() {
                return article_id;
            }

            public void setArticle_id(String article_id) {
                this.article_id = article_id;
            }

            public String getArticle_title() {
                return article_title;
            }

            public void setArticle_title(String article_title) {
                this.article_title = article_title;
            }

            public String getPost_time() {
                return post_time;
            }

            public void setPost_time(String post_time) {
                this.post_time = post_time;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
