/*
 * Loads one seller's service categories and goods, and shows the categories in an expandable
 * two-level list beside a pull-to-refresh list of goods. getData sends the first request; its
 * reply (what code -74) builds the category adapter, expands the first group and fills the goods
 * list. Group taps, child taps and pulls on the goods list update the shared parent_id, sort_id
 * and start_num. They then call getChildData, whose reply (what code -99) appends a page of 15
 * goods to productList. Both replies come back on the same Handler, which also dismisses the
 * loading dialog shown by each request.
 */
package com.solsano.wuye.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.ExpandbleAdapter;
import com.solsano.adapter.JiaZhengItemAdapter;
import com.solsano.bean.JiaZhengBean;
import com.solsano.bean.ShopCartDao;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.JiaZhangServiceActivity;
import com.solsano.xutlstools.httptools.AppcationHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JiazhengFenFragment extends Fragment {

	private View view;
	private ExpandableListView expandableListView;
	/**
	 * Category groups from the last -74 reply; the handler swaps in the server's list, and the
	 * click listeners read this field at click time.
	 */
	private List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean> beanList = new ArrayList<>();

	private RelativeLayout mMisi;
	private ExpandbleAdapter mExpandableAdapter;
	private Gson gson;
	private String mSellerId;
	private PullToRefreshListView lvItem;
	private JiaZhengItemAdapter adapter1;
	/**
	 * Page index for goods requests, not an item offset; getChildData multiplies it by 15.
	 */
	private int start_num;
	private List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> productList = new ArrayList<>();
	private int index;
	private ShopCartDao mShopCartDao;
	public MyDialog dialog;
	/**
	 * Category filters sent with every goods request; the first-level id comes from the expanded
	 * group, and the second-level id is "0" until a child is tapped.
	 */
	private String parent_id;
	private String sort_id;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		// Needs an arguments bundle that carries "sellerId"; the value is sent as mch_id in both
		// requests.
		mSellerId = arguments.getString("sellerId");// 商户ID
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept, so a second call reuses it and does not reload data or attach
		// listeners a second time.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_jiazheng_sort, container, false);
			gson = new Gson();
			context = getActivity();
			mShopCartDao = new ShopCartDao(context);
			dialog = DialogUtils.GetDialog(getActivity());
			expandableListView = (ExpandableListView) view.findViewById(R.id.expandbleListView);
			lvItem = (PullToRefreshListView) view.findViewById(R.id.lv_item);
			lvItem.setVerticalScrollBarEnabled(false);
			adapter1 = new JiaZhengItemAdapter(productList, context);
			lvItem.setAdapter(adapter1);
			mMisi = (RelativeLayout) view.findViewById(R.id.misi);
			getData();
			addListener();
		}
		// A kept view may still sit in its old container, and adding a view that already has a
		// parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter1 != null) {
			adapter1.notifyDataSetChanged();
		}
	}

	/**
	 * Static, so it holds the activity from the most recent onCreateView of any instance; the
	 * adapters, the DAO and the detail intent all use it.
	 */
	private static Context context;

	private void addListener() {
		//监听一级分类的点击
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Acts as an accordion: every other group is collapsed and the tapped one
				// expanded. Tapping a group that is already open leaves it open and sends no
				// request.
				for (int i = 0; i < beanList.size(); i++) {
					//判断点击的是哪一个一级分类
					if (i == groupPosition) {
						JiaZhengBean.ReturnDataBean.HsserviceSortListBean hsserviceSortListBean = beanList.get(i);
						//判断该一级分类是否尚未展开
						if (!expandableListView.isGroupExpanded(i)) {
							hsserviceSortListBean.getNext_sort();
							expandableListView.expandGroup(i);//展开对应的二级分类
							// A newly opened group starts from its first page with sort_id "0",
							// and the goods list is emptied before the request so old rows don't
							// linger.
							parent_id = beanList.get(groupPosition).getSort_id();//点击一级分类父ID
							sort_id = "0";
							start_num = 0;
							productList.clear();
							adapter1.notifyDataSetChanged();
							getChildData();
						}
					} else {
						//折叠其他一级分类
						expandableListView.collapseGroup(i);
					}
				}
				mExpandableAdapter.notifyDataSetChanged();
				// Returning true consumes the click, so the list's default expand/collapse toggle
				// does not undo the state set above.
				return true;
			}
		});
		//监听二级分类的点击
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean.NextSortBean> next_sort = beanList.get(groupPosition).getNext_sort();
				// Only sort_id changes here; parent_id stays the value set when a group was last
				// expanded or when the first load ran.
				sort_id = next_sort.get(childPosition).getSort_id();//表示点击的二级分类
				mExpandableAdapter.notifyDataSetChanged();
				//点击二级分类，获取对应的商品列表
				start_num = 0;
				productList.clear();
				adapter1.notifyDataSetChanged();
				getChildData();
				return true;
			}
		});

		// Both pull directions are enabled: a pull down reloads page 0 and a pull up requests the
		// next page.
		lvItem.setMode(PullToRefreshBase.Mode.BOTH);
		lvItem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				start_num = 0;
				if (!productList.isEmpty()) {
					productList.clear();
					adapter1.notifyDataSetChanged();
				}
				getChildData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each pull up asks for the next page; after two pull ups start_num is 2 and the
				// request offset is "30".
				start_num++;
				getChildData();
			}
		});
		lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The refresh view's inner ListView has a header row, so positions are one past
				// productList indexes: position 1 maps to productList.get(0).
				index = position - 1;
				Intent intent = new Intent(context, JiaZhangServiceActivity.class);
				intent.putExtra("service_id", productList.get(index).getService_id());//便民服务商品详情参数
				startActivity(intent);
			}
		});

	}


	public void getData() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<>();
			// The reply comes back to handler with what code -74; the dialog shown below is
			// dismissed there.
			Encrypt.setMap(maps, "ml_api", "service", "get_hsservice_list");
			maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
			maps.put("mch_id", mSellerId);
			maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
			Futil.xutils("https://api.service.example/", maps, handler, -74);
			dialog.show();
		} else {
			ToastUtil.show(getResources().getString(R.string.no_network));
		}
	}


	public void getChildData() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<>();
			Encrypt.setMap(maps, "ml_api", "service", "get_hsservice_goods_byid");
			maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
			maps.put("mch_id", mSellerId);
			maps.put("parent_id", parent_id);
			maps.put("sort_id", sort_id);
			// The offset is the page index times the page size of 15, so page 3 sends start_num
			// "45" and per_pager_nums "15".
			maps.put("start_num", start_num * 15 + "");
			maps.put("per_pager_nums", 15 + "");
			maps.toString();
			Futil.xutils("https://api.service.example/", maps, handler, -99);
			dialog.show();
		} else {
			// Without network no reply will arrive, so the pull-to-refresh spinner is stopped
			// here.
			lvItem.onRefreshComplete();
			ToastUtil.show(getResources().getString(R.string.no_network));
		}
	}


	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Reply to getData. A state other than "1" only dismisses the dialog and leaves the
			// lists unchanged.
			if (msg.what == -74) {
				dialog.dismiss();
				JSONObject json = (JSONObject) msg.obj;
				try {
					String state = json.getString("state");
					String result = json.toString();
					if (state.equals("1")) {
						JiaZhengBean product = gson.fromJson(result, JiaZhengBean.class);
						beanList = product.getReturn_data().getHsservice_sort_list();

						// An empty category list shows the placeholder view and leaves the goods
						// list as it was.
						if (beanList.size() <= 0) {
							mMisi.setVisibility(View.VISIBLE);
						} else {
							mMisi.setVisibility(View.GONE);
							//一级分类 二级分类显示
							mExpandableAdapter = new ExpandbleAdapter(context, beanList);
							expandableListView.setAdapter(mExpandableAdapter);
							if (beanList.size() > 0) {
								// Opening the first group here sets up the same parent_id and
								// sort_id that a tap on that group would, so later pulls request
								// that category.
								expandableListView.expandGroup(0);//默认展开第一个分类
								parent_id = beanList.get(0).getSort_id();
								sort_id = "0";
							}
							//便民服务商品显示
							List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> hsservice_goods_list = product.getReturn_data().getHsservice_goods_list();
							// The first load replaces the goods list with the goods that came with
							// the categories, rather than appending them.
							productList.clear();
							productList.addAll(hsservice_goods_list);
							adapter1.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -99) {
				// Reply to getChildData; the refresh spinner is stopped whatever the outcome.
				dialog.dismiss();
				lvItem.onRefreshComplete();
				JSONObject json = (JSONObject) msg.obj;
				try {
					String state = json.getString("state");
					json.toString();
					if (state.equals("1")) {

						String s1 = json.optString("return_data");
						List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> hsserviceGoodsListBeen = JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean.arrayHsserviceGoodsListBeanFromData(s1);
						// Goods pages are appended, so callers that want a fresh list clear
						// productList and reset start_num before the request.
						productList.addAll(hsserviceGoodsListBeen);
						adapter1.notifyDataSetChanged();
					} else {
						// A non-"1" state on a later page means paging has run past the end and
						// gets a toast; on page 0 it means the category has no goods, and a dialog
						// says so.
						if (start_num != 0) {
							ToastUtil.show("没有更多数据了");
						} else {
							Futil.showErrorMessage(context, "暂未添加商品！");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
