/*
 * Requests a list of categories from the API and builds one KangYangFragment tab page per category
 * in a ViewPager that is bound to a SlidingTabLayout. init reads community_id and property_id from
 * the Intent and saves property_id to shared preferences before any request. xUtils sends the
 * request with code -140, and handler parses the reply. If the reply has no categories, the mMisi
 * view is shown instead of tabs. The back image finishes the activity.
 */
package com.solsano.wuye;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.ShequxinwenAdapter;
import com.solsano.adapter.XiaoquTongzhiPagerAdapter;
import com.solsano.bean.TopMenu;
import com.solsano.bean.bean.HeadlinesBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.fragment.KangYangFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiankangguanjiaActivity extends AppCompatActivity implements View.OnClickListener{
	private ImageView back;
	private ShequxinwenAdapter adapter;
	private Context context;
	private MyDialog dialog;
	private String community_id;
	private PullToRefreshListView listView;
	private String property_id;
	private ArrayList<TopMenu> mTopMenus;
	private ArrayList<String> mTitles;
	private ArrayList<Fragment> mFragments;
	private SlidingTabLayout mTabLayout;
	private ViewPager mViewPager;
	private XiaoquTongzhiPagerAdapter mPagerAdapter;
	private LinearLayout mMisi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tab pages are built again below from the menus; the system cannot rebuild them itself.
		super.onCreate(null);
		setContentView(R.layout.kangyang_activity);
		init();
		setListener();
	    xUtils();
	}

	
	private void setListener(){
		back.setOnClickListener(this);
	}
	
	private void init(){
		context = this;
		dialog = DialogUtils.GetDialog(context);
		community_id = getIntent().getStringExtra("community_id");
		property_id = getIntent().getStringExtra("property_id");
		// property_id is saved to shared preferences here, in init, before any request is sent.
		SharedPreUtils.putString("property_id", property_id, context);
		back = (ImageView) findViewById(R.id.back);

		mTopMenus = new ArrayList<>();
		mTabLayout = (SlidingTabLayout) findViewById(R.id.tt_tablayout_title);
		mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_title);
		mMisi = (LinearLayout) findViewById(R.id.ll_misi);



	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
		default:
			break;
		}
		
	}
	
	
	
	/**
	 * Page index. The request offset is start_num times 15, so index 2 gives "30".
	 */
	private int start_num=0;

	public void xUtils(){
		
		if (Futil.isNetworkConnected()) {
		HashMap<String,String> maps = new HashMap<String,String>();
		Encrypt.setMap(maps, "ml_api", "news", "health_more");
		maps.put("user_id",SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key",SharedPreUtils.getString("session_key", "", context));
		maps.put("community_id", community_id);
		maps.put("sort_id", "0");
		maps.put("property_id", property_id);
		maps.put("start_num", (start_num*15)+"");
		maps.put("per_pager_nums", "15");
		// Only the -140 request is handled below; other what values pass straight to super.
		maps.toString();
		Futil.xutils("https://api.service.example/", maps, handler, -140);
		dialog.show();
		}else{
			ToastUtil.show("无网络");
		
		

		}
	}
	
	List<HeadlinesBean> data = new ArrayList<HeadlinesBean>();
	
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			
			if(msg.what==-140){
				JSONObject json = (JSONObject) msg.obj;
				// The dialog is closed before parsing, so it still closes if a JSONException is
				// thrown below.
				dialog.dismiss();
				try {
					// state is read as an int and compared as text. A missing or non-numeric state
					// throws and is only logged.
					if((json.getInt("state")+"").equals("1")){
						JSONObject obj = json.getJSONObject("return_data");
						JSONArray array = obj.getJSONArray("sort");
						if(array.length()>0){
							// Non-empty results hide the empty-state view; an empty array shows it
							// and builds no tabs.
							mMisi.setVisibility(View.GONE);
							for (int i = 0; i < array.length(); i++) {
								TopMenu topMenu = new TopMenu();
								JSONObject jsonObject = array.getJSONObject(i);
								String sort_id = jsonObject.getString("sort_id");

								String sort_name = jsonObject.getString("sort_name");
								topMenu.setName(sort_name);
								topMenu.setSort_id(sort_id);
								// Menus are appended to the list created in init; the list is not
								// cleared here.
								mTopMenus.add(topMenu);

							}
							// initData must run first because setData uses the adapter it creates.
							initData();
							setData();
						}else{
							mMisi.setVisibility(View.VISIBLE);
						}
					}else{
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			super.handleMessage(msg);
		}
	};
	private void initData() {

		mTitles = new ArrayList<>();
		mFragments = new ArrayList<>();
		for (int i = 0; i < mTopMenus.size(); i++) {
			mTitles.add(mTopMenus.get(i).getName());
		}
		for (int i = 0; i < mTitles.size(); i++) {
			// Each page gets its own index plus the whole menu list, so menus and pages share the
			// same order.
			KangYangFragment fragment = new KangYangFragment(i, mTopMenus);
			mFragments.add(fragment);

		}
		mPagerAdapter = new XiaoquTongzhiPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
	}

	private void setData() {
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOffscreenPageLimit(mTopMenus.size());//缓存所有页面，防止销毁。
		// Bound after the adapter is set, because the tabs are built from the adapter's pages and
		// titles.
		mTabLayout.setViewPager(mViewPager);
	}

}
