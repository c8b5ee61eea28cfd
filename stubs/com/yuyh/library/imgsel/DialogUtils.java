// Stand-in for ImageSelector's extra dialog helper (com.yuyh.library.imgsel).
package com.yuyh.library.imgsel;

import android.content.Context;

public class DialogUtils {

    public static MyDialog GetDialog(Context context) {
        MyDialog dialog = new MyDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
