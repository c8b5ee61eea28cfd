/*
 * Serializable holder for a welcome text and a list of ShangBean items; the whole object
 * serializes only if both the list and its elements do.
 */
package com.solsano.bean.bean;

import java.io.Serializable;
import java.util.List;

public class KeFuBean implements Serializable{
    String welcomes;

    List<ShangBean> mShangBean;

    public List<ShangBean> getShangBean() {
        return mShangBean;
    }

    public void setShangBean(List<ShangBean> shangBean) {
        mShangBean = shangBean;
    }

    public String getWelcomes() {
        return welcomes;
    }

    public void setWelcomes(String welcomes) {
        this.welcomes = welcomes;
    }
}
