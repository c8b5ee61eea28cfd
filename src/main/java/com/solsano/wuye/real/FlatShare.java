/*
 * Shows a shared-housing list screen: a pull-to-refresh list of ten placeholder rows, each opening
 * Details, an add button that opens FlatShareAdd, and four filter tabs that each drop a
 * full-screen popup below themselves. onCreate fills the list in init, inflates the four popup
 * layouts and sets up refresh in initView, then registers the tab and button listeners. Every
 * registered click, tabs, buttons and popup rows alike, goes to onClick, which switches on the
 * view id. showDropView keeps the one open popup in popwindow and toggles it.
 */
package com.solsano.wuye.real;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsano.pulltorefreshtest.RefreshableView;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 合租房源
 * 
 */
public class FlatShare extends Activity implements View.OnClickListener {

	private ImageView back;
	private ImageView add;
	private TextView tv_zhinengpaixu;
	private TextView tv_quancheng;
	private TextView tv_quanbufenlei;
	private TextView tv_fangshi;
	private ImageView img_zhinengpaixu;
	private ImageView img_quanbufenlei;
	private ImageView img_quancheng;
	private ImageView img_fangshi;
	private LinearLayout zhinengpaixu;
	private LinearLayout quancheng;
	private LinearLayout quanbufenlei;
	private LinearLayout fangshi;
	/**
	 * The popup currently open, if any; showDropView checks it to choose between dismissing and
	 * showing, and replaces it on each new open.
	 */
	private PopupWindow popwindow;
	private View popView;
	private View popView1;
	private View popView2;
	private View popView3;
	boolean isChanged = false;
	boolean visibility_Flag = true;
	private PopupWindow popupWindow;
	/***** 下拉刷新 *****/
	private RefreshableView refreshableView;

	/**
	 * Placeholder rows: only list.size() matters, since getView never reads the strings; ten
	 * entries give ten identical rows.
	 */
	private List<String> list;
	private ListView mlistView;
	private ListViewAdapter adapter;
	private Context context;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_flatshare);
		init();
		initView();
		// Must follow initView: it calls setOnClickListener on views found there, which are still
		// null before.
		initListerner();
	}

	/* 填充数据 */
	private void init() {
		mlistView = (ListView) findViewById(R.id.listview);
		list = new ArrayList<String>();
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		list.add("1");
		adapter = new ListViewAdapter();
		mlistView.setAdapter(adapter);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// context is assigned later, in initView, but this listener reads it only on a tap
				// after onCreate has returned, so it is set by then. The tapped position is not
				// passed to Details.
				startActivity(new Intent(context, Details.class));
			}
		});
	}

	private void initView() {

		back = (ImageView) findViewById(R.id.back);
		tv_zhinengpaixu = (TextView) findViewById(R.id.tv_zhinengpaixu);
		tv_quancheng = (TextView) findViewById(R.id.tv_quancheng);
		tv_quanbufenlei = (TextView) findViewById(R.id.tv_quanbufenlei);
		tv_fangshi = (TextView) findViewById(R.id.tv_fangshi);
		img_zhinengpaixu = (ImageView) findViewById(R.id.img_zhinengpaixu);
		img_quanbufenlei = (ImageView) findViewById(R.id.img_quanbufenlei);
		img_quancheng = (ImageView) findViewById(R.id.img_quancheng);
		img_fangshi = (ImageView) findViewById(R.id.img_fangshi);
		zhinengpaixu = (LinearLayout) findViewById(R.id.zhinengpaixu);
		quancheng = (LinearLayout) findViewById(R.id.quancheng);
		quanbufenlei = (LinearLayout) findViewById(R.id.quanbufenlei);
		fangshi = (LinearLayout) findViewById(R.id.fangshi);
		// The add button's id comes from the io.rong.imkit R class rather than this app's R;
		// onClick switches on the same constant, so the two must match.
		add = (ImageView) findViewById(io.rong.imkit.R.id.add);

		/*******************************
		 * 
		 * 智能排序(初始化)
		 * 
		 *******************************/
		popView = LayoutInflater.from(this).inflate(
				R.layout.real_estate_flatshare_sourse, null);
		// popView, popView1 and popView3 reuse the ids pop1_linearlayout1 to 3, which works
		// because each findViewById searches only its own inflated tree. onClick has no case for
		// any popup row id, so taps on these rows reach it and change nothing.
		popView.findViewById(R.id.pop1_linearlayout1).setOnClickListener(this);
		popView.findViewById(R.id.pop1_linearlayout2).setOnClickListener(this);
		popView.findViewById(R.id.pop1_linearlayout3).setOnClickListener(this);
		/*******************************
		 * 
		 * 全城(初始化)
		 * 
		 *******************************/
		popView1 = LayoutInflater.from(this).inflate(
				R.layout.real_estate_flatshare_rent, null);
		popView1.findViewById(R.id.pop1_linearlayout1).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout2).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout3).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout4).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout5).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout6).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout7).setOnClickListener(this);
		popView1.findViewById(R.id.pop1_linearlayout8).setOnClickListener(this);
		/*******************************
		 * 
		 * 全部分类(初始化)
		 * 
		 *******************************/
		popView2 = LayoutInflater.from(this).inflate(
				R.layout.real_estate_flatshare_area, null);
		popView2.findViewById(R.id.pop1_linearlayout111).setOnClickListener(
				this);
		popView2.findViewById(R.id.pop1_linearlayout222).setOnClickListener(
				this);
		popView2.findViewById(R.id.pop1_linearlayout333).setOnClickListener(
				this);
		popView2.findViewById(R.id.pop1_linearlayout444).setOnClickListener(
				this);
		popView2.findViewById(R.id.pop1_linearlayout555).setOnClickListener(
				this);
		popView2.findViewById(R.id.pop1_linearlayout666).setOnClickListener(
				this);
		popView2.findViewById(R.id.pop1_linearlayout777).setOnClickListener(
				this);
		popView2.findViewById(R.id.pop1_linearlayout888).setOnClickListener(
				this);
		popView2.findViewById(R.id.pop1_linearlayout999).setOnClickListener(
				this);
		/*******************************
		 * 
		 * 管理方式(初始化)
		 * 
		 *******************************/
		popView3 = LayoutInflater.from(this).inflate(
				R.layout.real_estate_flatshare_way, null);
		popView3.findViewById(R.id.pop1_linearlayout1).setOnClickListener(this);
		popView3.findViewById(R.id.pop1_linearlayout2).setOnClickListener(this);
		popView3.findViewById(R.id.pop1_linearlayout3).setOnClickListener(this);

		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		context = this;

		refreshableView
				.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
					@Override
					public void onRefresh() {
						// Holds the refresh indicator for 3 s and then ends it; nothing is
						// reloaded, so the rows stay as init built them.
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						refreshableView.finishRefreshing();
					}
				}, 0);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		zhinengpaixu.setOnClickListener(this);
		quancheng.setOnClickListener(this);
		quanbufenlei.setOnClickListener(this);
		fangshi.setOnClickListener(this);
		// Only the tabs, back and add get listeners here; the popup rows were wired in initView.
		add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case io.rong.imkit.R.id.add:
			startActivity(new Intent(context, FlatShareAdd.class));
			break;

		case R.id.back:
			finish();
			break;
		// Each tab case shows its drop-down, highlights its own arrow and text (fc1x_06, solsano)
		// and resets the other three (gw1x_42, font). Adding a tab means updating all four cases.
		case R.id.quanbufenlei:
			// The tapped tab is the anchor, so the popup opens directly below it.
			showDropView(v, popView2, 0, 0);
			img_quanbufenlei.setImageDrawable(getResources().getDrawable(
					R.drawable.fc1x_06));
			tv_quanbufenlei
					.setTextColor(getResources().getColor(R.color.solsano));
			img_quancheng.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_quancheng.setTextColor(getResources().getColor(R.color.font));
			img_zhinengpaixu.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_zhinengpaixu.setTextColor(getResources().getColor(R.color.font));
			img_fangshi.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_fangshi.setTextColor(getResources().getColor(R.color.font));
			break;
		case R.id.quancheng:
			showDropView(v, popView1, 0, 0);
			img_quancheng.setImageDrawable(getResources().getDrawable(
					R.drawable.fc1x_06));
			tv_quancheng.setTextColor(getResources().getColor(R.color.solsano));
			img_quanbufenlei.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_quanbufenlei.setTextColor(getResources().getColor(R.color.font));
			img_zhinengpaixu.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_zhinengpaixu.setTextColor(getResources().getColor(R.color.font));
			img_fangshi.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_fangshi.setTextColor(getResources().getColor(R.color.font));
			break;
		case R.id.zhinengpaixu:
			showDropView(v, popView, 0, 0);
			img_zhinengpaixu.setImageDrawable(getResources().getDrawable(
					R.drawable.fc1x_06));
			tv_zhinengpaixu
					.setTextColor(getResources().getColor(R.color.solsano));
			img_quanbufenlei.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_quanbufenlei.setTextColor(getResources().getColor(R.color.font));
			img_quancheng.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_quancheng.setTextColor(getResources().getColor(R.color.font));
			img_fangshi.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_fangshi.setTextColor(getResources().getColor(R.color.font));
			break;

		case R.id.fangshi:
			showDropView(v, popView3, 0, 0);
			img_fangshi.setImageDrawable(getResources().getDrawable(
					R.drawable.fc1x_06));
			tv_fangshi.setTextColor(getResources().getColor(R.color.solsano));
			img_quancheng.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_quancheng.setTextColor(getResources().getColor(R.color.font));
			img_zhinengpaixu.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_zhinengpaixu.setTextColor(getResources().getColor(R.color.font));
			img_quanbufenlei.setImageDrawable(getResources().getDrawable(
					R.drawable.gw1x_42));
			tv_quanbufenlei.setTextColor(getResources().getColor(R.color.font));
			break;
		}
	}

	/**
	 * Works as a toggle: if a popup from this screen is open it is only dismissed, even when a
	 * different tab was tapped, and nothing new appears. Otherwise a new full-screen, focusable
	 * PopupWindow wraps child. width and height are used as the x and y offsets of showAsDropDown,
	 * and every caller passes 0, 0.
	 */
	public void showDropView(View anchor, View child, int width, int height) {
		if (popwindow != null && popwindow.isShowing()) {
			popwindow.dismiss();
		} else {
			popwindow = new PopupWindow(child, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			// A non-null background lets the popup close on an outside touch or Back on older
			// Android versions; a ColorDrawable with no color is transparent.
			popwindow.setBackgroundDrawable(new ColorDrawable());
			popwindow.showAsDropDown(anchor, width, height);
		}
	}

	/**
	 * Count and items come straight from list, and each row's id is its position.
	 */
	class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates real_estate_flatshare_item only when convertView is null and tags it with
			// an empty holder, so recycled rows skip inflation; row content comes entirely from
			// the layout, so every row looks the same.
			ViewHoder hoder;
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = LayoutInflater.from(FlatShare.this).inflate(
						R.layout.real_estate_flatshare_item, null);
				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}
			return convertView;
		}

		class ViewHoder {

		}
	}

}
