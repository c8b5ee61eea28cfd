// Stand-in for TakePhoto (com.jph.takephoto): helpers.
package com.jph.takephoto.uitl;

import android.app.Activity;
import android.app.ProgressDialog;

public class TUtils {

    public static ProgressDialog showProgressDialog(Activity activity, String... progressTitle) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(progressTitle != null && progressTitle.length > 0 ? progressTitle[0] : "");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
