/*
 * Shows the user's saved receiving addresses from the local Address_Dao in a list. Tapping one
 * hands it back to the calling screen, and a long press deletes it. onResume reloads the list from
 * the database every time, and on the first resume after creation with no addresses it opens
 * NewReceivingAddress. Deletion runs as a chain: the long press stores the row in index and opens
 * a confirm dialog, confirming calls getSave_Token, a -10000 reply carrying save_token triggers
 * xutil1, and the -35 reply removes that same index from both the database and adds. The mMisi
 * empty-state panel is kept in step with whether adds is empty.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsano.bean.Address_Dao;
import com.solsano.bean.bean.Address;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivingAddress extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView mListView;
	private ImageView back;
	Address_Dao ADao; // address dao
	private TextView news;
	private Activity context;
	/**
	 * The adapter is built on this same list object, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	List<Address> adds = new ArrayList<Address>();
	HistoryListViewAdapter historyListViewAdapter;
	private LinearLayout mMisi;// 无收货地址时显示
	private Dialog dialogExit;
	/**
	 * 删除索引
	 */
	int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_gift_address);
		ADao = new Address_Dao(this);
		// Arms the one-time automatic jump to NewReceivingAddress that onResume makes when no
		// address exists yet.
		tag = true;
		context = this;
	}

	/**
	 * onResume clears this after the jump, so returning without saving an address does not reopen
	 * the new-address screen again and again.
	 */
	private boolean tag;

	@Override
	protected void onResume() {
		// init must run before the check below so that adds already holds the database rows.
		init();
		initListerner();
		if (tag && adds.size() <= 0) {
			tag = false;
			startActivity(new Intent(ReceivingAddress.this, NewReceivingAddress.class).putExtra("flag", "0"));
		}
		super.onResume();
	}

	private void initListerner() {
		back.setOnClickListener(this);
		news.setOnClickListener(this);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		news = (TextView) findViewById(R.id.news);
		mMisi = (LinearLayout) findViewById(R.id.ll_misi);
		mListView = (ListView) findViewById(R.id.address_lv);
		try {
			// Clearing first stops repeated resumes from piling up duplicate rows.
			adds.clear();
			adds.addAll(ADao.queryAll());

			if (adds.size() > 0) {
				int visibility = mMisi.getVisibility();
				if (visibility == View.VISIBLE) {
					mMisi.setVisibility(View.GONE);
				}

			} else {

				int visibility = mMisi.getVisibility();
				if (visibility == View.GONE) {
					mMisi.setVisibility(View.VISIBLE);
				}
			}
		} catch (SQLException e) {
			// On a query failure adds stays empty after the clear, and mMisi keeps whatever
			// visibility it had.
			e.printStackTrace();
		}
		historyListViewAdapter = new HistoryListViewAdapter(ReceivingAddress.this, adds);
		mListView.setAdapter(historyListViewAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

				index = position;
				clearShopCartDialog();
				// Returning true consumes the long press, so the row's normal click does not also
				// fire and finish the activity with that address.
				return true;
			}
		});

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A state of "1" passes the returned save_token into xutil1, which sends the actual
			// delete request.
			if (msg.what == -10000) {
				JSONObject object = (JSONObject) msg.obj;
				try {
					String state2 = object.getString("state");
					if (state2.equals("1")) {
						String return_data = object.getJSONObject("return_data").getString("save_token");
						xutil1(return_data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -35) {
				// Dismisses the progress dialog that xutil1 showed before sending.
				dialog.dismiss();
				JSONObject obj = (JSONObject) msg.obj;

				try {
					String state = obj.getString("state");
					if (state.equals("1")) {
						// The local row is removed only after the server confirms. If the database
						// removal throws, adds and the list keep the row.
						Address address = adds.get(index);
						try {
							ADao.remove(address);
							adds.remove(index);
							historyListViewAdapter.notifyDataSetChanged();
						} catch (SQLException e) {
							e.printStackTrace();
						}
						// Shows the empty-state panel once the last address is gone.
						if (adds.isEmpty() && mMisi.getVisibility() == View.GONE) {
							mMisi.setVisibility(View.VISIBLE);
						}
						ToastUtil.show("删除成功");
					} else {
						Futil.showErrorMessage(context, "加载错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * 删除地址
	 * 
	 */
	public void xutil1(String save_token) {
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api", "user", "del_myaddress");
		maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
		maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
		maps.put("save_token", save_token);
		// The server is told which address to delete through the address_id of the row at index.
		maps.put("address_id", adds.get(index).getAddress_id());
		dialog.show();
		Futil.xutils("https://api.shop.example/", maps, handler, -35);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.news:
			startActivity(new Intent(ReceivingAddress.this, NewReceivingAddress.class).putExtra("flag", "0"));
			break;
		default:
			break;
		}

	}

	/**
	 * 提示删除收货地址Dialog
	 */
	public void clearShopCartDialog() {

		if (dialogExit == null) {
			// One Dialog is reused across long presses. Its content view is inflated again on
			// every call, so the button listeners always attach to fresh views.
			dialogExit = new Dialog(context, R.style.circularDialog);
		}
		dialogExit.setCanceledOnTouchOutside(true);
		dialogExit.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
		view.setBackgroundColor(0x99999999);
		dialogExit.setContentView(view);

		WindowManager.LayoutParams params = dialogExit.getWindow().getAttributes();
		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
		tv_exit.setText("不，谢谢");
		tv_queding.setText("确定");

		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogExit.dismiss();
			}
		});
		tv_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the token step with this activity's handler, which carries the delete
				// through to xutil1.
				getSave_Token(handler);
				dialogExit.dismiss();
			}
		});
		TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
		tv_villagename.setText("确定要删除此收货地址吗？");
		tv_villagename.setTextColor(Color.parseColor("#000000"));

		WindowManager wm = context.getWindowManager();
		wm.getDefaultDisplay();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogExit.getWindow().setAttributes(params);

		dialogExit.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Returns the tapped Address to the caller and finishes. The result code is 513 when the
		// "pickup" extra is true and RESULT_OK otherwise.
		Intent intent = getIntent();
		if (intent != null) {
			boolean pickup = intent.getBooleanExtra("pickup", false);
			if (pickup) {
				Intent intent1 = new Intent();
				intent1.putExtra("address", adds.get(position));
				setResult(513, intent1);
				finish();
			} else {
				Intent intent1 = new Intent();
				intent1.putExtra("address", adds.get(position));
				setResult(RESULT_OK, intent1);
				finish();
			}

		}

	}
}
