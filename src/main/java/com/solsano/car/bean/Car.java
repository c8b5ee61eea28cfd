/*
 * Holds one car record parsed from JSON with Gson, which fills the fields by matching JSON keys to
 * the field names. The keyed variants first parse the outer object with org.json and pass the text
 * stored under key to Gson. On JSONException the single-object version returns null and the list
 * version returns an empty list.
 */
package com.solsano.car.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Car {

    private String parking_car_id;
    private String plate_number;
    private String color;

    public static Car objectFromData(String str) {

        return new Gson().fromJson(str, Car.class);
    }

    public static Car objectFromData(String str, String key) {

        Car car = null;
        try {
            JSONObject jsonObject = new JSONObject(str);

            // getString also returns a nested object or array as its JSON text, which Gson then
            // parses into a Car.
            car = new Gson().fromJson(jsonObject.getString(key), Car.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return car;
    }

    public static List<Car> arrayCarFromData(String str) {

        // An anonymous TypeToken subclass keeps the ArrayList<Car> element type that erasure would
        // otherwise drop, so Gson builds Car objects rather than maps.
        Type listType = new TypeToken<ArrayList<Car>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<Car> arrayCarFromData(String str, String key) {

        Type listType = null;
        List<Car> cars;
        try {
            JSONObject jsonObject = new JSONObject(str);
            listType = new TypeToken<ArrayList<Car>>() {
            }.getType();
            cars = new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            // A missing key or malformed outer JSON gives an empty list, so callers such as an
            // adapter can use the result directly.
            cars = new ArrayList<>();
            e.printStackTrace();
        }

        return cars;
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
}
