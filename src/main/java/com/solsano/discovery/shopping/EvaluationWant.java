/*
 * Shows a product review screen and routes its two taps: back closes the activity, and sw opens
 * the Evaluation activity on top of it. The layout must be set before init looks up the views, and
 * init must run before initListerner attaches this activity as their click handler.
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
 * 商品评论页面
 *
 */
public class EvaluationWant extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView sw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_evaluation2);
		init();
		initListerner();
	}
	private void init(){
		back=(ImageView) findViewById(R.id.back);
		sw=(TextView) findViewById(R.id.sw);
	}
	private void initListerner(){
		back.setOnClickListener(this);
		sw.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.sw:
				startActivity(new Intent(this,Evaluation.class));
			break;

		default:
			break;
		}
	}
}
