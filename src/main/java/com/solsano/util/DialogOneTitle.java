package com.solsano.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 一行标题、两个按钮的确认对话框
 */
public class DialogOneTitle {
	private Dialog dialogexit;
	private TextView mTv_title;
	private OnClickListener mOnClickListener;
	private OnClickListener mOnClickListener2;
	private Context context;
	private String msg;
	private String cancel = "取消";
	private String confirm = "确定";

	public DialogOneTitle(Context context, String title) {
		this.context = context;
		this.msg = title;
	}

	public DialogOneTitle(Context context, String title, String cancel, String confirm) {
		this(context, title);
		this.cancel = cancel;
		this.confirm = confirm;
	}

	/** 按钮为"否"/"是" */
	public void showDialog() {
		show("否", "是");
	}

	/** 按钮为构造时给出的文字 */
	public void showDialog2() {
		show(cancel, confirm);
	}

	private void show(String no, String yes) {
		if (dialogexit == null) {
			dialogexit = new Dialog(context, R.style.circularDialog);
			dialogexit.setCanceledOnTouchOutside(true);
			dialogexit.setCancelable(true);
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
			dialogexit.setContentView(view);
			TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
			TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
			tv_exit.setText(no);
			tv_queding.setText(yes);
			tv_exit.setOnClickListener(new View.OnClickListener() {// 取消
				@Override
				public void onClick(View v) {
					if (mOnClickListener2 != null) {
						mOnClickListener2.confirm();
					}
					dialogexit.dismiss();
				}
			});
			tv_queding.setOnClickListener(new View.OnClickListener() {// 确定，由监听者关闭对话框
				@Override
				public void onClick(View v) {
					if (mOnClickListener != null) {
						mOnClickListener.confirm();
					}
				}
			});
			mTv_title = (TextView) view.findViewById(R.id.tv_villagename);
			WindowManager.LayoutParams params = dialogexit.getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogexit.getWindow().setAttributes(params);
		}
		mTv_title.setText(msg);
		dialogexit.show();
	}

	public void setTitle(String msg) {
		this.msg = msg;
		if (mTv_title != null) {
			mTv_title.setText(msg);
		}
	}

	public boolean isShowing() {
		return dialogexit != null && dialogexit.isShowing();
	}

	public void dismiss() {
		if (isShowing()) {
			dialogexit.dismiss();
		}
	}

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
