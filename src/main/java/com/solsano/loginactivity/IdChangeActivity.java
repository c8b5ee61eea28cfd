/*
 * Lets the user pick owner, family member or tenant for the community shown in the header. It then
 * opens YezhuIdActivity with the matching owner_type and the tapped button's text as title, and
 * finishes itself.
 */
package com.solsano.loginactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;

/**
 * @des 身份认证入口：选择业主(1)、家属(2)或租客(3)后进入YezhuIdActivity。
 * 调用方已把城市、小区写入citys/homes等键并置isBack为"y"。
 */
public class IdChangeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_id_change);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_yezhu).setOnClickListener(this);
		findViewById(R.id.tv_jiashu).setOnClickListener(this);
		findViewById(R.id.tv_zuke).setOnClickListener(this);
		TextView village = (TextView) findViewById(R.id.tv_villagename);
		// The header is the stored city and community names joined by a space; either part is
		// empty when unset.
		village.setText(SharedPreUtils.getString("citys", "", this) + " " + SharedPreUtils.getString("homes", "", this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// Any click other than back, owner or family maps to 3, so the tenant button needs no
		// explicit check.
		String owner_type = v.getId() == R.id.tv_yezhu ? "1" : v.getId() == R.id.tv_jiashu ? "2" : "3";
		String title = ((TextView) v).getText().toString();
		// YezhuIdActivity passes this on as the title of the manual audit.
		SharedPreUtils.putString("owner_type1", title, this);
		startActivity(new Intent(this, YezhuIdActivity.class).putExtra("owner_type", owner_type).putExtra("title", title));
		finish();
	}
}
