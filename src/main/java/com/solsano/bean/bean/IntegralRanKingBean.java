/*
 * Maps a points-ranking response into nested plain objects: an envelope with state, data_ver and
 * ico, a return_data part holding the caller's own points summary, and a list of ranking rows.
 * Every class repeats the same four static factories: parse a whole JSON string into one object or
 * into a list, or first pull the string stored under a key of a JSON object and parse that. Gson
 * binds each JSON key to the field of the same name, so renaming a field silently stops it being
 * filled. The keyed factories catch JSONException from org.json, print it and return null or an
 * empty list.
 */
package com.solsano.bean.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top-level envelope. Nothing here checks state, so a failed response still yields an object; any
 * key Gson does not find leaves its field null or 0.
 */
public class IntegralRanKingBean {

    /**
     * return_data : {"my_integral":{"tody_integral":"3","consecutive_days":0,"tomorrow_integral":"6","total_integral":"5609","integral_ranking":"22","next_level":"v2"},"integral_ranking":[{"member_id":"17","nick_name":"","avatar":"","sex":"","integral":"102"}]}
     * state : 200
     * data_ver : 257
     * ico :
     */

    private ReturnDataBean return_data;
    /**
     * A missing key leaves 0, and a value that is not a number makes Gson throw during parsing.
     */
    private int state;
    private int data_ver;
    private String ico;

    /**
     * A new Gson is built on each call. Malformed text throws Gson's unchecked
     * JsonSyntaxException, which this overload does not catch, unlike the keyed one.
     */
    public static IntegralRanKingBean objectFromData(String str) {

        return new Gson().fromJson(str, IntegralRanKingBean.class);
    }

    /**
     * str must be a JSON object that contains key. A missing key or text that is not an object
     * raises JSONException, which is logged and turned into null.
     */
    public static IntegralRanKingBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), IntegralRanKingBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only through the catch, so callers of the keyed form must check for null.
        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type that erasure would lose.
     * Passing List.class instead would give Gson no element type, and the list would hold maps
     * rather than beans.
     */
    public static List<IntegralRanKingBean> arrayIntegralRanKingBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<IntegralRanKingBean>>() {
        }.getType();

        // The input must be a JSON array; a top-level object or malformed text throws an unchecked
        // exception here.
        return new Gson().fromJson(str, listType);
    }

    /**
     * Same lookup as the keyed single-object form, but a failure yields an empty list instead of
     * null.
     */
    public static List<IntegralRanKingBean> arrayIntegralRanKingBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<IntegralRanKingBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh empty list lets callers iterate without a null check after a JSONException. It
        // does not cover Gson errors raised by the second parse, which are not caught.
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
     * Payload of the response. Each field is null when its key is absent.
     */
    public static class ReturnDataBean {
        /**
         * my_integral : {"tody_integral":"3","consecutive_days":0,"tomorrow_integral":"6","total_integral":"5609","integral_ranking":"22","next_level":"v2"}
         * integral_ranking : [{"member_id":"17","nick_name":"","avatar":"","sex":"","integral":"102"}]
         */

        private MyIntegralBean my_integral;
        /**
         * Rows keep the order of the JSON array. This list shares its name with the String field
         * integral_ranking in MyIntegralBean, one level down, and the two are bound separately.
         */
        private List<IntegralRankingBean> integral_ranking;

        /**
         * The factories below follow the same pattern and failure rules as those of the outer
         * class, typed to this class.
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

        public MyIntegralBean getMy_integral() {
            return my_integral;
        }

        public void setMy_integral(MyIntegralBean my_integral) {
            this.my_integral = my_integral;
        }

        public List<IntegralRankingBean> getIntegral_ranking() {
            return integral_ranking;
        }

        public void setIntegral_ranking(List<IntegralRankingBean> integral_ranking) {
            this.integral_ranking = integral_ranking;
        }

        /**
         * The caller's own summary. Every value is kept as a String, so arithmetic needs parsing
         * first: for example, Integer.parseInt("5609") gives 5609, but an empty string would throw
         * NumberFormatException.
         */
        public static class MyIntegralBean {
            /**
             * tody_integral : 3
             * consecutive_days : 0
             * tomorrow_integral : 6
             * total_integral : 5609
             * integral_ranking : 22
             * next_level : v2
             */

            private String tody_integral;
            /**
             * The sample sends a JSON number (0) here. Gson's String binding accepts a number
             * token and stores it as "0".
             */
            private String consecutive_days;
            private String tomorrow_integral;
            private String total_integral;
            /**
             * The caller's own position as text, for example "22". It is not the list of the same
             * name in ReturnDataBean.
             */
            private String integral_ranking;
            private String next_level;

            /**
             * Same four factories as the outer class: an uncaught Gson exception on malformed
             * input, and null or an empty list when the keyed lookup fails.
             */
            public static MyIntegralBean objectFromData(String str) {

                return new Gson().fromJson(str, MyIntegralBean.class);
            }

            public static MyIntegralBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), MyIntegralBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<MyIntegralBean> arrayMyIntegralBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<MyIntegralBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<MyIntegralBean> arrayMyIntegralBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<MyIntegralBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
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
        }

        /**
         * One row of the ranking list. The sample shows nick_name, avatar and sex arriving as
         * empty strings, so display code must allow "" as well as null.
         */
        public static class IntegralRankingBean {
            /**
             * member_id : 17
             * nick_name :
             * avatar :
             * sex :
             * integral : 102
             */

            private String member_id;
            private String nick_name;
            private String avatar;
            private String sex;
            /**
             * The row's points as text, for example "102". Ordering by this string would be
             * lexical, which puts "102" before "99".
             */
            private String integral;

            /**
             * Same factory pattern and failure rules as the classes above.
             */
            public static IntegralRankingBean objectFromData(String str) {

                return new Gson().fromJson(str, IntegralRankingBean.class);
            }

            public static IntegralRankingBean objectFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);

                    return new Gson().fromJson(jsonObject.getString(key), IntegralRankingBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public static List<IntegralRankingBean> arrayIntegralRankingBeanFromData(String str) {

                Type listType = new TypeToken<ArrayList<IntegralRankingBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public static List<IntegralRankingBean> arrayIntegralRankingBeanFromData(String str, String key) {

                try {
                    JSONObject jsonObject = new JSONObject(str);
                    Type listType = new TypeToken<ArrayList<IntegralRankingBean>>() {
                    }.getType();

                    return new Gson().fromJson(jsonObject.getString(key), listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            public String getMember_id() {
                return member_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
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

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getIntegral() {
                return integral;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }
        }
    }
}
