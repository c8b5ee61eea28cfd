/*
 * Single-field edit screen. onCreate binds the shared layout, init fills the title and text from
 * the intent, and the save button passes the trimmed text to save, which returns it to the caller.
 * Subclasses reuse the screen by overriding init and save.
 */
package com.solsano.my.personalinformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.ToastUtil;

/**
 * @des 修改姓名(isName为true)或昵称：names带入原值，保存后以edname返回
 */
public class Name extends BaseActivity implements View.OnClickListener {

	protected EditText mEdit;
	protected TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_one);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mEdit = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
		init();
	}

	/**
	 * Runs at the end of onCreate, after mTitle and mEdit are bound, so overrides may use both.
	 */
	protected void init() {
		mTitle.setText(getIntent().getBooleanExtra("isName", false) ? "姓名" : "昵称");
		mEdit.setText(getIntent().getStringExtra("names"));
	}

	/**
	 * text arrives trimmed, so input of only spaces counts as empty and the screen stays open.
	 */
	protected void save(String text) {
		if (TextUtils.isEmpty(text)) {
			ToastUtil.show("不能为空");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("edname", text));
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_save) {
			save(mEdit.getText().toString().trim());
		} else {
			finish();
		}
	}
}
