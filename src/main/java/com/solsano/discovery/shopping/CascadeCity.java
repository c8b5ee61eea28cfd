/*
 * Lets the user pick a province, city and district on three linked wheels and returns the chosen
 * names to the caller. setPros loads every Province row and parses each row's JSON field into
 * child Province objects, giving a tree in which a province's children are cities and a city's
 * children are districts. Turning the province wheel rebuilds the city list in pros1, which in
 * turn rebuilds the district list in pros2. The current names are kept in three fields, and the
 * confirm button puts them into the result Intent. setUpViews must run before setUpListener and
 * setUpData, since both use the wheels it looks up.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.bean.Province_Dao;
import com.solsano.bean.bean.Province;
import com.solsano.discovery.activity.time.OnWheelChangedListener;
import com.solsano.discovery.activity.time.StrericWheelAdapter2;
import com.solsano.discovery.activity.time.WheelView;
import com.solsano.tyzx.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CascadeCity extends Activity implements View.OnClickListener,OnWheelChangedListener
{
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private Button mBtnConfirm;
	Gson gson;
	Province_Dao pdao;
	List<Province> pros= new ArrayList<Province>();

	private Context context;
	private ImageView back;
	String flag;
	String  province,city,area;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cascade);
		context =this;
		// Expects a "flag" extra; when it equals "1", the province, city and area extras are
		// copied into fields.
		flag = getIntent().getStringExtra("flag");
		if(flag.equals("1")){
			province = getIntent().getStringExtra("province");
			city = getIntent().getStringExtra("city");
			area = getIntent().getStringExtra("area");
		}
		pdao = new Province_Dao(this) ;
		gson = new Gson();
		setUpViews();
		setUpListener();
		setUpData();
	}
	
	/**
	 * Appends to pros without clearing it; it is called once, from setUpData.
	 */
	public void setPros(){
		try {
			pros.addAll(pdao.queryAll());

			for (int i = 0; i < pros.size(); i++) {
				// Each row's province string is a JSON array of Province, and the parsed list
				// becomes the row's children, read back through getProvinces. District lists are
				// read from the parsed cities' own getProvinces, so they must come from this same
				// JSON.
				pros.get(i).setProvinces((List<Province>) gson.fromJson(pros.get(i).getProvince(), new TypeToken<List<Province>>() {
				}.getType()));
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	private void setUpViews()
	{
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
	}

	private void setUpListener()
	{
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
		// 添加onclick事件
		mBtnConfirm.setOnClickListener(this);
	}

	private void setUpData()
	{
		setPros();
		// Only the province wheel gets an adapter here; the city and district adapters are built
		// by updateCities and updateAreas from the current selection.
		mViewProvince.setAdapter(new StrericWheelAdapter2(pros));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		// Fills the city wheel for the province wheel's current item and, through it, the district
		// wheel.
		updateCities();
		updateAreas(true);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		// Only the changed wheel's lower levels are rebuilt: a province change reloads cities and
		// districts, and a city change reloads districts. A district change just records the name.
		if (wheel == mViewProvince)
		{
			updateCities();
		} else if (wheel == mViewCity)
		{
			updateAreas(true);
		} else if (wheel == mViewDistrict)
		{
			int pCurrent = mViewDistrict.getCurrentItem();
			// pros2 is the list behind the district adapter, so the wheel's index maps straight
			// into it.
			mCurrentAreaName = pros2.get(pCurrent).getRegion_name();

		}
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	List<Province> pros1= new ArrayList<Province>();
	/**
	 * pros1 holds the cities of the selected province and pros2 the districts of the selected
	 * city. Both are cleared and refilled in place, then wrapped in a new adapter.
	 */
	List<Province> pros2= new ArrayList<Province>();
	/**
	 * These three names are what the confirm button returns; a null means that level had nothing
	 * to pick.
	 */
	String mCurrentProviceName = null;
	String mCurrentCityName = null;
	String mCurrentAreaName = null;
	
	/**
	 * flag tells whether the city list has entries. With true, the city at the city wheel's index
	 * supplies its name and, if it has districts, the first district's name, matching the district
	 * wheel reset to 0. With false, both names become null and the district wheel gets an empty
	 * list.
	 */
	private void updateAreas(boolean flag)
	{
		int pCurrent = mViewCity.getCurrentItem();
		pros2.clear();
		if (flag) {
			if (pros1.get(pCurrent).getProvinces().size() > 0) {
				pros2.addAll(pros1.get(pCurrent).getProvinces());
				mCurrentCityName = pros1.get(pCurrent).getRegion_name();
				mCurrentAreaName = pros2.get(0).getRegion_name();
			} else {
				mCurrentCityName = pros1.get(pCurrent).getRegion_name();
				mCurrentAreaName = null;
			}
		} else {
			mCurrentCityName = null;
			mCurrentAreaName = null;
			
		}
		mViewDistrict.setAdapter(new StrericWheelAdapter2(pros2));
		mViewDistrict.setCurrentItem(0);

	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */

	private void updateCities()
	{
		int pCurrent = mViewProvince.getCurrentItem();
		pros1.clear();
		if (pros.get(pCurrent).getProvinces().size()>0){
			pros1.addAll(pros.get(pCurrent).getProvinces());
		}
        mViewCity.setAdapter(new StrericWheelAdapter2(pros1));
		mViewCity.setCurrentItem(0);
		// Passing whether pros1 has entries lets updateAreas skip reading a city; for example, a
		// province with 0 cities leaves the city and area names null.
		updateAreas(pros1.size() > 0);
		mCurrentProviceName= pros.get(pCurrent).getRegion_name();

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_confirm:
			showSelectedResult();
			break;
		}
	}

	/**
	 * The caller gets null for any level that had no entries.
	 */
	private void showSelectedResult()
	{
		Intent intent = new Intent();
		intent.putExtra("mCurrentProviceName", mCurrentProviceName);
		intent.putExtra("mCurrentCityName", mCurrentCityName);
		intent.putExtra("mCurrentAreaName", mCurrentAreaName);
		setResult(RESULT_OK, intent);
		finish();
	}

}
