/*
 * Shows a menu screen for smart-home features: three rows open the door-access, device-settings
 * and who-can-see screens, and the back button closes it.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solsano.lingling.activity.LLKActivity;
import com.solsano.tyzx.R;

/**
 * @des 智能家居：智能门禁(一键开门)、智能设备设置、谁可以看
 */
public class ZhinengjiajuActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhinengjiaju);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.rl_menjin).setOnClickListener(this);
		findViewById(R.id.rl_shebei).setOnClickListener(this);
		findViewById(R.id.rl_shuikeyikan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_menjin:
				startActivity(new Intent(this, LLKActivity.class));
				break;
			case R.id.rl_shebei:
				startActivity(new Intent(this, ZhinengshebeiSettingActivity.class));
				break;
			case R.id.rl_shuikeyikan:
				startActivity(new Intent(this, ShuikeyikanActivity.class));
				break;
			// Back is the only other registered view, so the default case closes the screen. A new
			// clickable row needs its own case, or tapping it will close the activity.
			default:
				finish();
				break;
		}
	}
}
