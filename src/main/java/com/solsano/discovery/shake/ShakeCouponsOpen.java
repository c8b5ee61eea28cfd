/*
 * Shake screen with five image buttons. Back closes it, and settings opens SetUp on top of it.
 * Each of the three mode buttons opens its shake screen and finishes this one, so switching modes
 * replaces this screen instead of stacking on it.
 */
package com.solsano.discovery.shake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solsano.tyzx.R;

public class ShakeCouponsOpen extends Activity implements View.OnClickListener{

	private ImageView back,shezhi,shake_lingju,shake_youhuiquan,shake_xiaoqu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shake_coupons_open);
		// init must run before initListerner because the latter dereferences the looked-up views.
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
			startActivity(new Intent(ShakeCouponsOpen.this,SetUp.class));
			// Settings stays on top of this screen, so back from SetUp returns here.
			break;
		case R.id.shake_lingju:
			startActivity(new Intent(ShakeCouponsOpen.this,ShakeNeighbors.class));
			// Finishing after starting the next screen keeps a single shake screen on the stack.
			finish();
			break;
		case R.id.shake_youhuiquan:
			startActivity(new Intent(ShakeCouponsOpen.this,ShakeCoupons.class));
			finish();
			break;
		case R.id.shake_xiaoqu:
			startActivity(new Intent(ShakeCouponsOpen.this,ShakeResidentialQuarters.class));
			finish();
			break;

		default:
			break;
		}
		
	}
}
