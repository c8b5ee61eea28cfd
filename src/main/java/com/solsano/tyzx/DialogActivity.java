/*
 * Shows a confirm dialog that asks whether to open settings because storage permission is
 * disabled. Cancel closes the activity, and confirm opens this app's system details page before
 * closing. onCreate sets the activity layout, builds the dialog with creatDialog and shows it at
 * once.
 */
package com.solsano.tyzx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class DialogActivity extends Activity {

    private Dialog dialogexit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        creatDialog();
        dialogexit.show();
    }

    /**
     * 设置Dialog
     */
    private void creatDialog() {
        dialogexit = new Dialog(this, R.style.circularDialog);
        // Touching outside or pressing back dismisses only the dialog; finish runs only from the
        // two buttons.
        dialogexit.setCanceledOnTouchOutside(true);
        dialogexit.setCancelable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tongyong, null);
        // 设置布局背景色
        view.setBackgroundColor(0x99999999);

        dialogexit.setContentView(view);
        WindowManager.LayoutParams params = dialogexit.getWindow().getAttributes();
        // 取消view
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        // 确定
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
        tv_exit.setText("取消");
        tv_queding.setText("确定");
        tv_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogexit.dismiss();
                // Finishing closes the host activity together with the dialog.
                finish();
            }
        });
        // 确定按钮
        tv_queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogexit.dismiss();
                // Settings are launched before finish; the NEW_TASK flag on that intent starts it
                // in its own task.
                getAppDetailSettingIntent();//打开用户权限界面
                finish();
            }

        });



        TextView tv_villageName = (TextView) view.findViewById(R.id.tv_villagename);
        tv_villageName.setText("存储权限被禁用是否去打开?");
        tv_villageName.setTextColor(Color.parseColor("#000000"));
        // The dialog window is sized to its content.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogexit.getWindow().setAttributes(params);
    }



    /**
     * 跳转权限设置界面
     */
    private void getAppDetailSettingIntent() {

        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
        // 判断系统版本号
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null) ;
            localIntent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= 8) {
            // 低版本使用InstalledAppDetails
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }

        startActivity(localIntent);
    }

}
