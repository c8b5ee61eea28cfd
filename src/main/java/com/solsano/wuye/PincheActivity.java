/*
 * A two-page list screen. A ViewPager holds two inflated pages, each wrapping a pull-to-refresh
 * list whose inner ListView gets a PincheAdapter over the same three fixed strings. Tab labels and
 * pager stay in step both ways: a label click moves the pager and toggles the indicator views
 * view1 and view2, and a swipe calls setVisible through the page-change listener. init must run
 * before setListener, which attaches listeners to the fields init fills. The publish text opens
 * FabupincheActivity, and a row tap in either list opens NoticeDetailActivity.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.PincheAdapter;
import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

public class PincheActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;
	private ViewPager viewPager;
	private List<View> views;
	private View list_View1, list_View2;
	private PagerAdapter pagerAdapter;
	private TextView textView1, textView2;
	private View view1, view2;
	private ListView listView1, listView2;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinche_list_activity);
		init();
		setListener();
	}

	private void setListener() {
		back.setOnClickListener(this);
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		listView1.setOnItemClickListener(this);
		listView2.setOnItemClickListener(this);
	}

	private void init() {
		context = this;
		findViewById(R.id.fabu_text).setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The field textView2 holds the view with id textView1, and textView1 holds the one with
		// id textView2. onClick dispatches on ids, so these field names do not decide which page a
		// tap selects.
		textView2 = (TextView) findViewById(R.id.textView1);
		textView1 = (TextView) findViewById(R.id.textView2);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		back = (ImageView) findViewById(R.id.back);
		views = new ArrayList<View>();

		list_View1 = LayoutInflater.from(context).inflate(R.layout.activity_view1, null);
		// getRefreshableView returns the plain ListView inside the pull-to-refresh wrapper. The
		// adapter and the item listener go on that inner list, and no refresh listener is set in
		// this activity.
		listView1 = ((PullToRefreshListView) list_View1.findViewById(R.id.listView)).getRefreshableView();
		list_View2 = LayoutInflater.from(context).inflate(R.layout.activity_view2, null);
		listView2 = ((PullToRefreshListView) list_View2.findViewById(R.id.listView)).getRefreshableView();

		// Both adapters are given this one list instance, so the two tabs share the same rows.
		List<String> datas = new ArrayList<String>();
		datas.add("1");
		datas.add("2");
		datas.add("3");
		PincheAdapter adapter = new PincheAdapter(datas, context);
		listView1.setAdapter(adapter);

		PincheAdapter adapter2 = new PincheAdapter(datas, context);
		listView2.setAdapter(adapter2);
		
		views.add(list_View1);
		views.add(list_View2);
		// The pages are the two prebuilt views. instantiateItem adds the view for a position and
		// returns that view as the key, which lets isViewFromObject compare by identity.
		// destroyItem removes the same view from the container while it stays in views for reuse.
		pagerAdapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setVisible(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/**
	 * Page 0 shows view1 and page 1 shows view2. The other indicator is set INVISIBLE, so it keeps
	 * its layout space, and any other position changes nothing.
	 */
	public void setVisible(int position) {
		if (position == 0) {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
		} else if (position == 1) {
			view2.setVisibility(View.VISIBLE);
			view1.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.fabu_text:
			startActivity(new Intent(context, FabupincheActivity.class));
			break;
		// Dispatch goes by view id. R.id.textView1 shows view1 and moves the pager to page 0, and
		// R.id.textView2 shows view2 and page 1, the same pairing as in setVisible.
		case R.id.textView1:
			viewPager.setCurrentItem(0);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
			break;
		case R.id.textView2:
			viewPager.setCurrentItem(1);
			view2.setVisibility(View.VISIBLE);
			view1.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(context, NoticeDetailActivity.class));
	}
}
