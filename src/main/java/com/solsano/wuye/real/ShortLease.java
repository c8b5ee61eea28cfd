/*
 * Same pattern as the category menu: the back button, the listing row and the 发布 button share this
 * activity as their click listener, and onClick routes by view id.
 */
package com.solsano.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solsano.tyzx.R;

/**
 * 短租: listings of the chosen room type; a listing opens its details, 发布 opens the category choice.
 */
public class ShortLease extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_short_lease);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.lear_item).setOnClickListener(this);
		findViewById(R.id.fabu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.lear_item:
			startActivity(new Intent(this, Details.class));
			break;
		// Publishing goes through SelectPublicationCategory rather than straight to a form, so the
		// user first picks the listing kind.
		case R.id.fabu:
			startActivity(new Intent(this, SelectPublicationCategory.class));
			break;
		default:
			break;
		}
	}
}
