/*
 * Drives a resend countdown for a verification-code button. On each tick it disables the main
 * TextView and shows the remaining seconds, and it also disables and greys an optional second
 * TextView. On finish it re-enables both views and restores the original label. The caller must
 * call start(), inherited from CountDownTimer, to begin the countdown.
 */
package com.solsano.xutlstools.httptools;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.solsano.tyzx.R;

public class TimeCountUtil extends CountDownTimer {
	private TextView textView;
	private Activity mActivity;
	private TextView mTextView;
	public TimeCountUtil(Activity activity, TextView textView1, TextView textView2,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,倒计时的时间间隔
		mActivity = activity;
		textView = textView2;
		if (textView1!=null) {
			mTextView = textView1;
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {

		if (mTextView!=null) {
			mTextView.setEnabled(false);
			mTextView.setTextColor(Color.rgb(139 ,139 ,122));
		}

		textView.setClickable(false);
		textView.setEnabled(false);
		// Integer division floors the value, so 59,400 ms remaining shows "59秒后可重新发送".
		textView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
	}

	@Override
	public void onFinish() {
		cancel();
		if (mTextView!=null) {
			mTextView.setEnabled(true);
			// The activity is used only here, to read the color resource when restoring the
			// optional view.
			mTextView.setTextColor(mActivity.getResources().getColor(R.color.solsano));
		}
		textView.setClickable(true);
		textView.setEnabled(true);
		textView.setText("获取验证码");

	}

}
