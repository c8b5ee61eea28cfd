/*
 * Shows a membership card screen with two alternative panels, huiyuan1 and huiyuan2, only one of
 * which is visible at a time. onCreate inflates the layout, then init looks up the views and
 * initListerner attaches this activity as their click handler, so init must run first. xiangqing
 * swaps to huiyuan2, fanhui swaps back to huiyuan1, and back closes the screen.
 */
package com.solsano.my.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;

/**
 * 会员卡界面
 */
public class MembershipCard extends Activity implements
		android.view.View.OnClickListener {
	private ImageView back;
	private TextView fanhui, xiangqing;
	private RelativeLayout huiyuan1, huiyuan2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_membership_card);

		init();
		initListerner();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		xiangqing = (TextView) findViewById(R.id.xiangqing);
		fanhui = (TextView) findViewById(R.id.fanhui);
		huiyuan1 = (RelativeLayout) findViewById(R.id.huiyuan1);
		huiyuan2 = (RelativeLayout) findViewById(R.id.huiyuan2);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		xiangqing.setOnClickListener(this);
		fanhui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xiangqing: {
			// GONE rather than INVISIBLE takes the hidden panel out of the layout, so the visible
			// one can use its space.
			huiyuan2.setVisibility(View.VISIBLE);
			huiyuan1.setVisibility(View.GONE);
		}
			break;
		case R.id.fanhui: {
			huiyuan1.setVisibility(View.VISIBLE);
			huiyuan2.setVisibility(View.GONE);
		}
			break;

		default:
			break;
		}

	}

}
