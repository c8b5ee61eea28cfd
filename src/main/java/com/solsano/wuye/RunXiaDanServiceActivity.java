/*
 * Hosts two fragments in one container and switches between them with the two title buttons.
 * Switching hides the current fragment and shows or adds the other in one transaction, so each
 * keeps its state. After recreation both are found again by tag so they are not added twice.
 * Another button opens the order list screen.
 */
package com.solsano.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.paotui.activity.PaoTuiOrder;
import com.solsano.tyzx.BaseFragmentActivity;
import com.solsano.tyzx.R;
import com.solsano.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class RunXiaDanServiceActivity extends BaseFragmentActivity implements View.OnClickListener {

	private NoScrollViewPager viewpager;
	private ImageView back;
	private List<Fragment> mData = new ArrayList<>();
	private MichaelFragment fragment1;
	private RunErrandsServiceFragment fragment;
	private FragmentTransaction ft;
	private FragmentManager fm;
	private Context mContext;
	private TextView tvTitleLeft;
	private TextView tvTitleRight;
	private FrameLayout refreshableView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_run_xiadan_service);
		fm = getSupportFragmentManager();
		if (savedInstanceState != null) {
			// These tags must match the ones passed to ft.add in selFragment, or restored
			// fragments are not found.
			fragment1 = (MichaelFragment) fm.findFragmentByTag("michael");
			fragment = (RunErrandsServiceFragment) fm.findFragmentByTag("runErrands");
		}
		mContext = this;
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tvTitleLeft = (TextView) findViewById(R.id.tv_title_left);
		tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
		refreshableView = (FrameLayout) findViewById(R.id.refreshable_view);

		back.setOnClickListener(this);
		tvTitleLeft.setOnClickListener(this);
		tvTitleRight.setOnClickListener(this);
		findViewById(R.id.paotuidingdan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mContext,PaoTuiOrder.class));
			}
		});
		// The screen opens on the MichaelFragment tab.
		selFragment(1);
	}

	/**
	 * Each call first hides the other tab, then adds the chosen fragment on first use or shows the
	 * existing one. Only tab 1 dismisses the inherited dialog here; for tab 0 the errands fragment
	 * shows it itself. Any other value only hides the errands fragment before committing.
	 */
	public void selFragment(int i) {
		ft = fm.beginTransaction();
		DeathFragment(ft, i);
		switch (i) {
			case 1:
				if (fragment1 == null) {
					fragment1 = new MichaelFragment();
					ft.add(R.id.refreshable_view, fragment1, "michael");
					dialog.dismiss();
				} else {
					ft.show(fragment1);
					dialog.dismiss();
				}
				break;
			case 0:
				if (fragment == null) {
					fragment = new RunErrandsServiceFragment();
					ft.add(R.id.refreshable_view, fragment, "runErrands");
				} else {
					ft.show(fragment);
				}
				break;
			default:

				break;
		}
		ft.commit();
	}

	/**
	 * Hides the tab not being selected: for 0 it stops MichaelFragment's timer and hides it; for
	 * any other value it hides the errands fragment.
	 */
	public void DeathFragment(FragmentTransaction ft, int i) {
		if (i == 0) {
			if (fragment1 != null) {
				fragment1.stopTime();
				ft.hide(fragment1);
			}
		} else {
			if (fragment != null) {
				ft.hide(fragment);
			}
		}
	}

	/**
	 * Pager adapter that serves fragments from mData by position, with a count that follows the
	 * list size.
	 */
	class viewFragment extends FragmentPagerAdapter {

		public viewFragment(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mData.get(position);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tv_title_left:
				selFragment(0);
				break;
			case R.id.tv_title_right:
				selFragment(1);
				break;
		}
	}
}
