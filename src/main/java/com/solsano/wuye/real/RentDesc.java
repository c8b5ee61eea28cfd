/*
 * Edits a single field, the listing description. It starts from the text passed in aaa, and save
 * returns the edited text under the same key.
 */
package com.solsano.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solsano.tyzx.R;

/**
 * 房源描述: edits the listing's description; save returns it as the extra "aaa" with RESULT_OK.
 */
public class RentDesc extends Activity implements View.OnClickListener {
	private EditText et_desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_rent_desc);
		et_desc = (EditText) findViewById(R.id.et_desc);
		String old = getIntent().getStringExtra("aaa");
		// Without an incoming extra, the field keeps its layout default.
		if (old != null) {
			et_desc.setText(old);
		}
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.baocun).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back finishes without setResult, so the caller gets RESULT_CANCELED and keeps its
			// text.
			finish();
			break;
		case R.id.baocun:
			setResult(RESULT_OK, new Intent().putExtra("aaa", et_desc.getText().toString()));
			finish();
			break;
		default:
			break;
		}
	}
}
