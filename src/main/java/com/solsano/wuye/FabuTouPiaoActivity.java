/*
 * Builds a growing list of blank voting entries. The list starts with one empty string, and each
 * tap on next_button appends another, rebuilds the FabuToupiaoAdapter over the same list and
 * resizes the ListView to fit its rows. The relative layout opens ShuikeyikanActivity, and back
 * closes the screen.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solsano.adapter.FabuToupiaoAdapter;
import com.solsano.control.SetViewHeight;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

public class FabuTouPiaoActivity extends Activity implements View.OnClickListener{

	private Context context = this;
	private RelativeLayout relativeLayout;
	private Button next_button;
	private ListView listView;
	private List<String> datas;
	private FabuToupiaoAdapter adapter;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabutoupiao_activity);
		init();
		setListener();
	}

	private void setListener(){
		relativeLayout.setOnClickListener(this);
		next_button.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void init(){
		 relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		 next_button = (Button) findViewById(R.id.next_button);
		 listView = (ListView) findViewById(R.id.listView);
		back = (ImageView) findViewById(R.id.back);
		 // One empty entry, so the list shows a single row at start.
		 datas = new ArrayList<String>();
		datas.add("");
		adapter = new FabuToupiaoAdapter(datas,context);
		listView.setAdapter(adapter);
		// The ListView's height is computed from its children after the adapter is set, so the set
		// height covers every row.
		SetViewHeight.setListViewHeightBasedOnChildren(listView);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.next_button:
				datas.add("");
				// A fresh adapter is built on each tap over the same datas list, so the newly
				// added empty entry appears as an extra row.
				adapter = new FabuToupiaoAdapter(datas,context);
				listView.setAdapter(adapter);
				SetViewHeight.setListViewHeightBasedOnChildren(listView);
				adapter.notifyDataSetChanged();
				next_button.setFocusableInTouchMode(true );
				next_button.setFocusable(true );
				break;
			case R.id.relativeLayout:
				startActivity(new Intent(context,ShuikeyikanActivity.class));
				break;
		}
	}
}
