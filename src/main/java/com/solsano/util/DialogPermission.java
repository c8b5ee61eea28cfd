/*
 * Shows a yes/no permission prompt built from the shared dialog_tongyong layout, with two show
 * methods that differ in button labels and click handling. Both create the Dialog lazily and keep
 * it in dialogexit, so whichever show method runs first fixes the buttons' text and listeners for
 * the life of this object. The message comes from setTitle, and the callbacks come from
 * setOnClickListener and setCancel. Callbacks are read from the fields at click time, so they only
 * need setting before the click. The confirm path of showDialog2 closes the dialog and then opens
 * this app's page in system settings.
 */
package com.solsano.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.xutlstools.httptools.AppcationHome;
import com.tencent.open.utils.Global;

/**
 * 权限设置的提示对话框
 */
public class DialogPermission {
	private Dialog dialogexit;
	private TextView mTv_villageName;
	private OnClickListener mOnClickListener;
	private OnClickListener mOnClickListener2;
	/**
	 * Starts as the application instance, but the constructor always replaces it. The passed
	 * context both builds the Dialog and starts the settings activities.
	 */
	private Context context = AppcationHome.getInstance();
	private String msg;
	/**
	 * Labels for cancel and confirm; only showDialog2 applies them to the buttons.
	 */
	private String cancel = "取消";
	private String confirm = "确定";
	private static final String PACKAGE_URL_SCHEME = "package:";
	public DialogPermission(Context context) {
		this.context = context;
	}

	/**
	 * 实例化对话框
	 */
	public void showDialog() {
		// The Dialog is built only once. Later calls just show it again, so the labels, listeners
		// and message set here persist.
		if (dialogexit == null) {
			dialogexit = new Dialog(context, R.style.circularDialog);
			dialogexit.setCanceledOnTouchOutside(true);
			dialogexit.setCancelable(true);
			// 初始化布局View,并设置到dialog上
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
			view.setBackgroundColor(0x99999999);
			dialogexit.setContentView(view);
			WindowManager.LayoutParams params = dialogexit.getWindow().getAttributes();
			TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
			TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
			tv_exit.setText("否");
			tv_queding.setText("是");
			// The "否" button only dismisses, and no callback fires.
			tv_exit.setOnClickListener(new View.OnClickListener() {// 消失
				@Override
				public void onClick(View v) {
					dialogexit.dismiss();
				}
			});
			tv_queding.setOnClickListener(new View.OnClickListener() {// 确定
				@Override
				public void onClick(View v) {
					// Confirm runs the callback but leaves the dialog open, so the callback or
					// caller must dismiss it.
					if (mOnClickListener != null) {
						mOnClickListener.confirm();
					}
				}
			});
			// Both show methods assign mTv_villageName.
			mTv_villageName = (TextView) view.findViewById(R.id.tv_villagename);
			// msg is read only when the dialog is built, so a setTitle after the first showDialog
			// does not change the text.
			mTv_villageName.setText(msg);
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogexit.getWindow().setAttributes(params);
		}
		dialogexit.show();
	}
	public void showDialog2() {
		if (dialogexit == null) {
			dialogexit = new Dialog(context, R.style.circularDialog);
			dialogexit.setCanceledOnTouchOutside(true);
			dialogexit.setCancelable(true);
			// 初始化布局View,并设置到dialog上
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
			view.setBackgroundColor(0x99999999);
			dialogexit.setContentView(view);
			WindowManager.LayoutParams params = dialogexit.getWindow().getAttributes();
			TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
			TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
			tv_exit.setText(cancel);
			tv_queding.setText(confirm);
			tv_exit.setOnClickListener(new View.OnClickListener() {// 消失
				@Override
				public void onClick(View v) {
					// Cancel notifies the setCancel callback before it dismisses.
					if (mOnClickListener2 != null) {
						mOnClickListener2.confirm();
					}
					dialogexit.dismiss();
				}
			});
			tv_queding.setOnClickListener(new View.OnClickListener() {// 确定
				@Override
				public void onClick(View v) {
					if (mOnClickListener != null) {
						mOnClickListener.confirm();
					}
					// The order is callback, then dismiss, then the settings screen, so the
					// callback still runs while the dialog is visible.
					dismiss();
					//--  前往手机设置界面 
					getAppDetailSettingIntent();
				} 

				
			});
			mTv_villageName = (TextView) view.findViewById(R.id.tv_villagename);
			mTv_villageName.setText(msg);
			mTv_villageName.setTextColor(Color.parseColor("#000000"));
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogexit.getWindow().setAttributes(params);
		}
		// On reuse, the message is refreshed from msg only while the dialog is hidden, so a
		// setTitle between calls appears on the next show.
		if (!isShowing()) {
			mTv_villageName.setText(msg);
		}
		dialogexit.show();
	}
	private void startAppSettings() {  
		// 跳转到设置中心
	    Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_MAIN);
	    // Opens the settings app's application list through an explicit component name rather than
	    // an action.
	    intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
	    context.startActivity(intent);
	}
	/** 显示应用设置 */
	private void getAppDetailSettingIntent() {
	    Intent localIntent = new Intent();
	    // NEW_TASK lets startActivity work when context is not an Activity, for example the
	    // application default.
	    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    // API 9 and later use the app-details action with a package: URI built from this package's
	    // name. Older versions target the InstalledAppDetails component with the package name
	    // passed as an extra.
	    if (Build.VERSION.SDK_INT >= 9) {
	        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
	        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
	    } else if (Build.VERSION.SDK_INT <= 8) {
	        localIntent.setAction(Intent.ACTION_VIEW);
	        localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
	        localIntent.putExtra("com.android.settings.ApplicationPkgName", Global.getPackageName());
	    }
	    context.startActivity(localIntent);
	}  
	public void setTitle(String msg) {
		this.msg = msg;
	}
	/**
	 * Returns false until the first show creates the Dialog.
	 */
	public boolean isShowing() {
		if (dialogexit == null) {
			return false;
		}
		return dialogexit.isShowing();
	}
	public void dismiss() {
		// Does nothing if the dialog was never built or is already hidden.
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
	public void setCancel(OnClickListener OnClickListener) {
		this.mOnClickListener2 = OnClickListener;
	}
	public interface OnClickListener {
		// 点击的回调
		public void confirm();
	}
}
