/*
 * Pairs one string with one boolean flag, each read and written only through its own getter and
 * setter.
 */
package com.solsano.bean;

public class XuanXiangBean {
    private String mString;
    private boolean mBoolean;

    public boolean isBoolean() {
        return mBoolean;
    }

    public void setBoolean(boolean aBoolean) {
        mBoolean = aBoolean;
    }

    public String getString() {
        return mString;
    }

    public void setString(String string) {
        mString = string;
    }
}
