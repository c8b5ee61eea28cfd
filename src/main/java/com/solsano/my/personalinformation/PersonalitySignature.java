/*
 * Reuses Name's screen for the signature. save skips the empty check, so an empty signature can be
 * returned.
 */
package com.solsano.my.personalinformation;

import android.content.Intent;

/**
 * @des 修改个性签名：qianming带入原值，保存后以qianming返回
 */
public class PersonalitySignature extends Name {

	@Override
	protected void init() {
		mTitle.setText("个性签名");
		mEdit.setText(getIntent().getStringExtra("qianming"));
	}

	@Override
	protected void save(String text) {
		setResult(RESULT_OK, new Intent().putExtra("qianming", text));
		finish();
	}
}
