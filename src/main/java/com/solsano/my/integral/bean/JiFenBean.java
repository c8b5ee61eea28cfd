/*
 * Models a JSON reply that is read with Gson. The top-level bean holds a state code, a data
 * version, an icon string and a nested return_data object. That object keeps its point figures as
 * strings, along with one share task and a list of exchange entries. Each class has the same four
 * static parsers: parse a whole string into one object or a list, or first open the string with
 * org.json, pull the text under a key and hand that to Gson. Gson fills the private fields by
 * reflection and matches JSON keys to field names exactly, since no name annotations are used, so
 * a renamed field is simply left null or zero.
 */
package com.solsano.my.integral.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JiFenBean {

    /**
     * Gson leaves primitives at their default, so state and data_ver read 0 when their keys are
     * absent.
     */
    private int state;
    private int data_ver;
    private String ico;
    /**
     * Null when the reply has no return_data key or holds JSON null there; check it before reading
     * the nested figures.
     */
    private ReturnDataBean return_data;

    /**
     * Parses the whole string as one object, using a fresh Gson per call; malformed JSON raises
     * Gson's unchecked JsonSyntaxException, which is not caught here, and a null string gives a
     * null result.
     */
    public static JiFenBean objectFromData(String str) {

        return new Gson().fromJson(str, JiFenBean.class);
    }

    public static JiFenBean objectFromData(String str, String key) {

        // Two-stage parse: org.json opens the outer object, the value under key is fetched with
        // getString, and that text is parsed again by Gson.
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), JiFenBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<JiFenBean> arrayJiFenBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type ArrayList<JiFenBean> at runtime,
        // which erasure would otherwise lose; with a plain List type, Gson would fill the list
        // with maps instead of beans.
        Type listType = new TypeToken<ArrayList<JiFenBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Same two-stage parse as the keyed objectFromData, but it expects a JSON array under key.
     */
    public static List<JiFenBean> arrayJiFenBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<JiFenBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On JSONException this variant returns an empty list rather than null, so a missing key
        // can be iterated without a check; Gson's own result is returned as it is.
        return new ArrayList<>();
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
     * Every figure is held as a String, so Gson accepts quoted or bare numeric values alike and
     * callers must parse numbers themselves.
     */
    public static class ReturnDataBean {

        private String tody_is_sign;
        private String tody_integral;
        private String consecutive_days;
        private String tomorrow_integral;
        private String total_integral;
        private String integral_ranking;
        private String next_level;
        private String also_need_integral;
        private String finish_task_integral;
        /**
         * A single nested object, null when the key is absent.
         */
        private ShareTaskBean share_task;
        /**
         * Filled from a JSON array as ExchangeBean elements; it is null, not empty, when the key
         * is absent, so check it before iterating.
         */
        private List<ExchangeBean> exchange;

        /**
         * These four parsers keep JiFenBean's rules: the keyed forms print a JSONException and
         * return null or an empty list, and other Gson failures propagate.
         */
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
            return new ArrayList<>();
        }

        public String getTody_is_sign() {
            return tody_is_sign;
        }

        public void setTody_is_sign(String tody_is_sign) {
            this.tody_is_sign = tody_is_sign;
        }

        public String getTody_integral() {
            return tody_integral;
        }

        public void setTody_integral(String tody_integral) {
            this.tody_integral = tody_integral;
        }

        public String getConsecutive_days() {
            return consecutive_days;
        }

        public void setConsecutive_days(String consecutive_days) {
            this.consecutive_days = consecutive_days;
        }

        public String getTomorrow_integral() {
            return tomorrow_integral;
        }

        public void setTomorrow_integral(String tomorrow_integral) {
            this.tomorrow_integral = tomorrow_integral;
        }

        public String getTotal_integral() {
            return total_integral;
        }

        public void setTotal_integral(String total_integral) {
            this.total_integral = total_integral;
        }

        public String getIntegral_ranking() {
            return integral_ranking;
        }

        public void setIntegral_ranking(String integral_ranking) {
            this.integral_ranking = integral_ranking;
        }

        public String getNext_level() {
            return next_level;
        }

        public void setNext_level(String next_level) {
            this.next_level = next_level;
        }

        public String getAlso_need_integral() {
            return also_need_integral;
        }

        public void setAlso_need_integral(String also_need_integral) {
            this.also_need_integral = also_need_integral;
        }

        public String getFinish_task_integral() {
            return finish_task_integral;
        }

        public void setFinish_task_integral(String finish_task_integral) {
            this.finish_task_integral = finish_task_integral;
        }

        public ShareTaskBean getShare_task() {
            return share_task;
        }

        public void setShare_task(ShareTaskBean share_task) {
            this.share_task = share_task;
        }

        public List<ExchangeBean> getExchange() {
            return exchange;
        }

        public void setExchange(List<ExchangeBean> exchange) {
            this.exchange = exchange;
        }

        /**
         * Share-task part of return_data; all six values are kept as strings exactly as received,
         * with no URL or number checks.
         */
        public static class ShareTaskBean {

            private String share_title;
            private String share_content;
            private String share_images;
            private String share_url;
            private String share_integral;
            private String share_integral_more;

            /**
             * The parsers mirror JiFenBean's, so a bare share_task object can be read on its own
             * with objectFromData(str).
             */
            public static ShareTaskBean objectFromData(String str) {

                return new Gson().fromJson(str, ShareTaskBean.class);
            }

            public static ShareTaskBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ShareTaskBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<ShareTaskBean> arrayShareTaskBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ShareTaskBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<ShareTaskBean> arrayShareTaskBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ShareTaskBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Returns an empty list on a failed outer parse or a missing key, as the other
                // keyed array parsers do.
                return new ArrayList<>();
            }

            public String getShare_title() {
                return share_title;
            }

            public void setShare_title(String share_title) {
                this.share_title = share_title;
            }

            public String getShare_content() {
                return share_content;
            }

            public void setShare_content(String share_content) {
                this.share_content = share_content;
            }

            public String getShare_images() {
                return share_images;
            }

            public void setShare_images(String share_images) {
                this.share_images = share_images;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getShare_integral() {
                return share_integral;
            }

            public void setShare_integral(String share_integral) {
                this.share_integral = share_integral;
            }

            public String getShare_integral_more() {
                return share_integral_more;
            }

            public void setShare_integral_more(String share_integral_more) {
                this.share_integral_more = share_integral_more;
            }
        }

        /**
         * One element of the exchange array; its three fields are strings taken straight from the
         * reply.
         */
        public static class ExchangeBean {

            private String sort_name;
            private String sort_logo;
            private String intro;

            /**
             * Same parsing rules as the other beans; objectFromData(str, key) returns null when
             * key is missing.
             */
            public static ExchangeBean objectFromData(String str) {

                return new Gson().fromJson(str, ExchangeBean.class);
            }

            public static ExchangeBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), ExchangeBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<ExchangeBean> arrayExchangeBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<ExchangeBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<ExchangeBean> arrayExchangeBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<ExchangeBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Empty list rather than null when the outer JSON or the key lookup fails.
                return new ArrayList<>();
            }

            public String getSort_name() {
                return sort_name;
            }

            public void setSort_name(String sort_name) {
                this.sort_name = sort_name;
            }

            public String getSort_logo() {
                return sort_logo;
            }

            public void setSort_logo(String sort_logo) {
                this.sort_logo = sort_logo;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }
        }
    }
}
