/*
 * Shows the user service agreement layout; the back button only finishes the screen.
 */
package com.solsano.loginactivity;

import android.os.Bundle;
import android.view.View;

import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;

/**
 * @des 用户服务协议
 */
public class ProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
