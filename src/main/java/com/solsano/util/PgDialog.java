/*
 * Keeps one shared ProgressDialog in static fields. Constructing a PgDialog stores the context,
 * and loadDialog builds a spinner dialog from it. show, dismiss and isShowing then act on the most
 * recently loaded dialog, so the constructor and loadDialog must run first.
 */
package com.solsano.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局共用的 ProgressDialog
 */

public class PgDialog {
    private static Context mContext;
    private static ProgressDialog mDialog;

    public PgDialog(Context context) {
        this.mContext = context;
    }

    public static ProgressDialog loadDialog() {
        // Each call replaces mDialog with a new dialog without dismissing the previous one.
        mDialog = new ProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key cancels the dialog, but taps outside it do not.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    public static Boolean isShowing() {
        if (mDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public static void show(String msg) {
        mDialog.setMessage(msg);
        mDialog.show();
    }

    public static void dismiss() {
        mDialog.dismiss();
    }
}
