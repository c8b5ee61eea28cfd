/*
 * Shows the signed-in user's shipped goods orders, requested from the order_list API with order
 * type 待收货, in a pull-to-refresh list. When a load returns no data, an empty page replaces the
 * list. One Handler receives every network result and every row action from MyOrderAdapter1, told
 * apart by msg.what. Message 515 confirms receipt in two requests: a save_token fetch answered as
 * -10000, then confirm_order answered as -108. Message 514 works out a refund amount and opens
 * TuiShopActivity; its result comes back through onActivityResult. Rows are removed from the
 * shared list after a confirmed receipt or a successful return.
 */
package com.solsano.my.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.MyOrderAdapter1;
import com.solsano.bean.bean.OrderListBean;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.shangchengxiangqing.TuiShopActivity;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单 商品订单 已发货
 */

public class CommodityOrderFragment2 extends Fragment implements View.OnClickListener {
	
	
	/**
	 * Inflated once and kept, so returning to this page reuses the same views and the loaded rows.
	 */
	private View view;
	private Context context;
	
	private PullToRefreshListView listView;
	private PullToRefreshScrollView lvNoorder;
	private MyOrderAdapter1 adapter;
	private Gson gson;
	/**
	 * Zero-based page number; xUtils sends start_num*15 as the row offset.
	 */
	private int start_num = 0;
	/**
	 * The adapter keeps this same list, so it is only changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<OrderListBean.ReturnDataBean> data = new ArrayList<OrderListBean.ReturnDataBean>();
	public MyDialog dialog;
	/**
	 * Row position of the order being confirmed or returned, taken from msg.arg1 and read later
	 * when the -10000 and -108 replies arrive.
	 */
	private int index;
	
	/**
	 * Formats the refund amount with exactly two decimals, e.g. 14 becomes "14.00".
	 */
	private DecimalFormat mFormat;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Later calls skip inflation and setup, so listeners and the adapter are attached only
		// once.
		if(view==null){
			view = inflater.inflate(
					R.layout.my_order_centers_commodity_order_my_order1, container,
					false);
			mFormat = new DecimalFormat("######0.00");
			initView();
			initBase();
		}
		// The cached view may still be attached to a container from an earlier onCreateView; it
		// must be detached before it is returned again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// setUserVisibleHint can run before onCreateView, when the widgets are still null.
			// Otherwise setRefreshing starts a refresh on whichever widget is visible, and that
			// runs the listeners below and so xUtils.
			if(view!=null){
				//加载数据
				if(listView.getVisibility()==View.VISIBLE){
					//listview显示时刷新listview
					listView.setRefreshing();
				}
				if(lvNoorder.getVisibility()==View.VISIBLE){
					//scrollView显示就获取数据,上拉可加载listview
					lvNoorder.setRefreshing();
				}
			}
		}
	}
	
	private void initBase() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, CommodityOrderDetails.class);
				// The pull-to-refresh list puts a header row before the adapter rows, so position
				// is shifted down by one to index data.
				intent.putExtra("data", (Parcelable) data.get(position-1));
				startActivity(intent);
			}
		});
		//下拉刷新上拉加载
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		//添加监听事件
	    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

	        @Override
	        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	            // A pull-down reloads from page 0, so earlier pages are dropped first and the next
	            // replies are not appended after them.
	            if(!data.isEmpty()){
	            	data.clear();
	            	adapter.notifyDataSetChanged();
				}
	            start_num = 0;
	            xUtils();
	        }

	        @Override
	        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	        	// A pull-up asks for the next page; the -110 reply appends its rows.
	        	start_num++;
	        	xUtils();
	        }
	    });
	    //添加监听事件
	    lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The empty page is showing, so the list is only cleared here; the next successful
				// -110 reply notifies the adapter.
				if(!data.isEmpty()){
	            	data.clear();
				}
	            start_num = 0;
	            xUtils();
			}
		});
	}

	private void initView() {
		gson = new Gson();
		listView = (PullToRefreshListView) view.findViewById(R.id.gv1);
		adapter = new MyOrderAdapter1(data, context,handler);
		listView.setAdapter(adapter);
		//缺省页
		lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
		// Hidden at first; it is shown only when the first page comes back with no data.
		lvNoorder.setVisibility(View.GONE);
		dialog = DialogUtils.GetDialog(getActivity());
	}
	/**
	 * Runs on the main thread and receives replies from Futil.xutils and Encrypt.GetSaveToken,
	 * plus row actions posted by MyOrderAdapter1, all told apart by msg.what.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -110) {
				JSONObject result = (JSONObject) msg.obj;
				//关闭刷新控件
				listView.onRefreshComplete();
				lvNoorder.onRefreshComplete();
				//加载代码
				try {
					if(result.getString("state").equals("1")){
						//有数据
						lvNoorder.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						OrderListBean fromJson = gson.fromJson(result.toString(), OrderListBean.class);
						// Appends the page, so pull-up pages add up in order after the earlier
						// rows.
						data.addAll(fromJson.getReturn_data());
						adapter.notifyDataSetChanged();
					}else {
						//没有数据
						if(start_num>0){
							//加载操作
							ToastUtil.show("没有更多数据!");
							// An empty later page keeps the rows already shown and only shows a
							// toast.
							return;
						}
						//下拉刷新操作
						lvNoorder.setVisibility(View.VISIBLE);
						// An empty first page swaps the list for the empty page, which can still
						// be pulled to refresh.
						listView.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what==515){
				//确认收货
				index = msg.arg1;
				//获取save_token
				Encrypt.GetSaveToken(
						SharedPreUtils.getString("member_id", "", context),
						handler, -10000);
				// The dialog stays open through both requests until the -108 reply or a failed
				// token fetch dismisses it.
				dialog.show();
			}else if(msg.what==514){
				
				index = msg.arg1;
				OrderListBean.ReturnDataBean returnDataBean = data.get(index);
				List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> datas = returnDataBean.getProduct_info()
						.getProduct_list();
				String order_status = returnDataBean.getOrder_status();
				// Only a status of exactly "已发货" makes the courier fee come off the refund below.
				boolean isFaHuo = order_status.equals("已发货"); 
				String goods_id = "";
				double goods_amount = 0;
				// Joins the goods ids with "|" and no trailing separator, and sums quantity times
				// price. For items a (2 × 10.5) and b (1 × 3) this gives "a|b" and 24.
				for(int i=0;i<datas.size();i++){
					OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean productListBean = datas.get(i);
					//拼接goods_id
					if(i==datas.size()-1){
						goods_id += productListBean.getGoods_id();
					}else {
						goods_id +=productListBean.getGoods_id() + "|";
					}
					
					//求计算出商品总价
					String goods_num = productListBean.getGoods_num();
					String goods_price = productListBean.getGoods_price();
					// Empty quantity or price counts as 0 and adds nothing, so Double.parseDouble
					// does not receive an empty string.
					if(TextUtils.isEmpty(goods_num)){
						goods_num = "0";
					}
					if(TextUtils.isEmpty(goods_price)){
						goods_price = "0";
					}
					double goods_numd = Double.parseDouble(goods_num);
					double goods_priced = Double.parseDouble(goods_price);
					goods_amount += ArithUtil.mul(goods_numd, goods_priced);
				}
				String discount_fee = returnDataBean.getDiscount_fee();
				if(TextUtils.isEmpty(discount_fee)){
					discount_fee = "0";
				}
				String courier_fee = returnDataBean.getCourier_fee();
				if(TextUtils.isEmpty(courier_fee)){
					courier_fee = "0";
				}
				
				double courier_fee_d = Double.parseDouble(courier_fee);
					
				double discount_fee_d = Double.parseDouble(discount_fee);
					
				// Refund is goods total minus discount, minus courier fee when shipped: 24 − 4 =
				// 20, then 20 − 6 = 14 gives "14.00".
				double zprice = ArithUtil.sub(goods_amount, discount_fee_d);
				if(isFaHuo){
					zprice = ArithUtil.sub(zprice, courier_fee_d);
				}
				String jine = mFormat.format(zprice);
				
				//退货类型,金额,商品id,订单id,商家id,位置
						
						Intent intent = new Intent(context,TuiShopActivity.class);
						// Request code 100 and the pos extra are matched in onActivityResult,
						// which removes that row when the return succeeds.
						intent.putExtra("flag", 1);
						intent.putExtra("jine", jine);
						intent.putExtra("goods_id", goods_id);
						intent.putExtra("order_id", returnDataBean.getGorder_id());
						intent.putExtra("seller_id", returnDataBean.getSeller_id());
						intent.putExtra("pos", index);
						startActivityForResult(intent, 100);
						
			}else if (msg.what == -10000) {
				// 获取save_token
				JSONObject result = (JSONObject) msg.obj;
				
				try {
					// A save_token is read only when state is "1", and it is then passed to
					// confirm_order for the row at index.
					if(result.getString("state").equals("1")){
						JSONObject return_data = result.getJSONObject("return_data");
						String save_token = return_data.getString("save_token");
						
						//执行确认收货接口
						cancelOrder(save_token);
					}else {
						dialog.dismiss();
						Futil.showErrorMessage(context, "加载错误！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -108) {
				//确认收货
				JSONObject result = (JSONObject) msg.obj;
				dialog.dismiss();
				try {
					if(result.getString("state").equals("1")){
						ToastUtil.show("确认成功");
						// Removes the confirmed order by the index saved when the 515 message
						// arrived.
						data.remove(index);
						adapter.notifyDataSetChanged();
					}else {
						Futil.showErrorMessage(context, "确认失败！");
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
		// The data parameter hides the field here, so the row list is reached as this.data.
		if(resultCode == Activity.RESULT_OK && requestCode == 100){
			//申请退货成功
			int pos = data.getIntExtra("pos", -1);
			// A missing pos (-1) or one past the current list size is ignored, so a list that has
			// since changed cannot throw.
			if(pos>=0 && pos < this.data.size()){
				this.data.remove(pos);
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	/**
	 * Requests one page of 15 orders of type 待收货; the reply comes back to the handler as -110.
	 */
	public void xUtils() {
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api", "shop", "order_list");
		
		maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key",SharedPreUtils.getString("session_key", "", context));
		maps.put("order_type", "待收货");
		// Row offset, e.g. page 2 sends "30".
		maps.put("start_num", start_num*15+"");
		maps.put("per_pager_nums", 15+"");
		Futil.xutils("https://api.mall-service.example/", maps, handler, -110);
	}
	
	/** 确认收货网络请求 */
	private void cancelOrder(String save_token) {
		HashMap<String, String> maps = new HashMap<String, String>();
	    Encrypt.setMap(maps, "ml_api", "shop", "confirm_order");
	    
	    maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
	    maps.put("session_key",SharedPreUtils.getString("session_key", "", context));
	    // Takes the order id from the row saved in index, so that row must still be at that
	    // position when the token reply arrives.
	    maps.put("order_id", data.get(index).getGorder_id());
	    maps.put("save_token",save_token);
	    
	    Futil.xutils("https://api.mall-service.example/", maps, handler, -108);
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving state also goes through the visible-page path, which starts a refresh if the view
		// exists.
		setUserVisibleHint(true);
		outState.putString("DO NOT CRASH", "OK");
		
	}
	
	@Override
	public void onClick(View v) {
		
	}

}
