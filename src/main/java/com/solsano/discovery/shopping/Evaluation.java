/*
 * Shows the product evaluation list with a back button that closes the screen and a link that
 * opens the evaluation-writing screen. This activity listens to both views, and onClick picks the
 * action by view id.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 商品评价列表, from the product detail pages; "我要评价" opens EvaluationWant.
 */
public class Evaluation extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView tv_want;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_evaluation);
		back = (ImageView) findViewById(R.id.back);
		tv_want = (TextView) findViewById(R.id.tv_want);
		((TextView) findViewById(R.id.tv_title)).setText("商品评价");
		tv_want.setText("我要评价");
		back.setOnClickListener(this);
		tv_want.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only back and tv_want are registered, so no other id reaches this switch and it needs no
		// default.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_want:
			startActivity(new Intent(this, EvaluationWant.class));
			break;
		}
	}
}
