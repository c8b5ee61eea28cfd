/*
 * Shows a static detail screen: back closes it, and the finish control opens JiaofeiActivity while
 * leaving this screen on the stack.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.tyzx.R;

public class YujiaofeiDetailActivity extends Activity implements OnClickListener{

	private Context context;
	private ImageView back;
	private TextView finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yujiaofeidetail_activity);
		init();
		setListener();
	}

	private void setListener() {
		finish.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void init() {
		context=this;

		// Views must be found here before setListener makes this activity their click handler.
		finish=(TextView) findViewById(R.id.finish);
		back=(ImageView) findViewById(R.id.back);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.finish:
			startActivity(new Intent(context, JiaofeiActivity.class));
			break;
		}
	}
}
