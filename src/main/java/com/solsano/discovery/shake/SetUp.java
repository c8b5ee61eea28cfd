/*
 * Shake settings screen: back closes it, and the history row opens ShakeHistory.
 */
package com.solsano.discovery.shake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solsano.tyzx.R;

public class SetUp extends Activity implements View.OnClickListener{

	private ImageView back;
	private RelativeLayout lishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shake_setup);
		init();
		// Listeners are attached after init so the fields are already set.
		initListerner();
	}

	private void initListerner() {
		
		back.setOnClickListener(this);
		lishi.setOnClickListener(this);
		
	}

	private void init() {
		
		back = (ImageView) findViewById(R.id.back);
		lishi = (RelativeLayout) findViewById(R.id.lishi);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.lishi:
			startActivity(new Intent(SetUp.this,ShakeHistory.class));
			// No finish here, so pressing back from ShakeHistory returns to these settings.
			break;

		default:
			break;
		}
		
	}
}
