/*
 * Plain holder for one name string and one int, each read and written only through its own getter
 * and setter.
 */
package com.solsano.yue.bean;

public class KaBean{
    private String name;
    private int mInt;

    public int getInt() {
        return mInt;
    }

    public void setInt(int anInt) {
        mInt = anInt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
