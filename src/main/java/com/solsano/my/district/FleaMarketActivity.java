/*
 * Hosts three flea-market tabs in one FragmentActivity: a row of top bars, a moving indicator line
 * and a fragment area. A tab click goes through setTopBtnStatus. It treats the bar still marked
 * selected as the previous tab, recolors the titles, swaps the fragment with selFragment and
 * slides line1, then moves the selected mark to the new bar. selFragment keeps each fragment in a
 * field once created and switches by detaching all of them and attaching one. The edit icon opens
 * a bottom dialog whose two entries start FleaMarketFabuActivity with tag 1 or 2.
 */
package com.solsano.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.tyzx.R;

import java.util.ArrayList;
import java.util.List;

public class FleaMarketActivity extends FragmentActivity implements View.OnClickListener {
	private ImageView back;
	private RelativeLayout rrAllProduct;
	private RelativeLayout rrRecommendation;
	private RelativeLayout rrShopDetails;
	private TextView tvAllProduct;
	private TextView tvRecommendation;
	private TextView tvShopDetails;
    private PopupWindow popupWindow;
    private View view ;
	private Activity context;
	/**
	 * Created on first use and reused; show rebuilds its content on every call.
	 */
	private Dialog selectDialog;
	/** 顶部按钮集合id */
	private Integer[] barsId = {
			R.id.rr_all_product,
			R.id.rr_Recommendation,
			R.id.rr_shop_details
	};
	/** 顶部按钮集合 */
	private List<RelativeLayout> listBars;
	/** 顶部按钮的个数 */
	private static final int TOP_BTN_NUMBER = 4;
	/**
	 * Indicator under the tabs; startAnimation moves it relative to its own laid-out centre.
	 */
	private TextView line1;
	private static final int ANIMATION_DURATION = 300;
	private Fragment fragment1;
	private SecondHandReplacementFragment fragment2;
	private SecondHandBuyFragment fragment3;
	private FragmentManager fm;
	/**
	 * Replaced by a new transaction on each selFragment call and used only inside it.
	 */
	private FragmentTransaction ft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flea_market_activity);
		// fm must be set before init, because init calls selFragment, which begins a transaction
		// on it.
		fm=getSupportFragmentManager();
		initView();
		init();
		initListener();
	}

	private void initListener() {
		back.setOnClickListener(this);
		rrAllProduct.setOnClickListener(this);
		rrRecommendation.setOnClickListener(this);
		rrShopDetails.setOnClickListener(this);
		findViewById(R.id.iv_edit).setOnClickListener(this);
	}
	private void initView() {
		back=(ImageView)findViewById(R.id.back);
		rrAllProduct=(RelativeLayout)findViewById(R.id.rr_all_product);
		tvAllProduct=(TextView)findViewById(R.id.tv_all_product);
		rrRecommendation=(RelativeLayout)findViewById(R.id.rr_Recommendation);
		tvRecommendation=(TextView)findViewById(R.id.tv_Recommendation);
		rrShopDetails=(RelativeLayout)findViewById(R.id.rr_shop_details);
		tvShopDetails=(TextView)findViewById(R.id.tv_shop_details);
		line1 = (TextView) findViewById(io.rong.imkit.R.id.line1);
		line1.setVisibility(View.VISIBLE);
		// 默认选中第一个按钮
		rrAllProduct.setSelected(true);
		context=this;
	}

	private void init() {
		// List rebuilt on every onCreate; the order of barsId gives tab positions 0, 1 and
		// 2 used by all switches.
		listBars = new ArrayList<RelativeLayout>();
		for(Integer barId : barsId) {
			listBars.add((RelativeLayout) findViewById(barId));
		}
		// rrAllProduct was marked selected in initView, so setTopBtnStatus(0) finds bar 0,
		// recolors, shows the first fragment and calls startAnimation(0, 0), which returns at
		// once. The two calls after it then repeat the recolor and the fragment switch.
		setTopBtnStatus(0);
		setTextColor(0);
		selFragment(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rr_all_product:
			// Each bar passes its index in barsId order.
			setTopBtnStatus(0);
			break;
		case R.id.rr_Recommendation:
			setTopBtnStatus(1);
			break;
		case R.id.iv_edit:
			show();
			break;
		case R.id.rr_shop_details:
			setTopBtnStatus(2);
			break;
	}
}
	public void selFragment(int id){
		// A fresh transaction per call, with every existing fragment detached first, so for ids 0
		// to 2 exactly one fragment stays attached after commit and for any other id none does.
		ft = fm.beginTransaction();
		DeathFragment(ft);
		switch (id) {
		case 0:
		{
			// The first visit adds the fragment to refreshable_view; later visits attach the
			// stored instance again, which rebuilds its view but keeps the instance and its
			// fields.
			if(fragment1==null){
				fragment1 = new FleaMarketAllFragment();
				ft.add(R.id.refreshable_view, fragment1);
			}else{
				ft.attach(fragment1);
			}
			break;
		}
		case 1:
			if(fragment2==null){
				fragment2 = new SecondHandReplacementFragment();
				ft.add(R.id.refreshable_view, fragment2);
			}else{
				ft.attach(fragment2);
			}
			break;
		case 2:
			if(fragment3==null){
				fragment3 = new SecondHandBuyFragment();
				ft.add(R.id.refreshable_view, fragment3);
			}else{
				ft.attach(fragment3);
			}
			break;

		default:
			break;
		}
		ft.commit();
	}
	/**
	 * Only queues detach operations on the caller's transaction; nothing takes effect until
	 * selFragment commits it.
	 */
	public void DeathFragment(FragmentTransaction ft){
		if(fragment1!=null){
			ft.detach(fragment1);
		}
		if(fragment2!=null){
			ft.detach(fragment2);
		}
		if(fragment3!=null){
			ft.detach(fragment3);
		}
	}
	
	/***
	 * 设置顶部按钮点击状态
	 * 
	 * @param selectedPos
	 */
	private void setTopBtnStatus(int selectedPos) {
		// This loop finds the bar still marked selected, which is the previous tab, before the
		// second loop moves the mark. If no bar is selected, the colors, fragment and line stay
		// unchanged and only the mark moves.
		for (int i=0; i<listBars.size(); i++) {
			boolean selected = listBars.get(i).isSelected();
			if (selected) {
				setTextColor(selectedPos);
				selFragment(selectedPos);
				// 开启动画
				startAnimation(i, selectedPos);
				break;
			}
		}
		// 切换到用户选中的按钮
		for (int i=0; i<listBars.size(); i++) {
			if (i == selectedPos) {
				listBars.get(selectedPos).setSelected(true);
			} else {
				listBars.get(i).setSelected(false);
			}
		}
	}

	/**
	 * 
	 * 开启动画
	 * 
	 * startAnimation
	 */
	private void startAnimation(int lastIndex, int curIndex) {
		// Returns without animating for the same index or for any index outside 0 to
		// TOP_BTN_NUMBER - 1.
		if (lastIndex < 0 || lastIndex >= TOP_BTN_NUMBER
				|| curIndex < 0 || curIndex >= TOP_BTN_NUMBER
				|| lastIndex == curIndex)
			return;

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;
		// 计算每个按钮的宽度
		int position_one = screenW / 3;

		// 平移动画开始位置 （图片中心点 默认为屏幕第一个象限的中心点）
		int fromX = (lastIndex + 1) * position_one - position_one / 2;
		// 平移动画初始位置在坐标轴中的位置
		int OriginX = line1.getRight() - line1.getWidth() / 2;
		// x轴相对平移量 = 初始位置 fromX - OriginX Y轴不移动
		// 平移动画结束位置 （图片中心点 默认为屏幕第一个象限的中心点）
		int toX = (curIndex + 1) * position_one - position_one / 2;

		// The offsets are taken from the line's laid-out centre OriginX, so the line ends centred
		// at toX in its parent's coordinates; setFillAfter keeps it there after the 300 ms run.
		TranslateAnimation transAnim = new TranslateAnimation(fromX - OriginX, toX - OriginX, 0, 0);

		transAnim.setFillAfter(true);
		transAnim.setDuration(ANIMATION_DURATION);
		line1.startAnimation(transAnim);
	}


	/**
	 * The selected title gets #FF009248 and the other two get black; a position outside 0 to 2
	 * leaves all colors unchanged.
	 */
	private void setTextColor(int position){
		switch (position) {
		case 0:
			tvAllProduct.setTextColor(Color.parseColor("#FF009248"));
			tvRecommendation.setTextColor(Color.parseColor("#000000"));
			tvShopDetails.setTextColor(Color.parseColor("#000000"));
			break;
		case 1:
			tvRecommendation.setTextColor(Color.parseColor("#FF009248"));
			tvAllProduct.setTextColor(Color.parseColor("#000000"));
			tvShopDetails.setTextColor(Color.parseColor("#000000"));
			break;
		case 2:
			tvShopDetails.setTextColor(Color.parseColor("#FF009248"));
			tvAllProduct.setTextColor(Color.parseColor("#000000"));
			tvRecommendation.setTextColor(Color.parseColor("#000000"));
			break;
		}
	}

	/**
	 * setContentView runs on every call, so the listeners below are set on freshly inflated views
	 * each time the dialog opens.
	 */
	private void show() {
		if(selectDialog==null){
			selectDialog = new Dialog(context, R.style.pn_dialog);
		}
		selectDialog.setContentView(R.layout.dialog_no1);
		selectDialog.setCancelable(true);
		Window window = selectDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// Full width and bottom gravity place the dialog as a sheet along the bottom of the
		// screen.
		window.setGravity(Gravity.BOTTOM);
		TextView textView=(TextView)selectDialog.findViewById(R.id.tv_nei_bottem1);
		TextView textView1=(TextView)selectDialog.findViewById(R.id.tv_nei_bottem4);
		textView.setText("二手置换");
		textView1.setText("二手出售");
		selectDialog.findViewById(R.id.tv_nei_bottem5).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectDialog.dismiss();
			}
		});
		selectDialog.findViewById(R.id.tv_nei_bottem4).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(context, FleaMarketFabuActivity.class).putExtra("tag", 2));
				selectDialog.dismiss();
			}
		});
		// Three of the five entries remain: bottem1 and bottem4 start FleaMarketFabuActivity with
		// tag 1 or 2, and bottem5 closes the dialog.
		selectDialog.findViewById(R.id.tv_nei_bottem3).setVisibility(View.GONE);
		selectDialog.findViewById(R.id.tv_nei_bottem2).setVisibility(View.GONE);
		selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(context, FleaMarketFabuActivity.class).putExtra("tag", 1));
				selectDialog.dismiss();
				selectDialog.dismiss();
			}
		});
		selectDialog.show();
	}
}
