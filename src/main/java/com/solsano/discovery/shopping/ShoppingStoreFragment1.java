/*
 * Builds one page of the shopping pager: a grid filled by ShoppingStoreFragmentAdapter2, six
 * category labels and a cart area. The labels act as a single choice. Clicking one gives it the
 * sp1x_250 background and resets the other five to the hui colour, while the cart area opens
 * ShoppingCartYes. Saving state adds a fixed entry to the Bundle and sets the user-visible hint.
 */
package com.solsano.discovery.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsano.adapter.ShoppingStoreAdapter;
import com.solsano.adapter.ShoppingStoreFragmentAdapter2;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingStoreFragment1 extends Fragment implements
		View.OnClickListener {

	private Context context;
	private ShoppingStoreAdapter adapter;

	private GridView gridView;
	private ListView listView;
	private ShoppingStoreFragmentAdapter2 adapter2;
	private View view;

	private TextView xinpin;
	private TextView fanlei;
	private TextView xiaochi;
	private TextView chaocai;
	private TextView taocan;
	private TextView tiandian;
	private LinearLayout dss_cars;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view and context must be set before the init methods run. initView searches inside view,
		// initBase and initLinear use the fields it fills, and onClick uses context to start the
		// cart screen.
		context = getActivity();
		view = inflater
				.inflate(R.layout.shopping_store_fragment1, container, false);
		initView();
		initBase();
		initLinear();
		return view;

	}

	private void initLinear() {
		xinpin.setOnClickListener(this);
		fanlei.setOnClickListener(this);
		xiaochi.setOnClickListener(this);
		chaocai.setOnClickListener(this);
		taocan.setOnClickListener(this);
		tiandian.setOnClickListener(this);
		dss_cars.setOnClickListener(this);
	}

	private void initBase() {
		// Six equal "1" strings; this list is handed to the grid's adapter as its data.
		List<String> data = new ArrayList<String>();
		data.add("1");
		data.add("1");
		data.add("1");
		data.add("1");
		data.add("1");
		data.add("1");
		adapter2 = new ShoppingStoreFragmentAdapter2(getActivity(), data);
		gridView.setAdapter(adapter2);

	}

	/**
	 * Lookups run on the inflated fragment layout, so each of these ids has to exist in
	 * shopping_store_fragment1.
	 */
	private void initView() {
		gridView = (GridView) view.findViewById(R.id.gv1);
		xinpin = (TextView) view.findViewById(R.id.xinpin);
		xinpin = (TextView) view.findViewById(R.id.xinpin);
		fanlei = (TextView) view.findViewById(R.id.fanlei);
		xiaochi = (TextView) view.findViewById(R.id.xiaochi);
		chaocai = (TextView) view.findViewById(R.id.chaocai);
		taocan = (TextView) view.findViewById(R.id.taocan);
		tiandian = (TextView) view.findViewById(R.id.tiandian);
		dss_cars = (LinearLayout) view.findViewById(R.id.dss_cars);
		
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);	

		// Runs on every save, together with the fixed entry below, so the saved Bundle always
		// holds at least one key.
		setUserVisibleHint(true);

		outState.putString("DO NOT CRASH", "OK");
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dss_cars:
			startActivity(new Intent(context, ShoppingCartYes.class));
			break;
		// Until a label is clicked, the backgrounds come from the layout. Each case sets all six,
		// so after any label click exactly one label carries sp1x_250.
		case R.id.xinpin:
			xinpin.setBackgroundResource(R.drawable.sp1x_250);
			fanlei.setBackgroundResource(R.color.hui);
			xiaochi.setBackgroundResource(R.color.hui);
			chaocai.setBackgroundResource(R.color.hui);
			taocan.setBackgroundResource(R.color.hui);
			tiandian.setBackgroundResource(R.color.hui);
			break;
		case R.id.fanlei:
			xinpin.setBackgroundResource(R.color.hui);
			fanlei.setBackgroundResource(R.drawable.sp1x_250);
			xiaochi.setBackgroundResource(R.color.hui);
			chaocai.setBackgroundResource(R.color.hui);
			taocan.setBackgroundResource(R.color.hui);
			tiandian.setBackgroundResource(R.color.hui);
			break;
		case R.id.xiaochi:
			xinpin.setBackgroundResource(R.color.hui);
			fanlei.setBackgroundResource(R.color.hui);
			xiaochi.setBackgroundResource(R.drawable.sp1x_250);
			chaocai.setBackgroundResource(R.color.hui);
			taocan.setBackgroundResource(R.color.hui);
			tiandian.setBackgroundResource(R.color.hui);
			break;
		case R.id.chaocai:
			xinpin.setBackgroundResource(R.color.hui);
			fanlei.setBackgroundResource(R.color.hui);
			xiaochi.setBackgroundResource(R.color.hui);
			chaocai.setBackgroundResource(R.drawable.sp1x_250);
			taocan.setBackgroundResource(R.color.hui);
			tiandian.setBackgroundResource(R.color.hui);
			break;
		case R.id.taocan:
			xinpin.setBackgroundResource(R.color.hui);
			fanlei.setBackgroundResource(R.color.hui);
			xiaochi.setBackgroundResource(R.color.hui);
			chaocai.setBackgroundResource(R.color.hui);
			taocan.setBackgroundResource(R.drawable.sp1x_250);
			tiandian.setBackgroundResource(R.color.hui);
			break;
		case R.id.tiandian:
			xinpin.setBackgroundResource(R.color.hui);
			fanlei.setBackgroundResource(R.color.hui);
			xiaochi.setBackgroundResource(R.color.hui);
			chaocai.setBackgroundResource(R.color.hui);
			taocan.setBackgroundResource(R.color.hui);
			tiandian.setBackgroundResource(R.drawable.sp1x_250);
			break;
		}
	}
}
