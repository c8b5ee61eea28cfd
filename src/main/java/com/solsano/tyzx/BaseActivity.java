/*
 * Shared base for plain activities. onCreate prepares a loading dialog and the application
 * singleton, and helper methods request a token, dismiss the dialog at a set time, show a centered
 * dialog and manage drop-down popups. The popup helpers keep the current PopupWindow in a field,
 * so calling one while its popup is visible closes it instead of opening another. Subclasses must
 * let onCreate run before they use dialog, because PostTime's runnable dismisses it.
 */
package com.solsano.tyzx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.xutlstools.httptools.AppcationHome;

public class BaseActivity extends Activity {

      /**
       * Created in onCreate; this is the dialog that PostTime dismisses.
       */
      public MyDialog dialog;
    AppcationHome Myapp;
    public Dialog menuWindow;
    public PopupWindow popupWindow;

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = DialogUtils.GetDialog(this);
        Myapp = AppcationHome.getInstance();


    }

    //获取SaveToken令牌
    public void getSave_Token(Handler handler) {
        // Passes the stored member_id, or an empty string when none is stored, along with the
        // given handler and -10000.
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), handler, -10000);
    }
    //在指定时间关闭dialog
    public void PostTime(long Time, Handler handler) {
        // postAtTime takes an absolute time on the SystemClock.uptimeMillis clock, not a delay, so
        // Time must be computed from that clock.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, Time);
    }

    /**
     * 中间弹出Dialog
     */
    public void showPopwindow(View view) {
        menuWindow = new Dialog(this, R.style.rectangleDialog);
        menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuWindow.setContentView(view);
        WindowManager.LayoutParams params = menuWindow.getWindow().getAttributes();
        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        // The dialog is 85% of the display width, for example 918 px on a 1080 px screen; its
        // height wraps the content.
        params.width = (int) (d.getWidth() * 0.85); // 宽度为屏幕的85%
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        menuWindow.getWindow().setAttributes(params);
        menuWindow.show();
    }

    /**
     * 下拉View
     *
     * @param Fitview  依附view
     * @param popview  弹出View
     * @param x        position
     * @param y
     * @param UpToDown true 全屏 false 非全屏
     */
    public void showDropView(View Fitview, View popview, int x, int y, boolean UpToDown) {

        // A visible popup is only dismissed and nothing new is shown, so two calls in a row toggle
        // the popup.
        if (popupWindow != null && popupWindow.isShowing()) {  // 如果选择view已经显示，则隐藏；
            popupWindow.dismiss();
        } else {
            // -2 is WRAP_CONTENT for both sizes, unless full-screen mode switches them to
            // MATCH_PARENT.
            int Width = -2;
            int Hegiht = -2;
            if (UpToDown) {
                Width = WindowManager.LayoutParams.MATCH_PARENT;
                Hegiht = WindowManager.LayoutParams.MATCH_PARENT;
            }
            // Focusable, so the popup receives key events such as back.
            popupWindow = new PopupWindow(popview, Width, Hegiht, true);     // 初始化选择View
            popupWindow.setBackgroundDrawable(new ColorDrawable());          // 点击其他位置消失
            if (UpToDown) popupWindow.setAnimationStyle(R.style.uptodown);   //动画
            if (UpToDown) popupWindow.showAsDropDown(Fitview);               //全屏 就不需要x，y
            else popupWindow.showAsDropDown(Fitview, x, y);                 //没有动画 普通下拉
        }
    }

    /**
     * 底部弹出View
     *
     * @param View 弹出布局
     */
    public void showDropView(View View) {
        // Uses the same toggle as above, but the new popup is only configured and not shown by
        // this method, so a caller must show popupWindow itself.
        if (popupWindow != null && popupWindow.isShowing()) {  // 如果选择view已经显示，则隐藏；
            popupWindow.dismiss();
        } else {
            int Width = -2;
            int Hegiht = -2;
            popupWindow = new PopupWindow(View, Width, Hegiht, true);     // 初始化选择View
            popupWindow.setBackgroundDrawable(new ColorDrawable());          // 点击其他位置消失
            popupWindow.setAnimationStyle(R.style.uptodown);               // 动画
        }
    }
}
