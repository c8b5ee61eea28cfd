/*
 * Settings screen with three clickable rows: back finishes the activity, the tag row opens
 * LlySetTagActivity, and the report row opens LlyReportActivity. initViews wires every row to this
 * activity's onClick, which dispatches on the view id.
 */
package com.solsano.lly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.solsano.tyzx.R;

/**
 * 设置、举报、设置标签相关界面
 */

public class DataSetUpActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rl_set_tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lly_data_setup_activity);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		// rl_set_tag is kept as a field, while the back and report rows are wired without storing
		// a reference.
		rl_set_tag = (RelativeLayout) findViewById(R.id.rl_set_tag);
		rl_set_tag.setOnClickListener(this);
		findViewById(R.id.rl_report).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_set_tag:// 设置标签
			Intent intent = new Intent(this, LlySetTagActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_report:// 举报
			// The report screen is started with no extras, unlike the one started from
			// LlyDataSetUpActivity, which passes an id and a tag.
			Intent intent1 = new Intent(this, LlyReportActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
}
