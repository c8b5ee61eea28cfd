/*
 * Shows a full-screen pager of image slots. onCreate reads the slot count, the starting slot and a
 * mode flag from the launching Intent, builds one center-cropped ImageView per slot, hands the
 * list to LlyImageAdapter and moves to the starting slot. Page changes keep the position counter
 * current, and the click handler toggles a report panel that can open LlyReportActivity.
 */
package com.solsano.lly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.adapter.LlyImageAdapter;
import com.solsano.tyzx.R;

import java.util.ArrayList;

public class LlyImage extends Activity implements ViewPager.OnPageChangeListener,View.OnClickListener{

	
	
	private ViewPager vp;
	/**
	 * Filled once in onCreate, and its order is the page order the adapter shows.
	 */
	private ArrayList<ImageView> list=new ArrayList<ImageView>();
	private TextView tv_where;
	private LinearLayout ll;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lly_big_img);
		vp= (ViewPager) findViewById(R.id.vp_img);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.jb).setOnClickListener(this);
		tv_where = (TextView) findViewById(R.id.tv_where);
		TextView tv_zong = (TextView) findViewById(R.id.tv_zong);
		TextView jb_true = (TextView) findViewById(R.id.jb_true);
		TextView cancel = (TextView) findViewById(R.id.cancel);
		jb_true.setOnClickListener(this);
		cancel.setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.ll);
		vp.setOnPageChangeListener(this);
		Intent intent = getIntent();
		int size = intent.getIntExtra("size", 0);
		int where = intent.getIntExtra("where", 0);
		int qufen = intent.getIntExtra("qufen", 0);
		// The Intent index is zero-based and the counter is one-based, so a "where" of 2 shows
		// "3".
		int poi=where+1;
		tv_where.setText(""+poi);
		tv_zong.setText(""+size);
		for (int i = 0; i < size; i++) {
			ImageView iv = new ImageView(this);
			// Only mode 0 gets a drawable, and every page gets the same one; any other value
			// leaves the pages without an image.
			if(qufen==0){
				iv.setImageResource(R.drawable.jf1x_07);
			}
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			list.add(iv);
		}
		LlyImageAdapter adapter = new LlyImageAdapter(list);
		vp.setAdapter(adapter);
		// This runs after setAdapter because the pager needs its pages before it can move to one.
		vp.setCurrentItem(where);
		
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	//切换图片时更新当前序号
	@Override
	public void onPageSelected(int arg0) {
		
		tv_where.setText(""+((arg0)+1));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		//显示举报界面
		case R.id.jb:
			ll.setVisibility(View.VISIBLE);
			break;
		//确认举报
		case R.id.jb_true:
			// The report screen is started with no extras, so it reads its default tag of -1 and
			// null ids.
			Intent intent = new Intent(LlyImage.this,LlyReportActivity.class);
			startActivity(intent);
			ll.setVisibility(View.GONE);
			break;
		case R.id.cancel:
			ll.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
