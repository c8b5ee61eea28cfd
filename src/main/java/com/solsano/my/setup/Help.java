/*
 * Shows a help screen of three tappable sections, xiao, yin and sou, each of which expands or
 * collapses its own detail panel and swaps the arrow icon beside it, while back closes the screen.
 * onCreate inflates the layout and looks up the views before registering this activity as their
 * click listener, because the listeners need the views found first. A single isChanged flag is
 * shared by all three sections, so whether a tap shows or hides a panel depends on the last tap on
 * any section, not on that panel's own state.
 */
package com.solsano.my.setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;

public class Help extends Activity implements View.OnClickListener {

	private ImageView back,next,next1,next2,next3;
	private LinearLayout xiao,detail1,detail2,detail3,yin,sou;
	private TextView detail;
	/**
	 * False means the next section tap shows its panel, and every section tap flips it.
	 */
	boolean isChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setup_help);
		initView();
		initListerner();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		xiao = (LinearLayout) findViewById(R.id.xiao);
		yin = (LinearLayout) findViewById(R.id.yin);
		sou = (LinearLayout) findViewById(R.id.sou);
		detail1 = (LinearLayout) findViewById(R.id.detail1);
		detail2 = (LinearLayout) findViewById(R.id.detail2);
		detail3 = (LinearLayout) findViewById(R.id.detail3);
		next1 = (ImageView) findViewById(R.id.next1);
		next2 = (ImageView) findViewById(R.id.next2);
		next3 = (ImageView) findViewById(R.id.next3);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		xiao.setOnClickListener(this);
		yin.setOnClickListener(this);
		sou.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.yin:
			if (v == yin) {
				if (isChanged) {
					detail2.setVisibility(View.GONE);
					// ios1x04 marks the collapsed state and bxd_118 the expanded one, the same in
					// all three sections.
					next2.setImageDrawable(getResources().getDrawable(R.drawable.ios1x04));
				} else {
					detail2.setVisibility(View.VISIBLE);
					next2.setImageDrawable(getResources().getDrawable(R.drawable.bxd_118));
				}
				isChanged = (isChanged) ? false : true;
			}
			break;
		case R.id.xiao:
			if (v == xiao) {
				if (isChanged) {
					detail1.setVisibility(View.GONE);
					next1.setImageDrawable(getResources().getDrawable(R.drawable.ios1x04));
				} else {
					detail1.setVisibility(View.VISIBLE);
					next1.setImageDrawable(getResources().getDrawable(R.drawable.bxd_118));
				}
				isChanged = (isChanged) ? false : true;
			}
			break;
		case R.id.sou:
			if (v == sou) {
				if (isChanged) {
					detail3.setVisibility(View.GONE);
					next3.setImageDrawable(getResources().getDrawable(R.drawable.ios1x04));
				} else {
					detail3.setVisibility(View.VISIBLE);
					next3.setImageDrawable(getResources().getDrawable(R.drawable.bxd_118));
				}
				isChanged = (isChanged) ? false : true;
			}
			break;
		}
	}
}
