/*
 * Parses JSON into a record of two string flags and two int times through Gson. It parses
 * directly, from one named property of an outer object read with org.json, or as a list through a
 * TypeToken. The keyed variants print and swallow JSONException, answering null for one object and
 * an empty list for many, while Gson errors still propagate. The int fields stay 0 when the JSON
 * lacks them.
 */
package com.solsano.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRedBao {
    private String is_show_hongbao;
    private String is_open;
    /**
     * start_time and last_time are ints, so a JSON number with a fraction or beyond int range
     * makes Gson throw.
     */
    private int start_time;
    private int last_time;

    public int getLast_time() {
        return last_time;
    }

    public void setLast_time(int last_time) {
        this.last_time = last_time;
    }

    public HomeRedBao(){

    }

    public static HomeRedBao objectFromData(String str) {

        return new Gson().fromJson(str, HomeRedBao.class);
    }

    public static HomeRedBao objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // Example: with str {"hb":{"is_open":"1","start_time":5}} and key "hb", the inner text
            // parses into an object with is_open "1", start_time 5 and last_time 0. A missing key
            // yields null.
            return new Gson().fromJson(jsonObject.getString(key), HomeRedBao.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static List<HomeRedBao> arrayHomeRedBaoFromData(String str) {

        Type listType = new TypeToken<ArrayList<HomeRedBao>>() {
        }.getType();

        // Null or empty input gives null, not an empty list.
        return new Gson().fromJson(str, listType);
    }

    public static List<HomeRedBao> arrayHomeRedBaoFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<HomeRedBao>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a JSONException, for example when key is absent or str is not a JSON
        // object.
        return new ArrayList<HomeRedBao>();

    }

    public String getIs_show_hongbao() {
        return is_show_hongbao;
    }

    public void setIs_show_hongbao(String is_show_hongbao) {
        this.is_show_hongbao = is_show_hongbao;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }
}
