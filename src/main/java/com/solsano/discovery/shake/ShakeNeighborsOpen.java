/*
 * Shake screen with the same five image buttons. Here back does not close the screen; it opens
 * ShakeNeighbors. Every button starts another activity while this screen stays on the stack, so
 * repeated taps keep adding screens above it.
 */
package com.solsano.discovery.shake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solsano.tyzx.R;

public class ShakeNeighborsOpen extends Activity implements View.OnClickListener{

	private ImageView back,shezhi,shake_lingju,shake_youhuiquan,shake_xiaoqu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shake_neighbors_open);
		init();
		// Listeners are attached after init because initListerner dereferences the fields init
		// sets.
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
			// The back button starts ShakeNeighbors without finish, so this screen stays
			// underneath and the system back key still returns to it.
			startActivity(new Intent(ShakeNeighborsOpen.this,ShakeNeighbors.class));
			break;
		case R.id.shezhi:
			// SetUp opens on top, and back from it returns here.
			startActivity(new Intent(ShakeNeighborsOpen.this,SetUp.class));
			break;
		case R.id.shake_lingju:
			// None of the three shake buttons finish this screen, unlike the other shake "Open"
			// screens.
			startActivity(new Intent(ShakeNeighborsOpen.this,ShakeNeighbors.class));
			break;
		case R.id.shake_youhuiquan:
			startActivity(new Intent(ShakeNeighborsOpen.this,ShakeCoupons.class));
			break;
		case R.id.shake_xiaoqu:
			startActivity(new Intent(ShakeNeighborsOpen.this,ShakeResidentialQuarters.class));
			break;

		default:
			break;
		}
		
	}
}
