/*
 * Holds one service entry of four string fields and converts JSON into one entry, or into a list
 * of entries, with Gson. The list form uses a TypeToken so the element type survives at runtime.
 * There is no wrapper-key lookup and no exception handling, so malformed JSON propagates Gson's
 * exception to the caller.
 */
package com.solsano.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CityLianBean {

    private String hsm_id;
    private String service_name;
    private String service_ico;
    private String service_url;

    public CityLianBean() {

    }

    public static CityLianBean objectFromData(String str) {

        // Null or empty input gives null rather than an empty object.
        return new Gson().fromJson(str, CityLianBean.class);
    }

    public static List<CityLianBean> arrayCityLianBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<CityLianBean>>() {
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
