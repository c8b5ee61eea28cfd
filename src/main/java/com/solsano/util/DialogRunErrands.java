/*
 * Shows the errand-service layout in one of two ways: as a PopupWindow through show(), or as a
 * Dialog built once through showDialog(). The two paths keep separate objects, and isShowing and
 * dismiss look only at the Dialog, so they never close or report the popup.
 */
package com.solsano.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solsano.tyzx.R;

/**
 * 跑腿服务的弹框
 * 
 */
public class DialogRunErrands {
	private PopupWindow popupWindow;
	private Dialog dialogexit;

	private OnClickListener mOnClickListener;
	
	private Context context;
	private String msg;
	private String cancel;
	private String confirm;
	public DialogRunErrands(Context context,  String msg) {
		this.context = context;
		this.msg = msg;
	}
	public void show() {
		// show() toggles: a call while the popup is visible dismisses it instead of opening it
		// again.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
			int width = outMetrics.widthPixels;
			int height = outMetrics.heightPixels;
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.runerrands_service_dialog, null);

			// The popup is focusable, so it takes key and touch input ahead of the window behind
			// it.
			popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable());

			// Requires context to be an Activity, or the cast throws. The offsets are half the
			// screen size from TOP gravity, e.g. on a 1080x1920 screen x=540 and y=960.
			popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, width / 2, height / 2);
		}
	}
	/**
	 * 实例化对话框
	 */
	public void showDialog() {
		// The Dialog is built once, and its size and offsets stay fixed after that.
		if (dialogexit == null) {
			DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
			int width = outMetrics.widthPixels;
			int height = outMetrics.heightPixels;
			dialogexit = new Dialog(context, R.style.rectangleDialog1);
			dialogexit.setCanceledOnTouchOutside(true);
			dialogexit.setCancelable(true);
			// 初始化布局View,并设置到dialog上
			View view = LayoutInflater.from(context).inflate(R.layout.runerrands_service_dialog, null);
			dialogexit.setContentView(view);
			/*****定义窗体弹出的位置*****/
			dialogexit.getWindow();
			// 配置窗体属性
			WindowManager.LayoutParams params = dialogexit.getWindow().getAttributes();
			params.x = width / 2; //设置x坐标
			params.y = height / 2; //设置y坐标
			// The width is 85% of the screen width, e.g. 1080 px gives 918 px, and the height
			// wraps the content.
			params.width = (int) (width * 0.85);
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogexit.getWindow().setAttributes(params);
		}
		dialogexit.show();
	}
	public boolean isShowing() {
		if (dialogexit == null) {
			return false;
		}
		return dialogexit.isShowing();
	}
	public void dismiss() {
		if (dialogexit != null && dialogexit.isShowing()) {
			dialogexit.dismiss();
		}
	}
	/**
	 * 点击事件的回调接口
	 */
	public void setOnClickListener(OnClickListener OnClickListener) {
		this.mOnClickListener = OnClickListener;
	}
	public interface OnClickListener {
		// 点击的回调
		public void confirm();
	}
}
