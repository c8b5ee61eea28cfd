/*
 * Screen with a back button, a baocun action that opens SelectPublicationCategory, and two option
 * rows that form a two-way choice by swapping the ios_11x_03 and ios_011x_03 icons between
 * img_geren and img_zhongjie.
 */
package com.solsano.wuye.real;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;

public class Buy extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView baocun;
	private  LinearLayout lear_geren;
	private ImageView img_geren;
	private  LinearLayout lear_zhongjie;
	private ImageView img_zhongjie;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_buy);
		init();
		initOnclick();
	}
	/**
	 * 初始化
	 */
	private void init() {
		back=(ImageView)findViewById(R.id.back);
		baocun=(TextView)findViewById(R.id.baocun);
		lear_geren=(LinearLayout)findViewById(R.id.lear_geren);
		img_geren=(ImageView)findViewById(R.id.img_geren);
		lear_zhongjie=(LinearLayout)findViewById(R.id.lear_zhongjie);
		img_zhongjie=(ImageView)findViewById(R.id.img_zhongjie);
	}

	/**
	 * The icons get no listener of their own; they change only through taps on their rows.
	 */
	private void initOnclick() {
		back.setOnClickListener(this);
		baocun.setOnClickListener(this);
		lear_geren.setOnClickListener(this);
		lear_zhongjie.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
      switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.baocun:
            startActivity(new Intent(Buy.this,SelectPublicationCategory.class));
            break;
        // Each row sets its own icon to ios_11x_03 and the other icon to ios_011x_03, so after
        // either row is tapped exactly one of the two shows as chosen.
        case R.id.lear_geren:
            img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
            img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
            break;
        case R.id.lear_zhongjie:
            img_zhongjie.setImageDrawable(getResources().getDrawable(R.drawable.ios_11x_03));
            img_geren.setImageDrawable(getResources().getDrawable(R.drawable.ios_011x_03));
            break;
        default:
            break;
    }
		
	}
}
