/*
 * A menu screen: it inflates solsano_pharmacy, looks up the back icon and twenty-one row layouts,
 * and routes every click to a single onClick. initView has to run before initListerner, because
 * the listeners are attached to the fields it fills. Back closes the activity, and each row starts
 * another screen.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solsano.discovery.shopping.Merchant;
import com.solsano.tyzx.R;

public class Pharmacy extends Activity implements View.OnClickListener{
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solsano_pharmacy);
		initView();
		initListerner();
	}
	/**
	 * One field per clickable row, each looked up by the R.id of the same name.
	 */
	private LinearLayout youhui,jixu,jiating1,ganmao,qingre,pifu,fuke,
	nanke,erke,xingfu,changwei,zibu,jiating2,fengshi,yingyang,tangniaobing,
	gaoxueya,gaoxuezhi,wuguan,zhineng,yingyou;
	/**
	 * findViewById returns null for an id that is absent from the layout, and initListerner would
	 * then throw on that field.
	 */
	private void initView(){
		back=(ImageView) findViewById(R.id.back);
		youhui=(LinearLayout) findViewById(R.id.youhui);
		jixu=(LinearLayout) findViewById(R.id.jixu);
		jiating1=(LinearLayout) findViewById(R.id.jiating1);
		ganmao=(LinearLayout) findViewById(R.id.ganmao);
		qingre=(LinearLayout) findViewById(R.id.qingre);
		pifu=(LinearLayout) findViewById(R.id.pifu);
		fuke=(LinearLayout) findViewById(R.id.fuke);
		nanke=(LinearLayout) findViewById(R.id.nanke);
		erke=(LinearLayout) findViewById(R.id.erke);
		xingfu=(LinearLayout) findViewById(R.id.xingfu);
		changwei=(LinearLayout) findViewById(R.id.changwei);
		zibu=(LinearLayout) findViewById(R.id.zibu);
		jiating2=(LinearLayout) findViewById(R.id.jiating2);
		fengshi=(LinearLayout) findViewById(R.id.fengshi);
		yingyang=(LinearLayout) findViewById(R.id.yingyang);
		tangniaobing=(LinearLayout) findViewById(R.id.tangniaobing);
		gaoxueya=(LinearLayout) findViewById(R.id.gaoxueya);
		gaoxuezhi=(LinearLayout) findViewById(R.id.gaoxuezhi);
		wuguan=(LinearLayout) findViewById(R.id.wuguan);
		zhineng=(LinearLayout) findViewById(R.id.zhineng);
		yingyou=(LinearLayout) findViewById(R.id.yingyou);
	}
	/**
	 * Registers this activity on all twenty-two views. Adding a row therefore needs a field, a
	 * lookup in initView, a line here and a case in onClick.
	 */
	private void initListerner(){
		back.setOnClickListener(this);
		youhui.setOnClickListener(this);
		jixu.setOnClickListener(this);
		jiating1.setOnClickListener(this);
		ganmao.setOnClickListener(this);
		qingre.setOnClickListener(this);
		pifu.setOnClickListener(this);
		fuke.setOnClickListener(this);
		nanke.setOnClickListener(this);
		erke.setOnClickListener(this);
		xingfu.setOnClickListener(this);
		changwei.setOnClickListener(this);
		zibu.setOnClickListener(this);
		jiating2.setOnClickListener(this);
		fengshi.setOnClickListener(this);
		yingyang.setOnClickListener(this);
		tangniaobing.setOnClickListener(this);
		gaoxueya.setOnClickListener(this);
		gaoxuezhi.setOnClickListener(this);
		wuguan.setOnClickListener(this);
		zhineng.setOnClickListener(this);
		yingyou.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// There is no default branch, so a click from any view without a case does nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Every row case is identical: a new Intent to Merchant with no extras, so nothing in the
		// Intent tells Merchant which row was tapped.
		case R.id.youhui:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.jixu:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.jiating1:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.ganmao:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.qingre:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.pifu:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.fuke:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.nanke:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.erke:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.xingfu:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.changwei:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.zibu:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.jiating2:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.fengshi:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.yingyang:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.tangniaobing:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.gaoxueya:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.gaoxuezhi:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.wuguan:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.zhineng:
			startActivity(new Intent(this,Merchant.class));
			break;
		case R.id.yingyou:
			startActivity(new Intent(this,Merchant.class));
			break;

		}
	}
	
}
