/*
 * Edits a flat-share listing's description through RentDesc and then goes on to the category
 * choice. The current text is sent out under the extra aaa, and onActivityResult copies back
 * whatever RentDesc returns under the same key.
 */
package com.solsano.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 发布合租: a flat-share listing's description (RentDesc, request 0); save goes on to the category
 * choice.
 */
public class FlatShareAdd extends Activity implements View.OnClickListener {
	private TextView desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_flat_share_add);
		desc = (TextView) findViewById(R.id.desc);
		desc.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.baocun).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a save in RentDesc returns RESULT_OK with data. Back returns RESULT_CANCELED, and
		// the old text stays.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			desc.setText(data.getStringExtra("aaa"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.desc:
			startActivityForResult(new Intent(this, RentDesc.class).putExtra("aaa", desc.getText().toString()), 0);
			break;
		case R.id.baocun:
			startActivity(new Intent(this, SelectPublicationCategory.class));
			break;
		default:
			break;
		}
	}
}
