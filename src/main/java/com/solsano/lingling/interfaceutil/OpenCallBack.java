/*
 * Callback that reports the result of an open attempt as an integer code plus an error message.
 */
package com.solsano.lingling.interfaceutil;

public abstract interface OpenCallBack
{
    void onOpenState(int code, String errorMsg);

}
