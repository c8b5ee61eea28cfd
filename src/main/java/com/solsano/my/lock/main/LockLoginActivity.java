/*
 * Pattern lock built from nine numbered buttons. Each tap adds its digit once and disables that
 * button, and the confirm and reset views consume and clear the path. With no saved pattern, two
 * equal entries of at least four points save it under lock_pwd. With a pattern saved, a match
 * closes the screen.
 */
package com.solsano.my.lock.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

/**
 * @des 手势密码：依次点选九宫格中的点。未设置时两次一致即保存(lock_pwd)，已设置时校验
 */
public class LockLoginActivity extends Activity implements View.OnClickListener {

	private TextView mHint;
	private final StringBuilder mPath = new StringBuilder();
	/**
	 * The first entry while a pattern is being set; null means no first entry has been made yet.
	 */
	private String mFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_login);
		mHint = (TextView) findViewById(R.id.tv_hint);
		GridLayout grid = (GridLayout) findViewById(R.id.grid_lock);
		for (int i = 1; i <= 9; i++) {
			Button b = new Button(this);
			b.setText(String.valueOf(i));
			b.setOnClickListener(this);
			grid.addView(b);
		}
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_sure).setOnClickListener(this);
		findViewById(R.id.tv_reset).setOnClickListener(this);
		mHint.setText(TextUtils.isEmpty(saved()) ? "请设置手势密码" : "请输入手势密码");
	}

	private String saved() {
		return SharedPreUtils.getString("lock_pwd", "", this);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof Button) {
			String p = ((Button) v).getText().toString();
			// A point joins the path only once, and disabling it also blocks repeat taps. Tapping
			// 2, 5, 8, 9 gives the path 2589.
			if (mPath.indexOf(p) < 0) {
				mPath.append(p);
				v.setEnabled(false);
			}
			return;
		}
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		String path = mPath.toString();
		// The path is cleared before any check, so every confirm or reset starts a fresh entry
		// whatever the outcome.
		clear();
		if (v.getId() == R.id.tv_reset) {
			mFirst = null;
		} else if (path.length() < 4) {
			ToastUtil.show("至少连接4个点");
		} else if (!TextUtils.isEmpty(saved())) {
			ToastUtil.show(saved().equals(path) ? "手势密码正确" : "手势密码错误");
			if (saved().equals(path)) {
				finish();
			}
		} else if (mFirst == null) {
			mFirst = path;
			mHint.setText("请再次绘制手势密码");
		} else if (mFirst.equals(path)) {
			SharedPreUtils.putString("lock_pwd", path, this);
			ToastUtil.show("手势密码设置成功");
			finish();
		} else {
			// A mismatch drops the first entry, so setting starts over with two new entries.
			mFirst = null;
			mHint.setText("两次不一致，请重新设置");
		}
	}

	private void clear() {
		mPath.setLength(0);
		GridLayout grid = (GridLayout) findViewById(R.id.grid_lock);
		for (int i = 0; i < grid.getChildCount(); i++) {
			grid.getChildAt(i).setEnabled(true);
		}
	}
}
