/*
 * Shows a static exchange-record layout. The back view is the only click target, so onClick
 * finishes without checking which view was tapped.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solsano.tyzx.R;

/*
 * 兑换记录
 */
public class ExchangeRecord extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_exchange_record);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
