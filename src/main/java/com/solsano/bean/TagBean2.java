/*
 * Pairs a text label with a selected flag, which starts false until setSelected changes it.
 */
package com.solsano.bean;

public class TagBean2 {
    private String mString;
    private boolean isSelected;

    public String getString() {
        return mString;
    }

    public void setString(String string) {
        mString = string;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
