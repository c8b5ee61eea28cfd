/*
 * Pairs a title string with a selection flag that starts as false until setSelector is called. The
 * class has no other logic.
 */
package com.solsano.bean.bean;

public class BanshizhinanTitleBean {
    public boolean isSelector() {
        return isSelector;
    }

    public void setSelector(boolean selector) {
        isSelector = selector;
    }

    private boolean isSelector;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
