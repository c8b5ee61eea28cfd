/*
 * Shows one tab's list of health articles, grouped by date, for the menu entry at place, with
 * swipe-to-refresh and paging by scroll. The first request is sent once, from setUserVisibleHint
 * or onCreateView, whichever runs when both the tab is visible and the view exists. xutils posts
 * the request, and mHandler parses each date group into a HeadlinesBean appended to mMoreVideos.
 * StartPage is an item offset stepped by 10. The flags tag, haveshuju and tagdong decide whether
 * reaching the bottom of the list may request the next page.
 */
package com.solsano.wuye.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solsano.adapter.MoreRecyclerViewAdapter2;
import com.solsano.bean.TopMenu;
import com.solsano.bean.bean.HeadlinesBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class KangYangFragment extends Fragment {
	/**
	 * Gate for scroll paging: false while a next-page request is pending, set back to true when a
	 * reply arrives or the request is cancelled for lack of network.
	 */
	private boolean tag = true;
	/**
	 * Whether the last successful reply held any date groups; scroll paging stops once a page
	 * comes back empty.
	 */
	private boolean haveshuju = false;
	private int StartPage = 0;
	private Context context;
	private View mView;
	private SwipeRefreshLayout mMoreShuaXin;
	private RecyclerView mMoreRec;
	private MoreRecyclerViewAdapter2 mAdapter;
	private LinearLayoutManager mLayoutManager;
	private ArrayList<HeadlinesBean> mMoreVideos;
	private LinearLayout mMisi;

	/**
	 * Receives the menu list and the index of this tab's entry; every request uses that entry's
	 * sort_id.
	 */
	public KangYangFragment(int place, List<TopMenu> menus) {
		this.place = place;
		this.mMenus = menus;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (mMoreVideos == null) {
			mMoreVideos = new ArrayList<>();
		}
		// This can run before onCreateView, when context is still null. The load is then left to
		// onCreateView, and mHasLoadedOnce stops a second request when both paths see the tab
		// visible.
		if (isVisibleToUser && !mHasLoadedOnce && mMoreVideos.size() == 0 && context != null) {
			Log.i("TestData", "FoundFragment 加载请求网络数据");
			xutils("0", mMenus.get(place).getSort_id());
			mHasLoadedOnce = true;
		}
	}

	/**
	 * 加载数据
	 */
	public void xutils(String Iparent_id, String Isort_id) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<>();
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("community_id", SharedPreUtils.getString("community_id", "", context));
			maps.put("property_id", SharedPreUtils.getString("property_id", context));
			maps.put("sort_id", "" + Isort_id);
			// StartPage is already an item offset: the third page sends start_num "20" with 10
			// items per page.
			maps.put("start_num", "" + StartPage);
			maps.put("per_pager_nums", "10");
			Encrypt.setMap(maps, "ml_api", "news", "health_more");
			maps.toString();
			Futil.xutils("https://api.service.example/", maps, mHandler, -140);
		} else {
			ToastUtil.show("无网络");
			mMoreShuaXin.setRefreshing(false);
			// A next-page request that cannot be sent undoes its step: StartPage goes from 20 back
			// to 10 and the scroll gate reopens.
			if (!tag) {
				StartPage = StartPage - 10;
				tag = true;
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject object = (JSONObject) msg.obj;
			switch (msg.what) {
				case -140:
					try {
						mMoreShuaXin.setRefreshing(false);
						String state = object.getString("state");
						if (state.equals("1")) {
							// Offset 0 means a first load or a refresh, so the old groups are
							// dropped before the new ones are added.
							if (StartPage == 0) {
								mMoreVideos.clear();
							}
							tag = true;
							JSONObject object1 = object.getJSONObject("return_data");
							JSONArray array = object1.getJSONArray("health");
							if (array.length() > 0) {
								haveshuju = true;
							} else {
								haveshuju = false;
							}
							for (int i = 0; i < array.length(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								// Each group object has one date key mapped to an article array;
								// the text from the first "[" up to but not including the final
								// "}" is parsed again as that array.
								int index = jsonObject.toString().indexOf("[");
								HeadlinesBean headlinesBean = new HeadlinesBean();
								String s = jsonObject.toString().substring(index, jsonObject.toString().length() - 1);
								JSONArray array1 = new JSONArray(s);
								List<HeadlinesBean.ReturnDataBean> bean = new ArrayList<HeadlinesBean.ReturnDataBean>();
								for (int j = 0; j < array1.length(); j++) {
									HeadlinesBean.ReturnDataBean returnDataBean = new HeadlinesBean.ReturnDataBean();
									JSONObject object2 = array1.getJSONObject(j);
									returnDataBean.setArticle_content(object2.getString("intro"));
									returnDataBean.setArticle_title(object2.getString("article_title"));
									returnDataBean.setCover_photo(object2.getString("cover_photo"));
									returnDataBean.setArticle_id(object2.getString("article_id"));
									returnDataBean.setPost_time(object2.getString("post_time"));
									String big_photo = object2.getString("big_cover_photo");
									returnDataBean.setBig_cover_photo(big_photo);
									returnDataBean.setBig_title(object2.getString("article_title"));
									returnDataBean.setDate(object2.getString("date"));
									returnDataBean.setArticle_url(object2.getString("article_url"));
									bean.add(returnDataBean);
								}
								headlinesBean.setReturn_data(bean);
								mMoreVideos.add(headlinesBean);
								mAdapter.notifyDataSetChanged();

								int index1 = jsonObject.toString().indexOf(":");
								// Cuts the date key out of text shaped like {"key":[...]}: it
								// skips the leading {" and stops before the quote that precedes
								// the first colon.
								String s2 = jsonObject.toString().substring(2, index1 - 1);
								Log.d("TAG", s2);
								// Keys other than the two relative-day labels are split at the
								// first "-"; the parts are only logged.
								if (!s2.equals("今天") && !s2.equals("昨天")) {
									int sub = s2.indexOf("-");
									String a = s2.substring(0, sub);
									String b = s2.substring(sub + 1, s2.length());
									Log.v("TAG", a + "--");
									Log.v("TAG", b + "--");
								}
							}
							mAdapter.notifyDataSetChanged();
							if (array.length() == 0) {
								haveshuju = false;
								// An empty first page shows the placeholder; an empty later page
								// only toasts that loading is complete.
								if (StartPage == 0) {
									mMisi.setVisibility(View.VISIBLE);
								} else {
									if (StartPage > 0) {
										StartPage = StartPage + 10;
									}
									ToastUtil.show("数据加载完毕");
								}
							} else {
								mMisi.setVisibility(View.GONE);
							}
						} else {
							haveshuju = false;
							// On a non-"1" state the server's return_data text is shown as the
							// message.
							ToastUtil.show(object.getString("return_data"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}

		}
	};
	private int place;

	private boolean mHasLoadedOnce = false;
	private List<TopMenu> mMenus;
	private boolean tagdong = false;

	@Override
	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		mView = inflater.inflate(R.layout.fragment_more, container, false);
		context = getContext();
		initView();
		initData();
		setListener();
		// initView has already created mMoreVideos, so the size check cannot see null here.
		if (getUserVisibleHint() && !mHasLoadedOnce && mMoreVideos.size() == 0) {
			xutils("0", mMenus.get(place).getSort_id());
			mHasLoadedOnce = true;
		}
		return mView;
	}

	private void setListener() {
		mMoreShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh resets the offset; the handler then clears the old groups because
				// StartPage is 0.
				StartPage = 0;
				xutils("0", mMenus.get(place).getSort_id());
			}
		});
	}
	private void initView() {
		if (mMoreVideos == null) {
			mMoreVideos = new ArrayList<>();
		}
		mMoreShuaXin = (SwipeRefreshLayout) mView.findViewById(R.id.sr_more_shuaxin);
		// The spinner starts on, so the first load shows progress; each reply or a failed network
		// check turns it off.
		mMoreShuaXin.setRefreshing(true);
		mMoreRec = (RecyclerView) mView.findViewById(R.id.rl_more_shou);
		mMisi = (LinearLayout) mView.findViewById(R.id.ll_misi);
		mMoreRec.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				int itemCount = mLayoutManager.getItemCount();
				int findLastVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
				// The next page is requested only when all of these hold: the last scroll moved,
				// the last page had data, no page request is pending, scrolling has stopped, and
				// the last row is visible.
				if (tagdong) {
					if (haveshuju) {
						if (tag) {
							if (newState == RecyclerView.SCROLL_STATE_IDLE) {
								// 滑到最后一项时加载下一页
								if (mLayoutManager.findLastVisibleItemPosition() == mMoreVideos.size() - 1) {
									tag = false;
									// Closing the gate before stepping the offset keeps repeated
									// idle events from sending a second request for the same page.
									StartPage = StartPage + 10;
									mMoreShuaXin.setRefreshing(true);
									xutils("0", mMenus.get(place).getSort_id());
								}
							}
						}
					}
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				Log.d("dy", "" + dy);
				// A zero dy marks a call with no movement, so scrolling must happen before the
				// bottom check can trigger a load.
				if (dy == 0) {
					tagdong = false;

				} else {
					tagdong = true;
				}
			}
		});

	}
	private void initData() {
		mMoreShuaXin.setColorSchemeColors(Color.GREEN);
		mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		mMoreRec.setLayoutManager(mLayoutManager);
		// mHandler fills mMoreVideos and then calls notifyDataSetChanged on this adapter to show
		// the new groups.
		mAdapter = new MoreRecyclerViewAdapter2(getContext(), mMoreVideos);
		mMoreRec.setAdapter(mAdapter);


	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
