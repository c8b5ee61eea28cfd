/*
 * Holds one parking record parsed from JSON with Gson, which fills the six string fields from JSON
 * keys of the same names. Gson is called directly on raw text, or, in the keyed variants, on the
 * text under key in an outer object parsed by org.json. When the outer parse or key lookup throws
 * JSONException, the single-object variant returns null and the list variant returns an empty
 * list. Setters let callers change fields after parsing.
 */
package com.solsano.car.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkBean {

    private String parking_car_id;
    private String plate_number;
    private String color;
    private String car_position;
    private String type;
    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    private String expiry;

    public static ParkBean objectFromData(String str) {

        return new Gson().fromJson(str, ParkBean.class);
    }

    public static ParkBean objectFromData(String str, String key) {

        ParkBean parkBean = null;
        try {
            JSONObject jsonObject = new JSONObject(str);

            // If the key holds an object, getString returns it as JSON text, and Gson then maps
            // that text onto ParkBean.
            parkBean = new Gson().fromJson(jsonObject.getString(key), ParkBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return parkBean;
    }

    public static List<ParkBean> arrayParkBeanFromData(String str) {

        // Wrapping ArrayList<ParkBean> in an anonymous TypeToken keeps its generic type at
        // runtime, so Gson creates ParkBean elements.
        Type listType = new TypeToken<ArrayList<ParkBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<ParkBean> arrayParkBeanFromData(String str, String key) {

        Type listType = null;
        List<ParkBean> parkBeans;
        try {
            JSONObject jsonObject = new JSONObject(str);
            listType = new TypeToken<ArrayList<ParkBean>>() {
            }.getType();
            parkBeans = new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            // An empty list lets callers such as an adapter's placeholder logic handle a failed
            // parse the same way as having no entries.
            parkBeans = new ArrayList<>();
            e.printStackTrace();
        }

        return parkBeans;
    }

    public String getParking_car_id() {
        return parking_car_id;
    }

    public void setParking_car_id(String parking_car_id) {
        this.parking_car_id = parking_car_id;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCar_position() {
        return car_position;
    }

    public void setCar_position(String car_position) {
        this.car_position = car_position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }
}
