/*
 * Edits the user's own tag string. On open, the value stored under lly_tag fills the field. Saving
 * trims the text, refuses empty input with a toast, and otherwise overwrites lly_tag and closes
 * the screen.
 */
package com.solsano.lly;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

/**
 * 设置自己的邻里标签(以空格分隔)，保存在本机
 */
public class LlySetTagActivity extends Activity implements View.OnClickListener {
	private EditText et_tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lly_set_tag_activity);
		et_tag = (EditText) findViewById(R.id.et_tag);
		// The empty default means a first visit shows an empty field.
		et_tag.setText(SharedPreUtils.getString("lly_tag", "", this));
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_save:
			// Trimming first makes input of only spaces count as empty, while inner spaces that
			// separate tags are kept as typed.
			String tag = et_tag.getText().toString().trim();
			if (TextUtils.isEmpty(tag)) {
				ToastUtil.show("请输入标签");
				return;
			}
			SharedPreUtils.putString("lly_tag", tag, this);
			ToastUtil.show("设置成功");
			finish();
			break;
		}
	}
}
