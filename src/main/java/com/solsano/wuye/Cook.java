/*
 * Screen with three option tiles, two check boxes and a date/time row, all driven by one click
 * handler. initView binds the views and puts the current time into date2. initListerner then
 * registers this activity as the click listener for every control, so onClick does all the work.
 * Tile taps restyle the three tiles so that only the tapped one looks selected. Check-box taps
 * leave only the tapped box checked, and tapping the date row opens a picker seeded with the time
 * at which the activity was created.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.datepicker.DateTimePickDialogUtil;
import com.solsano.tyzx.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Cook extends Activity implements View.OnClickListener{
	private ImageView back;
	private CheckBox check1,check2;
	private LinearLayout linear1,linear2,linear3;
	private TextView bo1,bo2,bo3,top1,top2,top3;
	private RelativeLayout date1;
	private TextView date2;
		//日期型变量
		SimpleDateFormat  formatter   =   new SimpleDateFormat   ("yyyy年MM月dd日 HH:mm");
		/**
		 * Captured once, when the activity instance is created. initEndDateTime and the initial
		 * date2 text therefore never follow the clock afterwards.
		 */
		Date curDate =new Date(System.currentTimeMillis());//获取当前时间
		/**
		 * Must stay below formatter and curDate, because field initializers run in textual order
		 * and this one uses both.
		 */
		private String initEndDateTime = formatter.format(curDate);
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.solsano_cook);
	       initView();
	       initListerner();
	    }
	 /**
	  * Must run after setContentView, since every lookup reads the inflated solsano_cook layout.
	  */
	 private void initView() {
		 back=(ImageView) findViewById(R.id.back);
		 check1=(CheckBox) findViewById(R.id.check1);
		 check2=(CheckBox) findViewById(R.id.check2);
		 linear1=(LinearLayout) findViewById(R.id.linear1);
		 linear2=(LinearLayout) findViewById(R.id.linear2);
		 linear3=(LinearLayout) findViewById(R.id.linear3);
		 top1=(TextView) findViewById(R.id.top1);
		 top2=(TextView) findViewById(R.id.top2);
		 top3=(TextView) findViewById(R.id.top3);
		 bo1=(TextView) findViewById(R.id.bo1);
		 bo2=(TextView) findViewById(R.id.bo2);
		 bo3=(TextView) findViewById(R.id.bo3);
		 date1=(RelativeLayout) findViewById(R.id.date1);
		 date2=(TextView) findViewById(R.id.date2);
		 // The row starts out showing the creation time in the "yyyy年MM月dd日 HH:mm" pattern.
		 date2.setText(initEndDateTime);
	}
	 private void initListerner() {
		 back.setOnClickListener(this);
		 check1.setOnClickListener(this);
		 check2.setOnClickListener(this);
		 linear1.setOnClickListener(this);
		 linear2.setOnClickListener(this);
		 linear3.setOnClickListener(this);
		 date1.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The tapped option gets a solid solsano background and white text. The other two go back
		// to the white bordered look with solsano text. Each case must reset both others, or two
		// options look selected.
		case R.id.linear1:
			// The solid colour replaces the border drawable that an earlier tap may have set on
			// this tile.
			linear1.setBackgroundColor(getResources().getColor(R.color.solsano));
			top1.setTextColor(getResources().getColor(R.color.white));
			bo1.setTextColor(getResources().getColor(R.color.white));
			linear2.setBackgroundColor(getResources().getColor(R.color.white));
			// setBackgroundDrawable replaces the white colour set on the line above, so the
			// bordered drawable ends up as the background.
			linear2.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_solsano));
			top2.setTextColor(getResources().getColor(R.color.solsano));
			bo2.setTextColor(getResources().getColor(R.color.solsano));
			linear3.setBackgroundColor(getResources().getColor(R.color.white));
			linear3.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_solsano));
			top3.setTextColor(getResources().getColor(R.color.solsano));
			bo3.setTextColor(getResources().getColor(R.color.solsano));
			
			break;
		case R.id.linear2:
			linear2.setBackgroundColor(getResources().getColor(R.color.solsano));
			top2.setTextColor(getResources().getColor(R.color.white));
			bo2.setTextColor(getResources().getColor(R.color.white));
			linear3.setBackgroundColor(getResources().getColor(R.color.white));
			linear3.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_solsano));
			top3.setTextColor(getResources().getColor(R.color.solsano));
			bo3.setTextColor(getResources().getColor(R.color.solsano));
			linear1.setBackgroundColor(getResources().getColor(R.color.white));
			linear1.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_solsano));
			top1.setTextColor(getResources().getColor(R.color.solsano));
			bo1.setTextColor(getResources().getColor(R.color.solsano));
			break;
		case R.id.linear3:
			linear3.setBackgroundColor(getResources().getColor(R.color.solsano));
			top3.setTextColor(getResources().getColor(R.color.white));
			bo3.setTextColor(getResources().getColor(R.color.white));
			linear1.setBackgroundColor(getResources().getColor(R.color.white));
			linear1.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_solsano));
			top1.setTextColor(getResources().getColor(R.color.solsano));
			bo1.setTextColor(getResources().getColor(R.color.solsano));
			linear2.setBackgroundColor(getResources().getColor(R.color.white));
			linear2.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_border_solsano));
			top2.setTextColor(getResources().getColor(R.color.solsano));
			bo2.setTextColor(getResources().getColor(R.color.solsano));
			break;
		case R.id.check1:
			// Tapping a check box already toggles it. Forcing it to true keeps a second tap from
			// unchecking it, and clearing the other box makes the pair act like radio buttons.
			check1.setChecked(true);
			check2.setChecked(false);
			break;
		case R.id.check2:
			check2.setChecked(true);
			check1.setChecked(false);
			break;
		//选择日期
		case R.id.date1:
			// The picker is seeded with initEndDateTime, the creation time, not with whatever
			// date2 currently shows.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(date2);
			break;
		}
		
	}

}
