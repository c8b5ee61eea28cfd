/*
 * Shake screen for the residential-quarters mode with five image buttons. Back closes it, and
 * settings opens SetUp on top. The three mode buttons each start their shake screen and finish
 * this one, so only the newly chosen screen remains.
 */
package com.solsano.discovery.shake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solsano.tyzx.R;

public class ShakeResidentialQuartersOpen extends Activity implements View.OnClickListener{

	private ImageView back,shezhi,shake_lingju,shake_youhuiquan,shake_xiaoqu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain all five ids looked up in init, or the listener setup fails on a
		// null view.
		setContentView(R.layout.discovery_shake_residential_quarters_open);
		init();
		initListerner();
	}

	private void init() {
		
		back = (ImageView) findViewById(R.id.back);
		shezhi = (ImageView) findViewById(R.id.shezhi);
		shake_lingju = (ImageView) findViewById(R.id.shake_lingju);
		shake_youhuiquan = (ImageView) findViewById(R.id.shake_youhuiquan);
		shake_xiaoqu = (ImageView) findViewById(R.id.shake_xiaoqu);
		
	}

	private void initListerner() {
		
		back.setOnClickListener(this);
		shezhi.setOnClickListener(this);
		shake_lingju.setOnClickListener(this);
		shake_youhuiquan.setOnClickListener(this);
		shake_xiaoqu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shezhi:
			startActivity(new Intent(ShakeResidentialQuartersOpen.this,SetUp.class));
			// No finish here, so back from SetUp returns to this screen.
			break;
		case R.id.shake_lingju:
			startActivity(new Intent(ShakeResidentialQuartersOpen.this,ShakeNeighbors.class));
			finish();
			break;
		case R.id.shake_youhuiquan:
			startActivity(new Intent(ShakeResidentialQuartersOpen.this,ShakeCoupons.class));
			finish();
			break;
		case R.id.shake_xiaoqu:
			startActivity(new Intent(ShakeResidentialQuartersOpen.this,ShakeResidentialQuarters.class));
			// Choosing this same mode still starts a fresh ShakeResidentialQuarters and finishes
			// this screen.
			finish();
			break;

		default:
			break;
		}
		
	}
}
