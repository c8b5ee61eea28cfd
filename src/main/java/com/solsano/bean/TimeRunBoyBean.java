/*
 * Turns a JSON reply into a TimeRunBoyBean whose return_data holds one ReturnDataBean record of
 * route coordinates, prices, flags and times, all kept as strings. The static helpers use Gson to
 * parse either the whole text or the value under one key of a JSONObject, producing one object or
 * an ArrayList. Both classes implement Parcelable so an instance can travel in an Android Parcel.
 * The outer writeToParcel nests the inner record with writeParcelable, and each Parcel constructor
 * must read its fields in exactly the order its writeToParcel wrote them.
 */
package com.solsano.bean;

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
 * Gson fills these fields by reflection, matching each field name to a JSON key of the same
 * spelling. Keys absent from the text leave ints at 0 and object fields at null.
 */
public class TimeRunBoyBean implements Parcelable {

    /**
     * state : 1
     * data_ver : 37
     * ico : 2
     * return_data : {"legwork_id":"564","leg_no":"RC1559001209","leg_type":"2","start_lng":"120.913178","start_lat":"30.842802","end_lng":"120.913173","end_lat":"30.842803","distance":"12633.0","current_distance":"12.6","legwork_time":"2019-05-29 14:02:28","good_price":"3999","is_know_price":"2","leg_item":"102,Documents","is_insured":"1","is_heat_box":"2","remarks":"","status":"1","post_time":"2019-05-29 14:06:52","pay_fee":"3999","is_paid":"1","paid_time":"2019-05-29 14:06:52","leger_id":"0","leger_time":"0"}
     */

    private int state;
    private int data_ver;
    /**
     * This is a String, though the sample reply shows a bare number here; Gson's string reading
     * accepts a JSON number and keeps its text.
     */
    private String ico;
    /**
     * This stays null after parsing when the reply has no return_data key, so a caller must check
     * it before reading the record.
     */
    private ReturnDataBean return_data;

    /**
     * Parses the whole string as one top-level object. There is no catch, so any exception Gson
     * throws on malformed text reaches the caller.
     */
    public static TimeRunBoyBean objectFromData(String str) {

        return new Gson().fromJson(str, TimeRunBoyBean.class);
    }

    /**
     * Looks up key in the top-level object and parses its value as a bean. For input
     * {"x":{"state":1}} with key "x", getString returns the nested object's JSON text, and Gson
     * reads that text back into a bean with state 1.
     */
    public static TimeRunBoyBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), TimeRunBoyBean.class);
        } catch (JSONException e) {
            // A missing key, or text that is not a JSON object, lands here and the method falls
            // through to null. Exceptions raised inside Gson are not JSONException and pass
            // through this catch.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects the string to be a JSON array whose elements are objects shaped like this class.
     */
    public static List<TimeRunBoyBean> arrayTimeRunBoyBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the element type ArrayList<TimeRunBoyBean>, which
        // erasure would otherwise drop. Without it Gson would build map elements instead of beans.
        Type listType = new TypeToken<ArrayList<TimeRunBoyBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<TimeRunBoyBean> arrayTimeRunBoyBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<TimeRunBoyBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list variant returns an empty list on a JSONException, while the single-object
        // variant returns null, so callers of the two keyed helpers face different failure values.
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
     * Holds one record of the reply. Gson and the Parcel code fill the same 27 string fields, so a
     * new field has to be added to the field list, to writeToParcel and to the Parcel constructor
     * at matching positions.
     */
    public static class ReturnDataBean implements Parcelable {
        /**
         * legwork_id : 564
         * leg_no : RC1559001209
         * leg_type : 2
         * start_lng : 120.913178
         * start_lat : 30.842802
         * end_lng : 120.913173
         * end_lat : 30.842803
         * distance : 12633.0
         * current_distance : 12.6
         * legwork_time : 2019-05-29 14:02:28
         * good_price : 3999
         * is_know_price : 2
         * leg_item : 102,Documents
         * is_insured : 1
         * is_heat_box : 2
         * remarks :
         * status : 1
         * post_time : 2019-05-29 14:06:52
         * pay_fee : 3999
         * is_paid : 1
         * paid_time : 2019-05-29 14:06:52
         * leger_id : 0
         * leger_time : 0
         */

        private String legwork_id;
        private String leg_no;
        private String leg_type;
        /**
         * address_start, address_end, tel_start and tel_end do not appear in the sample reply
         * above, so Gson leaves them null unless the text carries those keys.
         */
        private String address_start;
        private String start_lng;
        private String start_lat;
        private String address_end;
        private String end_lng;
        private String end_lat;
        /**
         * Numeric values such as distance, prices and coordinates stay as strings, so a caller
         * must parse them before doing arithmetic, for example Double.parseDouble("12.6") for
         * current_distance.
         */
        private String distance;
        private String current_distance;
        private String tel_start;
        private String tel_end;
        private String legwork_time;
        private String good_price;
        private String is_know_price;
        private String leg_item;
        private String is_insured;
        private String is_heat_box;
        private String remarks;
        private String status;
        private String post_time;
        private String pay_fee;
        private String is_paid;
        private String paid_time;
        private String leger_id;
        private String leger_time;

        /**
         * These are the same four parsing helpers as in the outer class, but they produce bare
         * records from text that holds the record objects directly. Failures follow the same
         * rules: null for the keyed single object and an empty list for the keyed list.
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
            return new ArrayList();
        }

        public String getLegwork_id() {
            return legwork_id;
        }

        public void setLegwork_id(String legwork_id) {
            this.legwork_id = legwork_id;
        }

        public String getLeg_no() {
            return leg_no;
        }

        public void setLeg_no(String leg_no) {
            this.leg_no = leg_no;
        }

        public String getLeg_type() {
            return leg_type;
        }

        public void setLeg_type(String leg_type) {
            this.leg_type = leg_type;
        }

        public String getAddress_start() {
            return address_start;
        }

        public void setAddress_start(String address_start) {
            this.address_start = address_start;
        }

        public String getStart_lng() {
            return start_lng;
        }

        public void setStart_lng(String start_lng) {
            this.start_lng = start_lng;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public String getAddress_end() {
            return address_end;
        }

        public void setAddress_end(String address_end) {
            this.address_end = address_end;
        }

        public String getEnd_lng() {
            return end_lng;
        }

        public void setEnd_lng(String end_lng) {
            this.end_lng = end_lng;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getCurrent_distance() {
            return current_distance;
        }

        public void setCurrent_distance(String current_distance) {
            this.current_distance = current_distance;
        }

        public String getTel_start() {
            return tel_start;
        }

        public void setTel_start(String tel_start) {
            this.tel_start = tel_start;
        }

        public String getTel_end() {
            return tel_end;
        }

        public void setTel_end(String tel_end) {
            this.tel_end = tel_end;
        }

        public String getLegwork_time() {
            return legwork_time;
        }

        public void setLegwork_time(String legwork_time) {
            this.legwork_time = legwork_time;
        }

        public String getGood_price() {
            return good_price;
        }

        public void setGood_price(String good_price) {
            this.good_price = good_price;
        }

        public String getIs_know_price() {
            return is_know_price;
        }

        public void setIs_know_price(String is_know_price) {
            this.is_know_price = is_know_price;
        }

        public String getLeg_item() {
            return leg_item;
        }

        public void setLeg_item(String leg_item) {
            this.leg_item = leg_item;
        }

        public String getIs_insured() {
            return is_insured;
        }

        public void setIs_insured(String is_insured) {
            this.is_insured = is_insured;
        }

        public String getIs_heat_box() {
            return is_heat_box;
        }

        public void setIs_heat_box(String is_heat_box) {
            this.is_heat_box = is_heat_box;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getPay_fee() {
            return pay_fee;
        }

        public void setPay_fee(String pay_fee) {
            this.pay_fee = pay_fee;
        }

        public String getIs_paid() {
            return is_paid;
        }

        public void setIs_paid(String is_paid) {
            this.is_paid = is_paid;
        }

        public String getPaid_time() {
            return paid_time;
        }

        public void setPaid_time(String paid_time) {
            this.paid_time = paid_time;
        }

        public String getLeger_id() {
            return leger_id;
        }

        public void setLeger_id(String leger_id) {
            this.leger_id = leger_id;
        }

        public String getLeger_time() {
            return leger_time;
        }

        public void setLeger_time(String leger_time) {
            this.leger_time = leger_time;
        }

        /**
         * Zero means the parcelled contents carry no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the 27 fields in a fixed order, with no names and no count. The Parcel
            // constructor reads them back purely by position, so swapping two lines here but not
            // there would, for example, put leg_no into legwork_id.
            dest.writeString(this.legwork_id);
            dest.writeString(this.leg_no);
            dest.writeString(this.leg_type);
            dest.writeString(this.address_start);
            dest.writeString(this.start_lng);
            dest.writeString(this.start_lat);
            dest.writeString(this.address_end);
            dest.writeString(this.end_lng);
            dest.writeString(this.end_lat);
            dest.writeString(this.distance);
            dest.writeString(this.current_distance);
            dest.writeString(this.tel_start);
            dest.writeString(this.tel_end);
            dest.writeString(this.legwork_time);
            dest.writeString(this.good_price);
            dest.writeString(this.is_know_price);
            dest.writeString(this.leg_item);
            dest.writeString(this.is_insured);
            dest.writeString(this.is_heat_box);
            dest.writeString(this.remarks);
            dest.writeString(this.status);
            dest.writeString(this.post_time);
            dest.writeString(this.pay_fee);
            dest.writeString(this.is_paid);
            dest.writeString(this.paid_time);
            dest.writeString(this.leger_id);
            dest.writeString(this.leger_time);
        }

        /**
         * Declared explicitly because adding the Parcel constructor removes Java's implicit
         * no-argument constructor, which Gson and plain callers use.
         */
        public ReturnDataBean() {
        }

        /**
         * Reads the strings back in exactly the order writeToParcel wrote them. A field written as
         * null with writeString comes back as null.
         */
        protected ReturnDataBean(Parcel in) {
            this.legwork_id = in.readString();
            this.leg_no = in.readString();
            this.leg_type = in.readString();
            this.address_start = in.readString();
            this.start_lng = in.readString();
            this.start_lat = in.readString();
            this.address_end = in.readString();
            this.end_lng = in.readString();
            this.end_lat = in.readString();
            this.distance = in.readString();
            this.current_distance = in.readString();
            this.tel_start = in.readString();
            this.tel_end = in.readString();
            this.legwork_time = in.readString();
            this.good_price = in.readString();
            this.is_know_price = in.readString();
            this.leg_item = in.readString();
            this.is_insured = in.readString();
            this.is_heat_box = in.readString();
            this.remarks = in.readString();
            this.status = in.readString();
            this.post_time = in.readString();
            this.pay_fee = in.readString();
            this.is_paid = in.readString();
            this.paid_time = in.readString();
            this.leger_id = in.readString();
            this.leger_time = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field by name to rebuild records from a
         * Parcel. newArray supplies typed arrays when several records are read at once.
         */
        public static final Creator<ReturnDataBean> CREATOR = new Creator<ReturnDataBean>() {
            @Override
            public ReturnDataBean createFromParcel(Parcel source) {
                return new ReturnDataBean(source);
            }

            @Override
            public ReturnDataBean[] newArray(int size) {
                return new ReturnDataBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints and ico go first and the nested record goes last; the Parcel constructor
        // below must keep this same order.
        dest.writeInt(this.state);
        dest.writeInt(this.data_ver);
        dest.writeString(this.ico);
        // writeParcelable stores the record's class name before its fields and writes a null
        // marker when return_data is null, so an absent record comes back as null.
        dest.writeParcelable(this.return_data, flags);
    }

    public TimeRunBoyBean() {
    }

    protected TimeRunBoyBean(Parcel in) {
        this.state = in.readInt();
        this.data_ver = in.readInt();
        this.ico = in.readString();
        // Passing ReturnDataBean's class loader lets readParcelable resolve the class name written
        // above and find that class's CREATOR.
        this.return_data = in.readParcelable(ReturnDataBean.class.getClassLoader());
    }

    /**
     * Lets Parcel consumers, such as Intent extras, rebuild the whole reply, including the nested
     * record, from a Parcel.
     */
    public static final Creator<TimeRunBoyBean> CREATOR = new Creator<TimeRunBoyBean>() {
        @Override
        public TimeRunBoyBean createFromParcel(Parcel source) {
            return new TimeRunBoyBean(source);
        }

        @Override
        public TimeRunBoyBean[] newArray(int size) {
            return new TimeRunBoyBean[size];
        }
    };
}
