/*
 * Shows a listing detail screen: an auto-rotating image carousel plus buttons that close the
 * screen, swap the xin icon, or call or text the number displayed in phnum. onCreate looks up the
 * views, builds five identical pages and passes them to setAdapter. setAdapter adds one indicator
 * dot per page, attaches a PagerAdapter over that fixed list and, because rotate is true, starts a
 * background thread that pings a main-thread Handler every 3 s. currPosition is shared by that
 * thread, the Handler and the page listener; clearing isPagerAdapter in onDestroy ends the
 * thread's loop.
 */
package com.solsano.wuye.real;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

public class Details extends Activity implements View.OnClickListener {

	private ImageView back;
	private ImageView xin;
	private TextView jubao;
	private TextView phone;
	private TextView phnum;
	private TextView sms;
	/**
	 * Holds which of two drawables xin shows: false until the first tap switches it to dj1x_135,
	 * and each later tap flips it back.
	 */
	boolean isChanged = false;
	private Context context;

	/************ 图片轮播 ***************/
	private ViewPager fragment_viewPager1;
	private LinearLayout fragment1_linearlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_estate_details);
		initView();
		initLiner();
	}

	private void initLiner() {
		back.setOnClickListener(this);
		xin.setOnClickListener(this);
		jubao.setOnClickListener(this);
		phone.setOnClickListener(this);
		phnum.setOnClickListener(this);
		sms.setOnClickListener(this);
	}

	private void initView() {
		context = this;
		back = (ImageView) findViewById(R.id.back);
		xin = (ImageView) findViewById(R.id.xin);
		jubao = (TextView) findViewById(R.id.jubao);
		phone = (TextView) findViewById(R.id.phone);
		phnum = (TextView) findViewById(R.id.phnum);
		sms = (TextView) findViewById(R.id.sms);

		fragment_viewPager1 = (ViewPager) findViewById(R.id.fragment_viewPager1);
		fragment1_linearlayout = (LinearLayout) findViewById(R.id.fragment1_linearlayout);

		// Five pages with the same drawable; the first and last in the list act as edge pages that
		// setAdapter hides from the indicator and jumps away from, so only the middle three are
		// real slides.
		ImageView img1 = new ImageView(context);
		img1.setImageResource(R.drawable.pro3);
		img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageView img2 = new ImageView(context);
		img2.setImageResource(R.drawable.pro3);
		img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageView img3 = new ImageView(context);
		img3.setImageResource(R.drawable.pro3);
		img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageView img4 = new ImageView(context);
		img4.setImageResource(R.drawable.pro3);
		img4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageView img5 = new ImageView(context);
		img5.setImageResource(R.drawable.pro3);
		img5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		List<View> imgs = new ArrayList<View>();
		imgs.add(img4);
		imgs.add(img1);
		imgs.add(img2);
		imgs.add(img3);
		imgs.add(img5);
		setAdapter(fragment_viewPager1, imgs, fragment1_linearlayout, true);
	}

	@Override
	public void onClick(View v) {
		// jubao and phnum have listeners but no case here, so taps on them do nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.xin:
			if (v == xin) {
				if (isChanged) {
					xin.setImageDrawable(getResources().getDrawable(
							R.drawable.gw1x_41));
				} else {
					xin.setImageDrawable(getResources().getDrawable(
							R.drawable.dj1x_135));
				}
				isChanged = !isChanged;
			}
			break;
		case R.id.phone:
			Intent intent = new Intent();
			// ACTION_CALL places the call at once with whatever text phnum holds; on Android this
			// needs the CALL_PHONE permission, unlike ACTION_DIAL.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + phnum.getText().toString()));
			startActivity(intent);
			break;
		case R.id.sms:
			Uri smsToUri = Uri.parse("smsto:"
					+ phnum.getText().toString());
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);
			mIntent.putExtra("sms_body", "您好！请问还有房吗？");
			startActivity(mIntent);
			break;
		}

	}
	/**
	 * Read by the rotation thread on each pass; once onDestroy clears it, the loop exits at its
	 * next check, which can be up to 3 s later.
	 */
	private boolean isPagerAdapter=true;
	@Override
	public void onDestroy() {
		super.onDestroy();
		isPagerAdapter=false;
	}
	/**
	 * Page the rotation shows next, starting at 1, the first real page: the thread increments it,
	 * a normal page selection overwrites it, and the Handler reads it.
	 */
	private int currPosition = 1;

	/**
	 * Marks the dot at position with pro4 and every other dot with pro5; the hidden edge dots are
	 * updated too but stay GONE.
	 */
	private void setImageView(int position, List<ImageView> imgs) {
		for (int i = 0; i < imgs.size(); i++) {
			if (position == i) {
				imgs.get(i).setImageResource(R.drawable.pro4);
			} else {
				imgs.get(i).setImageResource(R.drawable.pro5);
			}
		}
	}

	// 轮转图逻辑
	private void setAdapter(final ViewPager viewPager,final List<View> datas, LinearLayout linearLayout,
			boolean rotate) {
		final List<ImageView> imgs = new ArrayList<ImageView>();
		for (int i = 0; i < datas.size(); i++) {
			ImageView img = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,
					15);
			params.setMargins(0, 0, 5, 0);
			img.setLayoutParams(params);
			img.setImageResource(R.drawable.pro4);
			if (i == 0 || datas.size() - 1 == i) {
				img.setVisibility(View.GONE);
			}
			imgs.add(img);
			linearLayout.addView(img);
		}
		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Pages are reused from datas rather than created, so a view must be detached here
				// before instantiateItem can add it again.
				container.removeView(datas.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(datas.get(position));
				return datas.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return datas.size();
			}
		};
		viewPager.setAdapter(adapter);
		// Opens on page 1 without animation so the first real slide shows and a swipe back can
		// reach edge page 0.
		viewPager.setCurrentItem(1, false);
		setImageView(1, imgs);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Wrap-around with five pages: landing on 0 jumps to 3 (size minus 2) and landing
				// on 4 jumps to 1. These two branches leave currPosition unchanged.
				if (position == 0) {
					viewPager.setCurrentItem(imgs.size() - 2);
					setImageView(imgs.size() - 2, imgs);
				} else if (position == datas.size() - 1) {
					viewPager.setCurrentItem(1);
					setImageView(1, imgs);
				} else {
					setImageView(position, imgs);
					currPosition = position;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});

		// 需要轮播时，开启子线程切换
		if (rotate) {
			// Created on the main thread inside onCreate, so handleMessage runs there and may
			// touch the ViewPager; it ignores the message and reads currPosition when it runs.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					viewPager.setCurrentItem(currPosition);
				}
			};
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							if(!isPagerAdapter){
								break;
							}
							// Sends, sleeps 3 s, then advances: the first message re-selects page
							// 1, and each later one shows the next index.
							handler.sendEmptyMessage(currPosition);
							Thread.sleep(3000);
							currPosition++;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

}
