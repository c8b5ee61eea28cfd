/*
 * Shows a paged, pull-to-refresh list of unpaid bills of type 2 for one room, with the owner's
 * name, address and avatar above it. onCreateView builds the views, takes the room of the first
 * stored CommunitDao record, and wires list taps and the room selector. onResume, pull-down and a
 * room picked in CellList each clear the list and call xutils for page zero, while pull-up asks
 * for the next page. xutils sends the request through Futil with message code -54, and the handler
 * parses the reply into Bill_data objects appended to BillDatas, the list the adapter also holds.
 */
package com.solsano.my.district;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.PrePaymentAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Bill_content;
import com.solsano.bean.bean.Bill_data;
import com.solsano.bean.bean.Invoice;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageUtils;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.wuye.BillYufuDetailActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

public class PrePaymentFragment1 extends Fragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context context;
	private PrePaymentAdapter adapter;
	/**
	 * Backing list shared with the adapter; every reset clears it in place rather than replacing
	 * it, so the adapter keeps seeing the same list.
	 */
	List<Bill_data> BillDatas=new ArrayList<Bill_data>();
	TextView address,name;
	ImageView icon;
	private PullToRefreshListView gridView;
	private View view;
	Activity activity;
	CommunitDao Cdao;
	/**
	 * Room whose bills are requested; set from the first stored record at start and replaced by
	 * the room CellList returns. It stays null if the store is empty or throws.
	 */
	String room_id;
	private ImageOptions mOptions;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		context = getActivity();
		// The same drawable is shown while the avatar loads and when it fails; images decode as
		// RGB_565 with memory caching and GIFs ignored.
		mOptions = new ImageOptions.Builder()
		.setLoadingDrawableId(R.drawable.dl1x_101)
		.setFailureDrawableId(R.drawable.dl1x_101)
		.setConfig(Bitmap.Config.RGB_565).setUseMemCache(true).
		setIgnoreGif(true).build();
		activity = getActivity();
		Cdao=new CommunitDao(context);
		view = inflater.inflate(R.layout.yujiaofei_activity_fragment1, container, false);

	
		// initView must run first, because initBase and initLinear use gridView, which it looks
		// up.
		initView();
		initBase();
		initLinear();
		return view;
	}

	private void initLinear() {
		// Opens the prepaid-bill detail screen with the tapped bill as an extra; with one header
		// row, list position 3 maps to BillDatas index 2.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position counts the pull-to-refresh header
				startActivity(new Intent(context,BillYufuDetailActivity.class).
						putExtra("Bill_data", (BillDatas.get(position-1))));
			}
		});
		// The room selector opens CellList for a result under request code 101, which
		// onActivityResult handles.
		view.findViewById(R.id.select_cummon).setOnClickListener(this);
	}

	private void initBase() {
		
	
		adapter = new PrePaymentAdapter(BillDatas, context);

		gridView.setAdapter(adapter);
	}

	private void initView() {
		
		icon=(ImageView) view.findViewById(R.id.imageView1);
		ImageUtils.setImages("http://api.community.example/", SharedPreUtils.getString("avatar", "", context), icon, 1, R.drawable.dl1x_101, mOptions);
		name=(TextView) view.findViewById(R.id.name);
		address=(TextView) view.findViewById(R.id.address);
		gridView = (PullToRefreshListView) view.findViewById(R.id.gv1);
		// BOTH enables the pull-down callback (reload page zero) and the pull-up callback (next
		// page).
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setOnRefreshListener(this);
		try {
			// Only the first record's room is used. On SQLException the error is just logged and
			// room_id keeps its earlier value.
			if (Cdao.getCalls().size()>0) {
				room_id=Cdao.getCalls().get(0).getRoom_id();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);

		outState.putString("DO NOT CRASH", "OK");

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_cummon:
			startActivityForResult(new Intent(context,CellList.class).putExtra("flag", "1"), 101);
			break;
		}
	}
	@Override
	public void onResume() {
		// onActivityResult has just loaded the new room's first page, so this one reload is
		// skipped and the flag is cleared; super.onResume still runs on both paths.
		if (skipResumeLoad) {
			skipResumeLoad=false;
			super.onResume();
			return;
		}
		if (BillDatas.size()>0) {
			BillDatas.clear();
			adapter.notifyDataSetChanged();
		}
		start_num1=0;
		xutils();
		super.onResume();
	}
	/**
	 * Requests unpaid (is_paid N) bills of type 2 for room_id, 15 per page at offset
	 * start_num1*15; after two pull-ups start_num1 is 2 and start_num is 30. Without a network it
	 * only shows a toast and sends nothing, so no reply reaches the handler to end a running
	 * refresh.
	 */
	public void xutils(){
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps=new HashMap<String,String>();
			Encrypt.setMap(maps, "ml_api","bill", "bill_list");
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("bill[bills_type]", "2");
			maps.put("bill[is_paid]", "N");
			maps.put("bill[room_id]", room_id);
			maps.put("start_num", start_num1*15+"");
			maps.put("per_pager_nums", "15");
			// -54 is the what code the handler matches, keeping these replies apart from other
			// messages.
			Futil.xutils("https://api.community.example/", maps, handler, -54);
		}else{
			ToastUtil.show("无网络");
		}
	}
	int start_num1=0;
	private boolean skipResumeLoad;
	/**
	 * Ends the refresh indicator for each -54 reply, then on state 1 fills the header from
	 * room_data and appends each bill_data entry with its bill_content lines; any other state
	 * shows return_data as a toast.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (msg.what==-54) {
				JSONObject json=(JSONObject) msg.obj;
				gridView.onRefreshComplete();
				try {
					// state is compared as text, so only the integer 1 counts as success.
					if ((json.getInt("state")+"").equals("1")) {
						json=json.getJSONObject("return_data");
						JSONObject jsonObject =json.getJSONObject("room_data");
						name.setText(jsonObject.getString("owner_name"));
						address.setText(jsonObject.getString("room_address"));
						JSONArray jsonsrry=json.getJSONArray("bill_data");
						// Entries are appended, so a pull-up page lands below earlier pages;
						// callers that start over clear BillDatas before requesting.
						for (int i = 0; i < jsonsrry.length(); i++) {
							jsonObject=	jsonsrry.getJSONObject(i);
							Bill_data bill =new Bill_data();
							bill.setBills_id(jsonObject.getString("bills_id"));
							bill.setBill_no(jsonObject.getString("bill_no"));
							bill.setBill_name(jsonObject.getString("bill_name"));
							bill.setBill_data(jsonObject.getString("bill_data"));
							bill.setAmount(jsonObject.getString("amount"));
							bill.setIs_paid(jsonObject.getString("is_paid"));
							bill.setPaid_time(jsonObject.getString("paid_time"));
							bill.setPay_type(jsonObject.getString("pay_type"));
							List<Bill_content> bills=new ArrayList<Bill_content>();
							JSONArray array=jsonObject.getJSONArray("bill_content");
							for (int j = 0; j < array.length(); j++) {
								JSONObject jsonObject1=array.getJSONObject(j);
								Bill_content bill_contents=new Bill_content();
								bill_contents.setCost_data(jsonObject1.getString("cost_data"));
								bill_contents.setCost_name(jsonObject1.getString("cost_name"));
								bill_contents.setCost_fee(jsonObject1.getString("cost_fee"));
								bill_contents.setExpire_data(jsonObject1.getString("expire_data"));
								bills.add(bill_contents);
							}
							bill.setBill_contents(bills);
							jsonObject=jsonsrry.getJSONObject(i).getJSONObject("invoice");
							Invoice bill_invoices=new Invoice();
							BillDatas.add(bill);
						}
						adapter.notifyDataSetChanged();
					}else{
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (BillDatas.size()>0) {
			BillDatas.clear();
			adapter.notifyDataSetChanged();
		}
		start_num1=0;
		xutils();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances one page before requesting; the reply is appended below the rows already shown.
		start_num1=start_num1+1;
		xutils();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			if (resultCode==Activity.RESULT_OK) {
				room_id=data.getStringExtra("room_id");
				if (BillDatas.size()>0) {
					BillDatas.clear();
					adapter.notifyDataSetChanged();
				}
				start_num1=0;
				xutils();
				skipResumeLoad=true;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
