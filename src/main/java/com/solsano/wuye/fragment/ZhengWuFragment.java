/*
 * Shows one menu category's news list in a pull-to-refresh RecyclerView and pages through it ten
 * items at a time. xutils builds each request from the menu entry at place, and mHandler handles
 * the reply under what -140, parsing it into mMoreVideos, the list the adapter is given. StartPage
 * is the offset sent as start_num: pull-to-refresh resets it to 0, and reaching the last row while
 * scrolling adds 10. The first load runs once, from whichever of setUserVisibleHint or
 * onCreateView finds the fragment visible with a context and an empty list.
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

import com.solsano.adapter.MoreRecyclerViewAdapter3;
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
public class ZhengWuFragment extends Fragment {
	private View mView;
	private RecyclerView mMoreRec;

	private ArrayList<HeadlinesBean> mMoreVideos ;
	private MoreRecyclerViewAdapter3 mAdapter;
	private LinearLayoutManager mLayoutManager;
	private SwipeRefreshLayout mMoreShuaXin;
	/**
	 * Cleared when a scroll-triggered page request starts, and set again on a successful reply or
	 * when the no-network path rolls back, so the scroll listener starts no new page while one is
	 * pending.
	 */
	private boolean tag = true; // 刷新标记
	/**
	 * True only when the last successful reply held at least one entry; the scroll listener asks
	 * for further pages only while it is true.
	 */
	private boolean haveshuju = false; // 是否还有数据标记
	private LinearLayout mMisi;
	private Context context;
	private int place;// 当前位置

	/**
	 * Offset of the first item requested, sent as start_num with a page size of 10; for example,
	 * after two scroll loads it is 20.
	 */
	private int StartPage = 0;

	/**
	 * place indexes menus, and the entry there supplies parent_id and sort_id for every request
	 * this fragment sends.
	 */
	public ZhengWuFragment(int i,List<TopMenu> menus) {

		place = i;
		mMenus = menus;

	}
	/**
	 * Receives the network result, reading msg.obj as the response JSONObject. A JSONException
	 * anywhere in parsing stops processing at that point, and entries already appended stay in the
	 * list.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			JSONObject obj = (JSONObject) msg.obj;

			int what = msg.what;

			switch (what) {

				case -140:

					try {

						// The spinner stops for every -140 message, whether or not state is "1".
						mMoreShuaXin.setRefreshing(false);
						String state = obj.getString("state");

						if (state.equals("1")) {

							// Offset 0 means a first load or a pull-to-refresh, so the old rows
							// are dropped before the new ones are appended.
							if (StartPage == 0) {

								mMoreVideos.clear();

							}
							tag = true; // 刷新标记
							JSONObject headlines = obj.getJSONObject("return_data");

							JSONArray return_data = headlines.getJSONArray("gova_news_data");

							if (return_data.length() > 0) {

								haveshuju = true;

							} else {

								haveshuju = false;

							}

							for (int i = 0; i < return_data.length(); i++) {

								JSONObject jsonObject = return_data.getJSONObject(i);

								// Each entry is an object with one key whose value is an array,
								// and the array text is cut out of the entry's string form. For
								// {"k":[{...}]}, indexOf("[") is 5, and substring(5, length-1)
								// drops the closing brace, leaving [{...}].
								int aa = jsonObject.toString().indexOf("[");


								HeadlinesBean headlinesBean = new HeadlinesBean();

								String substring = jsonObject.toString().substring(aa, jsonObject.toString().length() - 1);


								JSONArray array = new JSONArray(substring);


								List<HeadlinesBean.ReturnDataBean> bean = new ArrayList<HeadlinesBean.ReturnDataBean>();

								for (int j = 0; j < array.length(); j++) {


									HeadlinesBean.ReturnDataBean item11 = new HeadlinesBean.ReturnDataBean();

									JSONObject jsonObject1 = array.getJSONObject(j);

									// intro fills article_content, and article_title fills both
									// the normal title and the big-image title.
									item11.setArticle_content(jsonObject1.getString("intro"));

									item11.setArticle_title(jsonObject1.getString("article_title"));

									item11.setCover_photo(jsonObject1.getString("cover_photo"));

									item11.setArticle_id(jsonObject1.getString("article_id"));

									item11.setPost_time(jsonObject1.getString("post_time"));

									String big_cover_photo = jsonObject1.getString("big_cover_photo"); // 大图

									item11.setBig_cover_photo(big_cover_photo);

									item11.setBig_title(jsonObject1.getString("article_title")); //大图的标题



									item11.setDate(jsonObject1.getString("date"));

									item11.setArticle_url(jsonObject1.getString("article_url"));

									bean.add(item11);
								}
								headlinesBean.setReturn_data(bean);

								mMoreVideos.add(headlinesBean);

								mAdapter.notifyDataSetChanged();


								//获取头部时间年月日做处理

								int b = jsonObject.toString().indexOf(":");

								// The header label is the entry's key. For {"k":[...]},
								// indexOf(":") is 4 and substring(2, 3) is "k", which skips the
								// opening brace, the opening quote and the closing quote.
								String substring1 = jsonObject.toString().substring(2, b - 1);

								Log.d("TAG",substring1);

								// Labels other than 今天 and 昨天 are split at the first "-" into s
								// and b1, which are only logged.
								if (!substring1.equals("今天")&&!substring1.equals("昨天")) {

									int i1 = substring1.indexOf("-");

									String s = substring1.substring(0, i1);

									String b1 = substring1.substring(i1 + 1,substring1.length());

									Log.v("TAG", s + "--");
									Log.v("TAG", b1 + "--");

								}



							}
							mAdapter.notifyDataSetChanged();


							// An empty page on the first load shows the mMisi empty view. On later
							// pages it shows the end-of-data toast, and haveshuju stays false,
							// which stops further scroll loads.
							if (return_data.length() == 0) {

								haveshuju = false;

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

							// A state other than "1" stops further paging and shows return_data as
							// the message text.
							haveshuju = false;

							ToastUtil.show(obj.getString("return_data"));
						}

					} catch (JSONException e) {

						e.printStackTrace();

					}
					break;
			default:
					break;
			}
		}
	};
	private List<TopMenu> mMenus;
	// 是否已加载过数据
	private boolean mHasLoadedOnce = false;

	/**
	 * This can run before onCreateView, while context is still null and no views exist. In that
	 * case it only creates the list and leaves the request to onCreateView, and mHasLoadedOnce
	 * keeps the two paths from both loading.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);

		if (mMoreVideos == null) {
			mMoreVideos = new ArrayList<HeadlinesBean>();
		}


		if (isVisibleToUser && context != null && !mHasLoadedOnce && mMoreVideos.size() == 0) {

			Log.i("TestData", "FoundFragment 加载请求网络数据");
			xutils(mMenus.get(place).getParent_id(), mMenus.get(place).getSort_id());
			mHasLoadedOnce = true;
		}
	}

	/**
	 * Sends one page request with the stored member, session, community and property values plus
	 * the given parent and sort ids, and the reply returns to mHandler as message -140. With no
	 * network it stops the spinner. If a scroll load had already advanced StartPage by 10, it
	 * takes that back so the same page is asked for next time.
	 */
	public void xutils(String Iparent_id, String Isort_id) {

		if (Futil.isNetworkConnected()) {

			HashMap<String, String> maps = new HashMap<String, String>();

			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("community_id", SharedPreUtils.getString("community_id", "", context));
			maps.put("property_id", SharedPreUtils.getString("property_id", context));
			maps.put("sort_id", "" + Isort_id);
			maps.put("parent_id", Iparent_id);
			maps.put("start_num", "" + StartPage);
			maps.put("per_pager_nums", "10");
			Encrypt.setMap(maps, "ml_api", "gova", "gova_more");
			maps.toString();
			Futil.xutils("https://api.portal.example/", maps, mHandler, -140);

		} else {

			ToastUtil.show("无网络");
			mMoreShuaXin.setRefreshing(false);
			if (!tag) {
				StartPage = StartPage - 10;
				tag = true;
			}

		}

	}

	/**
	 * True when the most recent onScrolled call reported vertical movement; the scroll listener
	 * starts a page load only then, not after a call with dy of 0.
	 */
	private boolean tagdong= false;




	@Override
	public boolean getUserVisibleHint() {

		return super.getUserVisibleHint();
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_more, container, false);

		// context must be set before initView and the load check below, because xutils reads the
		// preference values through it.
		context = getContext();

		initView();

		initData();

		setListener();

		// Covers the case where the fragment was already visible before its view existed, when
		// setUserVisibleHint skipped the request.
		if (getUserVisibleHint() && !mHasLoadedOnce && mMoreVideos.size() == 0) {
			xutils(mMenus.get(place).getParent_id(), mMenus.get(place).getSort_id());
			mHasLoadedOnce = true;
		}

		return mView;

	}

	private void setListener() {

		//设置下拉刷新监听
		mMoreShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// Refresh always restarts from offset 0, so the handler clears the list before
				// adding the reply.
				StartPage = 0;

				xutils(mMenus.get(place).getParent_id(), mMenus.get(place).getSort_id());

			}
		});


	}

	private void initView() {
		if (mMoreVideos == null) {
			mMoreVideos = new ArrayList<HeadlinesBean>();
		}
		mMoreShuaXin = (SwipeRefreshLayout) mView.findViewById(R.id.sr_more_shuaxin);
		// The spinner starts on so the first load shows progress; the handler or the no-network
		// path turns it off.
		mMoreShuaXin.setRefreshing(true);
		mMoreRec = (RecyclerView) mView.findViewById(R.id.rl_more_shou);
		mMisi = (LinearLayout) mView.findViewById(R.id.ll_misi);


		mMoreRec.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				int itemCount = mLayoutManager.getItemCount();
				int lastCompletelyPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();

				if (tagdong) {

					// The next page is fetched only when more data is expected, no page load is
					// pending, scrolling has stopped and the last row is showing. For example,
					// with 10 rows loaded, last visible position 9 triggers a request with
					// start_num 10.
					if (haveshuju && tag && newState == RecyclerView.SCROLL_STATE_IDLE
							&& mLayoutManager.findLastVisibleItemPosition() == mMoreVideos.size() - 1) {
						tag = false;
						StartPage = StartPage + 10;

						mMoreShuaXin.setRefreshing(true);

						xutils(mMenus.get(place).getParent_id(),mMenus.get(place).getSort_id());


					}

				}

			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				Log.d("dy", "" + dy);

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

		// mLayoutManager is created here, after initView has registered the scroll listener, which
		// reads it only on later scroll events.
		mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

		mMoreRec.setLayoutManager(mLayoutManager);

		// The adapter is given mMoreVideos, the list the handler clears and appends to before it
		// calls notifyDataSetChanged.
		mAdapter = new MoreRecyclerViewAdapter3(getContext(), mMoreVideos);

		mMoreRec.setAdapter(mAdapter);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

}
