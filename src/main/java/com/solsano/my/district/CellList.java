/*
 * A screen listing the user's communities: it shows a locally cached copy first, then refreshes it
 * from the server on every resume and lets the user switch the current community. onCreate reads
 * the flag and tag extras, builds the unverified-item prompt and fills the list from the DAO. A
 * verified row sends the change_community request straight away; an unverified row opens a prompt
 * to switch, verify first or cancel. Requests go through Futil.xutils, and replies come back to
 * the shared handler, tagged -49, -50 or -51 to pick the branch.
 */
package com.solsano.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.loginactivity.IdChangeActivity;
import com.solsano.my.personalinformation.City1;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so the back button, the footer and the three prompt buttons
 * all go through the single onClick switch.
 */
public class CellList extends BaseActivity implements OnClickListener {
	private Context context;
	private ListView mlistView;
	private ArrayList<Community> list;
	private ListViewAdapter adapter;
	private CommunitDao Cdao;
	private ImageView back;
	private RelativeLayout bang;
	/**
	 * Content view of the unverified-item prompt, inflated once and handed to showPopwindow on
	 * first use.
	 */
	private View views;
	private TextView tv_tile, tv_switch, tv_cancel, tv_validate, tv_yes,
			tv_no, text;
	/**
	 * Extra that decides what happens after a successful switch: empty finishes at once, "1"
	 * reloads the list via xutils1 first, any other value shows the server message and finishes.
	 */
	private String flag;
	/**
	 * Turns true once the prompt dialog exists, so later taps re-show that dialog instead of
	 * building a new one around the same content view.
	 */
	private boolean isShow;
	/**
	 * Intent extra, -1 when absent; the value 519 blocks switching from the prompt.
	 */
	private int tag=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_district_cell_list);
		// Both extras are read before init so the click handlers can rely on them.
		flag = getIntent().getStringExtra("flag");
		tag=getIntent().getIntExtra("tag",-1);
		initView();
		init();
		initListerner();

	}

	private void initListerner() {
		back.setOnClickListener(this);
		bang.setOnClickListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		context = this;
		Cdao = new CommunitDao(context);
		// A view can belong to only one parent, which is why this view is inflated once here and
		// why the prompt dialog built from it is reused rather than rebuilt.
		views = LayoutInflater.from(context).inflate(
				R.layout.dialog_switchvillage, null);
		tv_tile = (TextView) views.findViewById(R.id.tv_title);
		tv_switch = (TextView) views.findViewById(R.id.tv_switch);
		tv_validate = (TextView) views.findViewById(R.id.tv_validate);
		tv_cancel = (TextView) views.findViewById(R.id.tv_cancel);
		tv_tile.setText("是否切换为当前小区？");
		tv_switch.setText("切换");
		tv_validate.setText("先认证");
		tv_cancel.setText("取消");
		tv_switch.setOnClickListener(this);
		tv_validate.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		text=(TextView) views.findViewById(R.id.text);
	}

	private void init() {
		mlistView = (ListView) findViewById(R.id.listview);
		list = new ArrayList<Community>();
		// The adapter shares this same ArrayList, so later changes to list only need
		// notifyDataSetChanged to show up.
		adapter = new ListViewAdapter(list);
		mlistView.setAdapter(adapter);
		View inflate = LayoutInflater.from(context).inflate(
				R.layout.qirhuanxiaoqu_item, null, false);
		bang = (RelativeLayout) inflate.findViewById(R.id.bang);
		// The footer row (bang) opens the city picker; taps on it go to onClick, not to the item
		// click listener.
		mlistView.addFooterView(inflate);
		mlistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row is stored in location because the prompt buttons and the response
				// handler later read the selected community through it.
				location = position;
				// Rows with is_real "Y" are switched at once with the loading dialog showing; any
				// other value goes through the prompt.
				if (list.get(position).getIs_real().equals("Y")) {

					if (location == -1) {
						ToastUtil.show("请重新选择。。。");
					} else {
						dialog.show();
						xutils();
					}
				} else {

					if (isShow) {

						menuWindow.show();
					} else {

						showPopwindow(views);
						isShow = true;

					}

				}
			}
		});

		mlistView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		// Cached rows from the DAO fill the list before the network refresh that onResume starts.
		// A SQLException is only logged, and the finally block still refreshes the adapter.
		try {
			list.addAll(Cdao.queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to the screen, so changes made elsewhere (for example, after
		// verifying) replace the cached list.
		xutils2();
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		// Dismisses the prompt, then follows the same guarded switch as a tap on a verified row.
		case R.id.dialog_yes:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				isShow = true;
			}
			if (location == -1) {
				ToastUtil.show("请重新选择。。。");
			} else {
				dialog.show();
				xutils();
			}
			break;

		// Dismisses the prompt first; when tag is 519 an error is shown instead of sending the
		// request. This path calls xutils without showing the loading dialog.
		case R.id.tv_switch:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
			}
				if (tag==519) {
					Futil.showErrorMessage(context, "该房间未认证无法切换");
				} else {
					if (location == -1) {
						ToastUtil.show("请重新选择。。。");
					} else {

						xutils();

					}
				}
		
			break;

		case R.id.tv_validate:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
			}

			// The stored value defaults to "N", so a missing entry also counts as not yet
			// real-named; any other value only dismisses the prompt.
			String is_true_name = SharedPreUtils.getString("is_true_name", "N",
					getApplicationContext());
			// Copies the selected community into several preference keys, some holding the same
			// value, before IdChangeActivity opens, so that screen can read the choice from
			// preferences.
			if (is_true_name.equals("N")) {
				SharedPreUtils.putString("isBack", "y",context);
				SharedPreUtils.putString("citys", list.get(location).getCity_name(),
						context);

				SharedPreUtils
						.putString("homes", list.get(location).getCommunity_name(),
								context);
				SharedPreUtils.putString("city_ids", list.get(location).getCity_id(),
						context);
				SharedPreUtils.putString("city_id", list.get(location).getCity_id(),
						context);

				SharedPreUtils.putString("home_ids", list.get(location).getCommunity_id(), context);
				SharedPreUtils.putString("Village_id", list.get(location).getCommunity_id(), context);
				SharedPreUtils.putString("mycommunity_ids", list.get(location).getMycommunity_id(),
						context);
				SharedPreUtils.putString("verify_type", list.get(location).getVerify_type(), context);
				SharedPreUtils.putString("cityNmamw", list.get(location).getCity_name(), context);
				SharedPreUtils.putString("VillageName", list.get(location).getCommunity_name(), context);
				String room_id = list.get(location).getRoom_id();
				Intent intent = new Intent(context, IdChangeActivity.class);
				context.startActivity(intent);
			}
			break;

		case R.id.tv_cancel:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
			}
			break;

		case R.id.bang:
			Intent intent = new Intent(this, City1.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 切换到所选小区
	 * 
	 */
	public void xutils() {
		// Sends the selected row's mycommunity_id, community_id and community_name with the stored
		// member_id and session_key; the reply arrives as what -51. Without a network connection
		// the loading dialog is closed and a toast is shown.
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "community", "change_community");
			maps.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			maps.put("comn[mycommunity_id]", (list.get(location).getMycommunity_id()));
			maps.put("comn[community_id]", (list.get(location).getCommunity_id()));
			maps.put("comn[community_name]", (list.get(location).getCommunity_name()));
			// -51 is the handler code that routes the reply to the switch-result branch.
			Futil.xutils("https://api.community.example/", maps, handler, -51);
		} else {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			ToastUtil.show("无网络");
		}
	}

	/**
	 * 切换成功后重新加载小区并返回
	 */
	public void xutils1() {
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api", "community", "my_community");
		maps.put("user_id",
				SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key",
				SharedPreUtils.getString("session_key", "", context));
		// Same my_community request as xutils2, but code -49 makes the handler rewrite only the
		// DAO and then close the screen with a result.
		Futil.xutils("https://api.community.example/", maps, handler, -49);
	}

	/**
	 * 如果有小区加载列表
	 */
	public void xutils2() {
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api", "community", "my_community");
		maps.put("user_id",
				SharedPreUtils.getString("member_id", "", context));
		maps.put("session_key",
				SharedPreUtils.getString("session_key", "", context));
		// Code -50 makes the handler rewrite both the DAO and the displayed list.
		Futil.xutils("https://api.community.example/", maps, handler, -50);
	}

	/**
	 * Gets the JSONObject that Futil.xutils posts as msg.obj, and branches on msg.what, which is
	 * the code passed with each request.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			if (msg.what == -51) {

				JSONObject jsonObject = (JSONObject) msg.obj;
				try {

					// state is read as an int and turned into a string, so a numeric 1 becomes "1"
					// for the comparison.
					String state = jsonObject.getInt("state") + "";

					if (state.equals("1")) {
						if (TextUtils.isEmpty(flag)) {
							ToastUtil.show("切换成功");
							Intent intent1 = new Intent();
							intent1.setAction("shaxinshouye");
							// The broadcast is sent with a permission, so only receivers that hold
							// it get the "shaxinshouye" action.
							sendBroadcast(intent1, "com.solsano.tyzx.permission.SolsaNoReceiver");
							finish();
						} else {
							if (flag.equals("1")) {
								// With flag "1" the screen stays open; the -49 reply that follows
								// finishes it and returns the room id.
								xutils1();
							} else {
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								ToastUtil
										.show(jsonObject.getString("return_data"));
								Intent intent1 = new Intent();
								intent1.setAction("shaxinshouye");
								sendBroadcast(intent1, "com.solsano.tyzx.permission.SolsaNoReceiver");
								finish();
							}
						}

					} else {
						// Any state other than 1 keeps the screen open and shows the server's
						// return_data message.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtil
								.show(jsonObject.getString("return_data"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -49) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {

					String state = jsonObject.getInt("state") + "";

					if (state.equals("1")) {

						JSONArray jsonArray = jsonObject
								.getJSONArray("return_data");
						// The DAO is cleared only when the server returns at least one community,
						// so an empty array leaves the cached rows untouched.
						if (jsonArray.length() > 0) {

							Cdao.clear();

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								Community community = new Community();

								String city_id = json.getString("city_id");
								community.setCity_id(city_id);

								String city_name = json
										.getString("city_name");
								community.setCity_name(city_name);

								String community_id = json
										.getString("community_id");
								community.setCommunity_id(community_id);

								String community_name = json
										.getString("community_name");
								community.setCommunity_name(community_name);

								String is_default = json
										.getString("is_default");
								community.setIs_default(is_default);

								String is_real = json.getString("is_real");

								community.setIs_real(is_real);

								String mycommunity_id = json
										.getString("mycommunity_id");
								community.setMycommunity_id(mycommunity_id);

								String room_address = json
										.getString("room_address");
								community.setRoom_address(room_address);

								String room_id = json.getString("room_id");
								community.setRoom_id(room_id);

								String verify_type = json
										.getString("verify_type");
								community.setVerify_type(verify_type);

								String property_id = json
										.getString("property_id");
								community.setProperty_id(property_id);

								String property_full_name = json
										.getString("property_full_name");
								community.setProperty_full_name(property_full_name);
	
								String is_pay = json.getString("is_pay");
								community.setIs_pay(is_pay);

								// optString gives an empty string for a missing key, so these
								// optional payment fields are set only when present and otherwise
								// keep the Community's own value; the getString fields throw
								// JSONException when absent.
								String counter_fee_rate = json
										.optString("counter_fee_rate");
								if (!TextUtils.isEmpty(counter_fee_rate)) {
									community.setCounter_fee_rate(counter_fee_rate);
								}

								String alipay = json.optString("alipay");
								if (!TextUtils.isEmpty(alipay)) {
									community.setAlipay(alipay);
								}
	
								String wxpay = json.optString("wxpay");
								if (!TextUtils.isEmpty(wxpay)) {
									community.setWxpay(wxpay);
								}

								String unionpay = json.optString("unionpay");
								if (!TextUtils.isEmpty(unionpay)) {
									community.setUnionpay(unionpay);
								}

								String longpay = json.optString("longpay");
								if (!TextUtils.isEmpty(longpay)) {
									community.setLongpay(longpay);
								}

								String building_id = json
										.getString("building_id");
								community.setBuilding_id(building_id);

								String unit_number = json
										.getString("unit_number");
								community.setUnit_number(unit_number);


								// Only the DAO is rewritten here, not the displayed list, because
								// the screen finishes right after.
								Cdao.add(community);

							}

						}
						Intent intent = new Intent();
						// Returns the room_id of the row picked earlier, read through location, to
						// the caller with RESULT_OK.
						intent.putExtra("room_id", list.get(location).getRoom_id());
						setResult(RESULT_OK, intent);
						Intent intent1 = new Intent();
						intent1.setAction("shaxinshouye");
						sendBroadcast(intent1, "com.solsano.tyzx.permission.SolsaNoReceiver");

						finish();
					} else {
						ToastUtil.show("没有小区");
					}
				} catch (JSONException  | SQLException e) {

					e.printStackTrace();
				}

			} else if (msg.what == -50) {

				JSONObject jsonObject = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					String state = jsonObject.getInt("state") + "";
					if (state.equals("1")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("return_data");
						if (jsonArray.length() > 0) {
							Cdao.clear();
							// The list is cleared in the same guarded block as the DAO, so the
							// display and the cache are replaced together, for example 3 old rows
							// become the 2 returned ones.
							if (list.size() > 0) {
								list.clear();
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								Community community = new Community();

								String city_id = json.getString("city_id");
								community.setCity_id(city_id);

								String city_name = json
										.getString("city_name");
								community.setCity_name(city_name);

								String community_id = json
										.getString("community_id");
								community.setCommunity_id(community_id);

								String community_name = json
										.getString("community_name");
								community.setCommunity_name(community_name);

								String is_default = json
										.getString("is_default");
								community.setIs_default(is_default);

								String is_real = json.getString("is_real");

								community.setIs_real(is_real);

								String mycommunity_id = json
										.getString("mycommunity_id");
								community.setMycommunity_id(mycommunity_id);

								String room_address = json
										.getString("room_address");
								community.setRoom_address(room_address);

								String room_id = json.getString("room_id");
								community.setRoom_id(room_id);

								String verify_type = json
										.getString("verify_type");
								community.setVerify_type(verify_type);

								String property_id = json
										.getString("property_id");
								community.setProperty_id(property_id);

								String property_full_name = json
										.getString("property_full_name");
								community.setProperty_full_name(property_full_name);


								String is_pay = json.getString("is_pay");
								community.setIs_pay(is_pay);

								String counter_fee_rate = json
										.optString("counter_fee_rate");
								if (!TextUtils.isEmpty(counter_fee_rate)) {
									community.setCounter_fee_rate(counter_fee_rate);
								}

								String alipay = json.optString("alipay");
								if (!TextUtils.isEmpty(alipay)) {
									community.setAlipay(alipay);
								}

								String wxpay = json.optString("wxpay");
								if (!TextUtils.isEmpty(wxpay)) {
									community.setWxpay(wxpay);
								}

								String unionpay = json.optString("unionpay");
								if (!TextUtils.isEmpty(unionpay)) {
									community.setUnionpay(unionpay);
								}

								String longpay = json.optString("longpay");
								if (!TextUtils.isEmpty(longpay)) {
									community.setLongpay(longpay);
								}

								String building_id = json
										.getString("building_id");
								community.setBuilding_id(building_id);

								String unit_number = json
										.getString("unit_number");
								community.setUnit_number(unit_number);


								Cdao.add(community);
								list.add(community);

							}

						}
						// Runs even when the array was empty, which then just redraws the
						// unchanged list.
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.show("没有小区");
					}

				} catch (JSONException | SQLException e) {

					e.printStackTrace();
				}
			}

		};

	};
	/**
	 * Position of the last tapped row; it stays -1 until an item is clicked.
	 */
	int location = -1;

	@Override
	protected void onPause() {
		// Closes the loading dialog when the activity leaves the foreground, so it isn't left
		// showing on a paused screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onPause();
	}
 @Override
 public void showPopwindow(View view) {
	 menuWindow = new Dialog(context, R.style.rectangleDialog);
	 menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 menuWindow.setContentView(view);
	 WindowManager.LayoutParams params = menuWindow.getWindow().getAttributes();
	 WindowManager windowManager = ((Activity) context)
	 .getWindowManager();
	 Display display = windowManager.getDefaultDisplay();
	 params.width = (int) (display.getWidth() * 0.9);
	 params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	 menuWindow.getWindow().setAttributes(params);
	 menuWindow.show();
	}

	/**
	 * Binds each Community to a row showing the city and community, the room address and the
	 * verification state.
	 */
	public class ListViewAdapter extends BaseAdapter {
		ArrayList<Community> list;

		public ListViewAdapter(ArrayList<Community> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The item id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder;
			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// child views are cached in a ViewHoder tag so later binds skip findViewById.
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = LayoutInflater.from(CellList.this).inflate(
						R.layout.my_district_cell_list_item, null);
				hoder.xiaoqu = (TextView) convertView
						.findViewById(R.id.xiaoqu);
				hoder.renzh = (TextView) convertView.findViewById(R.id.renzh);
				hoder.roomNumber = (TextView) convertView
						.findViewById(R.id.address);

				hoder.flag = (ImageView) convertView.findViewById(R.id.flag);

				convertView.setTag(hoder);

			} else {
				hoder = (ViewHoder) convertView.getTag();
			}

			hoder.xiaoqu.setText(list.get(position).getCity_name() + " • "
					+ list.get(position).getCommunity_name());

			// An empty or null room address shows a placeholder text instead.
			if (!TextUtils.isEmpty(list.get(position).getRoom_address())) {
				hoder.roomNumber.setText(list.get(position).getRoom_address());
			} else {
				hoder.roomNumber.setText("暂无房间号");
			}
			// Same "Y" test as the click handler, so the check icon and verified label match the
			// rows that switch without the prompt.
			if (list.get(position).getIs_real().equals("Y")) {
				hoder.flag.setImageResource(R.drawable.dui3);
				hoder.renzh.setText("已认证");

			} else {
				hoder.flag.setImageResource(R.drawable.cuo);
				hoder.renzh.setText("未认证");
			}

			return convertView;
		}

		class ViewHoder {
			TextView xiaoqu, renzh, roomNumber;
			ImageView flag;
		}

	}
}
