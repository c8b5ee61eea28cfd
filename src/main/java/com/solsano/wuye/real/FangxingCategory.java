/*
 * Shows a category picker with seven tiles and a back button; every tile opens ShortLease, and
 * back closes the screen.
 */
package com.solsano.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

public class FangxingCategory extends Activity implements View.OnClickListener {

	private ImageView back;
	private TextView gongyu1;
	private TextView gongyu2;
	private TextView gongyu3;
	private TextView gongyu4;
	private TextView gongyu5;
	private TextView gongyu6;
	private TextView gongyu7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_fangxing_category);
		init();
		initListerner();
	}

	/**
	 * Looks up the back button and the seven tiles; initListerner relies on these being set first.
	 */
	private void init() {
		
		back = (ImageView) findViewById(R.id.back);
		gongyu1 = (TextView) findViewById(R.id.gongyu1);
		gongyu2 = (TextView) findViewById(R.id.gongyu2);
		gongyu3 = (TextView) findViewById(R.id.gongyu3);
		gongyu4 = (TextView) findViewById(R.id.gongyu4);
		gongyu5 = (TextView) findViewById(R.id.gongyu5);
		gongyu6 = (TextView) findViewById(R.id.gongyu6);
		gongyu7 = (TextView) findViewById(R.id.gongyu7);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		gongyu1.setOnClickListener(this);
		gongyu2.setOnClickListener(this);
		gongyu3.setOnClickListener(this);
		gongyu4.setOnClickListener(this);
		gongyu5.setOnClickListener(this);
		gongyu6.setOnClickListener(this);
		gongyu7.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// All seven tile cases start ShortLease with a plain Intent and no extras, so the opened
		// screen gets nothing telling it which tile was chosen. A new tile needs a field, a lookup
		// in init, a listener in initListerner and a case here.
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		case R.id.gongyu1:
			startActivity(new Intent(this, ShortLease.class));
			break;
		case R.id.gongyu2:
			startActivity(new Intent(this, ShortLease.class));
			break;
		case R.id.gongyu3:
			startActivity(new Intent(this, ShortLease.class));
			break;
		case R.id.gongyu4:
			startActivity(new Intent(this, ShortLease.class));
			break;
		case R.id.gongyu5:
			startActivity(new Intent(this, ShortLease.class));
			break;
		case R.id.gongyu6:
			startActivity(new Intent(this, ShortLease.class));
			break;
		case R.id.gongyu7:
			startActivity(new Intent(this, ShortLease.class));
			break;

		}
	}
}
