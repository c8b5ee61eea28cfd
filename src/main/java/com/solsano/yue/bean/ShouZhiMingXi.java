/*
 * Mutable record of four string fields, each exposed through a getter and setter. Nothing is
 * parsed, validated or computed here, so any format for the amounts, the date or the method value
 * is left to whoever fills and reads them.
 */
package com.solsano.yue.bean;

public class ShouZhiMingXi {

    private String yu_number;  //余额
    private String date;       //日期
    private String hua_number;
    private String fangshi;
    public String getFangshi() {
        return fangshi;
    }

    public void setFangshi(String fangshi) {
        this.fangshi = fangshi;
    }

    public String getYu_number() {
        return yu_number;
    }

    public void setYu_number(String yu_number) {
        this.yu_number = yu_number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHua_number() {
        return hua_number;
    }

    public void setHua_number(String hua_number) {
        this.hua_number = hua_number;
    }

}
