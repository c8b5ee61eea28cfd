/*
 * Shows a paged list of water-card items for the user's community, lets the user pick quantities,
 * keeps a running total and submits the chosen items as an order before opening the payment
 * screen. Every server call first fetches a save token through getSave_Token. The shared handler
 * routes each reply by its message code: -10000 carries the token, -124 a page of items, -125 the
 * order result, and 608 or 609 a row position to count up or down. The tag flag decides whether a
 * fresh token leads to a list request or an order submit. The data list holds every loaded row and
 * is shared with the adapter.
 */
package com.solsano.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.BuyWaterCardAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.BuyWaterCardListBean;
import com.solsano.bean.bean.BuyWaterCardListBean.ReturnDataBean;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.BuyWaterPaymentActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageLoader;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyWaterCardFragment extends Fragment {

	private Context context;
	private View view;
	private PullToRefreshListView listView;
	private PullToRefreshScrollView lvNoorder;
	private TextView tvTotalMoney;
	private Button buttonSubmit;
	private MyDialog dialog;
	private BuyWaterCardAdapter adapter;
	/**
	 * Zero-based page index; the request offset is this times 15, so page 2 asks from row 30.
	 */
	private int start_num1 = 0;// 开始条数
	private Gson gson;
	private List<ReturnDataBean> data;
	private CommunitDao Cdao;
	private String community_id;
	private String order_info = "";
	private DecimalFormat df;
	/**
	 * True sends the next token reply to xUtils (list load), false sends it to xUtilsSubmit (order
	 * submit).
	 */
	private boolean tag = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreations, so setup and the first load run only
		// once per fragment instance.
		if (view == null) {
			context = getActivity();
			view = inflater.inflate(R.layout.mywatercardfragment, null);
			initView();
			initData();
			this.dialog = DialogUtils.GetDialog(context);
			// 刚进来时加载数据
			getSave_Token(handler);
			dialog.show();
		}
		// A reused view may still be attached to its old container and must be detached before it
		// is returned and added again.
		ViewGroup f = (ViewGroup) view.getParent();
		if (f != null) {
			// 把View从父布局中移除
			f.removeView(view);
		}
		// 返回view
		return view;
	}

	private void initData() {
		Cdao = CommunitDao.getInstance(context);
		try {
			// Uses the community of the first stored row; if the query throws, community_id stays
			// null.
			community_id = Cdao.getCalls().get(0).getCommunity_id();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		gson = new Gson();
		data = new ArrayList<ReturnDataBean>();
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		lvNoorder = (PullToRefreshScrollView) view
				.findViewById(R.id.lv_noorder);
		tvTotalMoney = (TextView) view.findViewById(R.id.tv_totalMoney);
		buttonSubmit = (Button) view.findViewById(R.id.button_submit);
		buttonSubmit.setEnabled(false);
		lvNoorder.setVisibility(View.GONE);
		lvNoorder.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (!data.isEmpty()) {
					data.clear();
				}
				// An empty-state refresh always reloads the first page as a list request.
				tag = true;
				start_num1 = 0;
				getSave_Token(handler);
			}
		});
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (!data.isEmpty()) {
					data.clear();
					adapter.notifyDataSetChanged();
				}
				// Called after clearing so the total shows 0.00 and the submit button is disabled
				// again.
				getTotalMoney();
				tag = true;
				start_num1 = 0;
				getSave_Token(handler);
				dialog.show();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				tag = true;
				// Moves to the next page; the reply is appended to data rather than replacing it.
				start_num1++;
				getSave_Token(handler);
				dialog.show();
			}
		});
		buttonSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				order_info = getOrder_info();
				
				Log.v("Tag", order_info);
				getSave_Token(handler);
				dialog.show();
				// tag is only read when the -10000 reply is handled, so that reply goes to the
				// order submit.
				tag = false;
			}
		});
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == -10000) {
				JSONObject object = (JSONObject) msg.obj;
				try {
					// A state other than "1" or a malformed reply ends both refresh indicators and
					// the dialog, with no follow-up request.
					if (object.getString("state").equals("1")) {
						JSONObject object2 = object
								.getJSONObject("return_data");
						String save_token = object2.getString("save_token");
						if (tag) {
							xUtils(save_token);
						}else {
							xUtilsSubmit(save_token);
						}
					} else {
						dialog.dismiss();
						listView.onRefreshComplete();
						lvNoorder.onRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					listView.onRefreshComplete();
					lvNoorder.onRefreshComplete();
				}
			} else if (msg.what == -124) {
				JSONObject object = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				listView.onRefreshComplete();
				lvNoorder.onRefreshComplete();
				try {
					if (object.getString("state").equals("1")) {
						lvNoorder.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						BuyWaterCardListBean myWaterCardListBean = gson
								.fromJson(object.toString(),
										BuyWaterCardListBean.class);
						List<ReturnDataBean> return_data = myWaterCardListBean
								.getReturn_data();
						// Each row starts with a quantity of "0" so counts and the total begin
						// empty.
						for (ReturnDataBean p : return_data) {
							p.setBuy_number("0");
							data.add(p);
						}

						// 适配器
						if (start_num1 == 0) {
							adapter = new BuyWaterCardAdapter(data, handler,
									context, ImageLoader.getImageLoader());
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
						// An empty later page only shows a toast; an empty first page swaps in the
						// pull-to-refresh empty view.
						if (start_num1 > 0) {
							ToastUtil.show("没有更多数据");
						} else {
							listView.setVisibility(View.GONE);
							lvNoorder.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 608) {
				// arg1 is the index into data; the quantity is kept as a string and parsed, so "2"
				// becomes "3".
				int position = msg.arg1;
				String buy_number = data.get(position).getBuy_number();
				int i = Integer.parseInt(buy_number);
				data.get(position).setBuy_number((i + 1) + "");
				adapter.notifyDataSetChanged();
				getTotalMoney();
			} else if (msg.what == 609) {
				int position = msg.arg1;
				String buy_number = data.get(position).getBuy_number();
				int i = Integer.parseInt(buy_number);
				// Mirrors 608 by lowering the quantity by one before recomputing the total.
				data.get(position).setBuy_number((i - 1) + "");
				adapter.notifyDataSetChanged();
				getTotalMoney();
			} else if (msg.what == -125){
				JSONObject object = (JSONObject) msg.obj;
				dialog.dismiss();
				try {
					if (object.getString("state").equals("1")) {
						JSONObject return_data = object.getJSONObject("return_data");
						Intent intent = new Intent(context,BuyWaterPaymentActivity.class);
						// The amount passed on is recomputed from the current quantities at the
						// moment the order succeeds.
						intent.putExtra("jine", getTotalMoney()+"");
						intent.putExtra("bills_id", return_data.getString("order_id"));
						intent.putExtra("order_no", return_data.getString("order_no"));
						context.startActivity(intent);

					}else {
						Futil.showErrorMessage(context, "提交订单失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Asks for a save token for the stored member_id (empty if none) with -10000 as the reply
	 * code.
	 */
	public void getSave_Token(Handler handler) {
		String member_id = SharedPreUtils.getString("member_id", "", context);
		Encrypt.GetSaveToken(member_id, handler, -10000);
	}

	/**
	 * 请求网络
	 * 
	 * @param save_token
	 */
	public void xUtils(String save_token) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "service", "water_list");
			maps.put("user_id", SharedPreUtils.getString("member_id", "",
					context));
			maps.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			maps.put("save_token", save_token);
			maps.put("community_id", community_id);
			// Offset and page size, e.g. start_num1 = 1 gives start_num 15 with 15 rows per page.
			maps.put("start_num", start_num1 * 15 + "");
			maps.put("per_pager_nums", "15");
			Futil.addCityIdAndCommCommunityID(maps, context, false);
			Futil.xutils("https://api.service.example/", maps, handler, -124);
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * 提交所选购水卡的订单
	 * @param save_token
	 */
	public void xUtilsSubmit(String save_token) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "service", "submit_water_order");
			maps.put("user_id", SharedPreUtils.getString("member_id", "",
					context));
			maps.put("session_key",SharedPreUtils.getString("session_key", "", context));
			maps.put("save_token", save_token);
			// order_info is built by getOrder_info before the token request, so it holds the
			// quantities chosen at click time.
			maps.put("swo[order_info]", order_info);
			Futil.addCityIdAndCommCommunityID(maps, context, false);
			Futil.xutils("https://api.service.example/", maps, handler, -125);
		} else {
			ToastUtil.show("无网络");
		}
	}

	
	/**
	 * Sums quantity times price over all rows, e.g. 2 × "12.5" plus 1 × "3" gives 28.00元, then
	 * enables submit only when the sum is above zero.
	 */
	private double getTotalMoney() {
		double totleMoney = 0;
		for (ReturnDataBean p : data) {
			int i = Integer.parseInt(p.getBuy_number());
			double price = i * Double.parseDouble(p.getService_price());
			totleMoney += price;
		}
		if (totleMoney > 0) {
			buttonSubmit.setEnabled(true);
		} else {
			buttonSubmit.setEnabled(false);
		}
		if (df == null) {
			df = new DecimalFormat("0.00");
		}
		tvTotalMoney.setText(df.format(totleMoney) + "元");
		return totleMoney;
	}
	/**
	 * Joins each row with a positive quantity as "|mch#service#name#count#subtotal", e.g. two rows
	 * give "|m1#s1#A#2#25.0|m2#s2#B#1#3.0" before the leading "|" is removed.
	 */
	private String getOrder_info(){
		String order_info = "";
		for (ReturnDataBean p : data) {
			int i = Integer.parseInt(p.getBuy_number());
			if (i > 0) {
				order_info += "|" +p.getMch_id()+"#"+p.getService_id()+"#"+p.getService_name()+"#"+p.getBuy_number()+"#"+i*Double.parseDouble(p.getService_price());
				
			}
		}
		order_info = order_info.trim();
		order_info= order_info.substring(1);//去掉前面“|”
		return order_info;
	}
}
