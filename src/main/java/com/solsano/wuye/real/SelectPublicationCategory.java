/*
 * Acts as a menu screen: onCreate binds the back button and five category rows to this activity as
 * one shared click listener, and onClick dispatches on the clicked view's id, either finishing on
 * back or starting the matching publishing activity for a row.
 */
package com.solsano.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solsano.tyzx.R;

/**
 * 选择发布类别: which kind of listing to publish (whole rent, flat share, want to buy, business
 * transfer, room type); each row opens that publishing screen.
 */
public class SelectPublicationCategory extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_select_category);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_zhengzu).setOnClickListener(this);
		findViewById(R.id.tv_hezu).setOnClickListener(this);
		findViewById(R.id.tv_qiugou).setOnClickListener(this);
		findViewById(R.id.tv_zhuanrang).setOnClickListener(this);
		findViewById(R.id.tv_fangxing).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Each row starts its screen without finishing this one, so pressing back on a publishing
		// screen returns to this menu.
		case R.id.tv_zhengzu:
			startActivity(new Intent(this, CompleteRental.class));
			break;
		case R.id.tv_hezu:
			startActivity(new Intent(this, FlatShareAdd.class));
			break;
		case R.id.tv_qiugou:
			startActivity(new Intent(this, Buy.class));
			break;
		case R.id.tv_zhuanrang:
			startActivity(new Intent(this, BusinessTransfer.class));
			break;
		case R.id.tv_fangxing:
			startActivity(new Intent(this, FangxingCategory.class));
			break;
		default:
			break;
		}
	}
}
