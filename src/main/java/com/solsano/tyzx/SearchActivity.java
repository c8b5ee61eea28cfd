package com.solsano.tyzx;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 投票管理的搜索框：输入关键字，取消返回。
 */
public class SearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		EditText input = new EditText(this);
		input.setHint("搜索");
		root.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
		TextView cancel = new TextView(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(cancel);
		setContentView(root);
	}
}
