/*
 * Click and long-click callbacks by item position, both doing nothing by default.
 */
package com.solsano.control;

public abstract class ClickItem {
    public void onLongClick(int pos){

    }
    public void onClick(int pos){

    }

}
