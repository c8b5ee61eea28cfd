/*
 * Maps a JSON response onto plain fields through Gson. The top level carries a numeric state, a
 * data_ver number, an ico string and a return_data object, which in turn holds two lists: adv_list
 * entries and service_more entries. Each class pairs two static parsers, one for a single JSON
 * object and one for a JSON array, with getters and setters. Gson matches JSON keys to field names
 * by reflection, so the snake_case field names are the wire format. A key that is absent leaves 0
 * for ints and null for strings and lists.
 */
package com.solsano.wuye.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Both parsers build a new Gson per call and share no state between calls. Malformed JSON makes
 * Gson throw JsonSyntaxException, while a null or empty input string yields null instead of an
 * object.
 */
public class BianMinBean {
    /**
     * Read as an int, so a JSON string here must hold digits: "1" converts, but non-numeric text
     * makes the whole parse fail.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Null when the response has no return_data key, so a chain such as
     * getReturn_data().getAdv_list() needs a null check at each step.
     */
    private ReturnDataBean return_data;

    public static BianMinBean objectFromData(String str) {

        return new Gson().fromJson(str, BianMinBean.class);
    }

    public static List<BianMinBean> arrayBianMinBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type ArrayList<BianMinBean> past
        // erasure. With a raw List type, Gson would build LinkedTreeMap elements instead of beans.
        Type listType = new TypeToken<ArrayList<BianMinBean>>() {
        }.getType();

        // Expects a JSON array of objects shaped like this class; a top-level object instead of an
        // array makes Gson throw.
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

    public ReturnDataBean getReturn_data() {
        return return_data;
    }

    public void setReturn_data(ReturnDataBean return_data) {
        this.return_data = return_data;
    }

    /**
     * Declared static, so Gson can instantiate it without an enclosing BianMinBean. It can also be
     * parsed on its own through its own objectFromData.
     */
    public static class ReturnDataBean {

        /**
         * Both lists are whatever Gson builds from the JSON arrays: an empty array gives an empty
         * list, and an absent key gives null.
         */
        private List<AdvListBean> adv_list;
        private List<ServiceMoreBean> service_more;

        public static ReturnDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ReturnDataBean.class);
        }

        public static List<ReturnDataBean> arrayReturnDataBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ReturnDataBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public List<AdvListBean> getAdv_list() {
            return adv_list;
        }

        public void setAdv_list(List<AdvListBean> adv_list) {
            this.adv_list = adv_list;
        }

        public List<ServiceMoreBean> getService_more() {
            return service_more;
        }

        public void setService_more(List<ServiceMoreBean> service_more) {
            this.service_more = service_more;
        }

        /**
         * One element of service_more. All four fields stay raw strings, so ids and URLs are
         * neither validated nor parsed here.
         */
        public static class ServiceMoreBean {

            private String hsm_id;
            private String service_name;
            private String service_ico;
            private String service_url;

            public static ServiceMoreBean objectFromData(String str) {

                return new Gson().fromJson(str, ServiceMoreBean.class);
            }

            public static List<ServiceMoreBean> arrayServiceMoreBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ServiceMoreBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getHsm_id() {
                return hsm_id;
            }

            public void setHsm_id(String hsm_id) {
                this.hsm_id = hsm_id;
            }

            public String getService_name() {
                return service_name;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public String getService_ico() {
                return service_ico;
            }

            public void setService_ico(String service_ico) {
                this.service_ico = service_ico;
            }

            public String getService_url() {
                return service_url;
            }

            public void setService_url(String service_url) {
                this.service_url = service_url;
            }
        }

        /**
         * One element of adv_list with twelve string fields. Values that look numeric, such as
         * play_times or the id fields, stay strings and must be converted by whoever uses them.
         */
        public static class AdvListBean {

            private String ad_list_id;
            private String ad_pos;
            private String community_id;
            private String ad_pos_id;
            private String ad_name;
            private String img_url;
            private String play_times;
            private String ad_url;
            private String open_type;
            private String app_key;
            private String app_value;
            private String app_id;

            /**
             * Like the other parsers, this builds a fresh Gson per call and returns null for a
             * null or empty input.
             */
            public static AdvListBean objectFromData(String str) {

                return new Gson().fromJson(str, AdvListBean.class);
            }

            public static List<AdvListBean> arrayAdvListBeanFromData(String str) {

                // Same TypeToken pattern as the outer class. The generic argument must name
                // AdvListBean, or the list elements come back as maps.
                Type listType = new TypeToken<ArrayList<AdvListBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getAd_list_id() {
                return ad_list_id;
            }

            public void setAd_list_id(String ad_list_id) {
                this.ad_list_id = ad_list_id;
            }

            public String getAd_pos() {
                return ad_pos;
            }

            public void setAd_pos(String ad_pos) {
                this.ad_pos = ad_pos;
            }

            public String getCommunity_id() {
                return community_id;
            }

            public void setCommunity_id(String community_id) {
                this.community_id = community_id;
            }

            public String getAd_pos_id() {
                return ad_pos_id;
            }

            public void setAd_pos_id(String ad_pos_id) {
                this.ad_pos_id = ad_pos_id;
            }

            public String getAd_name() {
                return ad_name;
            }

            public void setAd_name(String ad_name) {
                this.ad_name = ad_name;
            }

            public String getPlay_times() {
                return play_times;
            }

            public void setPlay_times(String play_times) {
                this.play_times = play_times;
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

            public String getApp_id() {
                return app_id;
            }

            public void setApp_id(String app_id) {
                this.app_id = app_id;
            }
        }
    }
}
