/*
 * Shows a fixed layout describing the integral rules; the back view is its only control and just
 * closes the screen.
 */
package com.solsano.my.integral;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solsano.tyzx.R;

/**
 * 积分规则说明
 */
public class IntegralRule extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_integral_rule);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
