/*
 * Creates a MyDialog with the dialog2 theme whose window wraps its content in both width and
 * height. The context is cast to Activity to reach its window manager, so callers must pass an
 * Activity.
 */
package com.solsano.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solsano.tyzx.R;

public class DialogUtils {
    public synchronized static MyDialog GetDialog(Context context){
        MyDialog customProgressDialog = null;
        customProgressDialog = new MyDialog(context, R.style.dialog2);

        // The window attributes are edited on a copy and written back with setAttributes so that
        // the WRAP_CONTENT size takes effect.
        WindowManager.LayoutParams lp = customProgressDialog.getWindow().getAttributes();
        WindowManager wm = ((Activity)context).getWindowManager();
        wm.getDefaultDisplay();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        customProgressDialog.getWindow().setAttributes(lp);
        return customProgressDialog;

    }
}
