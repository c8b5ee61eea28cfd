/*
 * Shows a bill screen with two swipeable pages, unpaid bills and paid bills, each a
 * pull-to-refresh list with its own data list and adapter. The intent's "from" string picks the
 * bill type code and the title, and "tag" picks the starting page. onCreate fires xutils for
 * unpaid bills and xutils1 for paid bills, and one Handler parses each JSON reply by its what code
 * (-52 or -53) into Bill_data rows appended to BillDatas1 or BillDatas2. Pulling down clears a
 * list and restarts at offset 0, while pulling up advances that list's page counter and appends
 * the next 15 rows. The paid page adds a start/end date filter and an empty-state view, and
 * picking another room through CellList reloads both lists.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.WuyeListAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Bill_content;
import com.solsano.bean.bean.Bill_data;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.datepicker.DateTimePickDialogUtil2;
import com.solsano.my.district.CellList;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageLoader;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物业账单
 */
public class WuyeBillListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context context;
	private ViewPager viewPager;
	private List<View> views;
	private PagerAdapter pagerAdapter;
	private TextView textView1, textView2, mTitle;
	private View view1, view2;
	private ImageView back;

	private View list_View1, list_View2;
	private PullToRefreshListView listView1, listView2;
	private PullToRefreshScrollView lv_noorder;

	private String bills_type;
	/**
	 * adapter1 wraps BillDatas1 and adapter2 wraps BillDatas2 (see init); the code only changes
	 * those lists in place and then calls notifyDataSetChanged, so both lists keep their identity
	 * for the activity's life.
	 */
	WuyeListAdapter adapter1, adapter2;
	TextView name, address;
	ImageView icon;

	String room_id;
	/**
	 * Page counters for the unpaid and paid lists; each request sends counter * 15 as its offset,
	 * and every full reload sets its counter back to 0.
	 */
	int start_num1 = 0, start_num2 = 0;
	// 未交账单，已交账单数据集合
	List<Bill_data> BillDatas1 = new ArrayList<Bill_data>();
	List<Bill_data> BillDatas2 = new ArrayList<Bill_data>();
	/**
	 * Read by onResume so the tab highlight matches the page after returning to this screen.
	 */
	int location = 0;// 用来记住当前选中的viewpager位置
	CommunitDao Cdao;
	/**
	 * Filled from the first stored community row in init; its room id is the default room for both
	 * requests.
	 */
	Community comun;
	// 初始显示的页面
	private int tag;
	// 是否只筛选当月账单
	private boolean currentMonthOnly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuyebill_list_activity);
		// 获取提示框
		mMyDialog = DialogUtils.GetDialog(this);

		// 这里用来记录tag，让待交账单和已交账单跳到指定页面
		Intent intent = getIntent();
		// 0 opens the unpaid page and 1 the paid page, since views holds list_View1 then
		// list_View2.
		tag = intent.getIntExtra("tag", 0);
		// Must run before initTitle, because xutils reads mFirst and mLast when currentMonthOnly
		// is set.
		initDate();
		String from = intent.getStringExtra("from");
		// Runs before initTitle so bills_type is set before the first requests; if "from" is null
		// or empty, bills_type stays null.
		chageQuest(from);
		// Must run before initTitle: it finds mTitle and the lists and sets room_id, all of which
		// initTitle and the requests use.
		init();
		initTitle(from);
		setListener();
	}

	/** 设置会请求中使用的日期 */
	private void initDate() {
		// 这里获取到的是当前月份的起始、终止时间
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 0);
		c.set(Calendar.DAY_OF_MONTH, 1);// 获取当前月第一天
		mFirst = dateFormat.format(c.getTime());

		Calendar ca = Calendar.getInstance();
		// getActualMaximum gives the real length of this month, e.g. 28 for February in a non-leap
		// year, so mLast ends in -28.
		ca.set(Calendar.DAY_OF_MONTH, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
		mLast = dateFormat.format(ca.getTime());
	}

	/**
	 * Maps the caller's label to the bills_type sent to the server; "本月到期账单" and any unknown label
	 * both map to "0".
	 */
	private void chageQuest(String string) {
		if (!TextUtils.isEmpty(string)) {
			switch (string) {
			case "物业账单":
				bills_type = "1";
				break;
			case "停车费":
				bills_type = "5";
				break;
			case "服务费":
				bills_type = "7";
				break;
			case "取暖费":
				bills_type = "8";
				break;
			case "本月到期账单":
				// 这里标示0，到后面用来单独筛选本月的账单
				bills_type = "0";
				break;
			default:
				bills_type = "0";
				break;
			}
		}
	}

	/**
	 * 根据从别的地方传递过来的字段设置当前页面标题
	 * 
	 */
	private void initTitle(String s) {
		// currentMonthOnly only affects xutils (unpaid bills); xutils1 always filters by the paid
		// page's date fields instead.
		if (!TextUtils.isEmpty(s) && s.equals("本月到期账单")) {
			// 将当前月是否账单定位为true便于筛选本月的账单
			currentMonthOnly = true;
			mTitle.setText("本月到期账单");
		} else {
			currentMonthOnly = false;
			mTitle.setText(s);
		}
		// Both pages load at once; the dialog is shown only when online, since the offline path of
		// each request just shows a toast.
		xutils();
		xutils1();
		if (Futil.isNetworkConnected()) {
			mMyDialog.show();
		}
	}

	private void setListener() {
		back.setOnClickListener(this);
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item position is one higher than the data index because the pull-to-refresh
				// list puts its header row at position 0, hence position - 1.
				startActivity(
						new Intent(context, BillDetailActivity.class).putExtra(
								"Bill_data", BillDatas1.get(position - 1)));
			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(
						new Intent(context, BillDetail2Activity.class).putExtra(
								"Bill_data", BillDatas2.get(position - 1)));
			}
		});
		findViewById(R.id.select_cummon).setOnClickListener(this);
	}

	private void init() {
		context = this;
		Cdao = new CommunitDao(this);
		try {
			// Uses the first stored community; if the query throws, room_id stays null and is sent
			// as null.
			comun = Cdao.getCalls().get(0);
			room_id = comun.getRoom_id();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		// Yesterday's date: 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits in an int.
		initEndDateTime1 = dateFormat.format(new Date(System
				.currentTimeMillis() - 1000 * 60 * 60 * 24));
		initEndDateTime2 = dateFormat.format(new Date(System
				.currentTimeMillis()));
		icon = (ImageView) findViewById(R.id.imageView1);
		String url = SharedPreUtils.getString("avatar", "", context);
		icon.setTag(url);
		Log.d("TAG", url);
		ImageLoader.getImageLoader().showImageView(icon, url, context);
		name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The names are crossed: textView2 holds the R.id.textView1 label (unpaid tab) and
		// textView1 holds R.id.textView2 (paid tab), which is why page 0 turns textView2 green.
		textView2 = (TextView) findViewById(R.id.textView1);
		textView1 = (TextView) findViewById(R.id.textView2);
		mTitle = (TextView) findViewById(R.id.title);
		// Starting colors match the page 0 highlight that setVisible(0) would apply.
		textView2.setTextColor(Color.parseColor("#009248"));
		textView1.setTextColor(Color.parseColor("#000000"));
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		back = (ImageView) findViewById(R.id.back);

		views = new ArrayList<View>();
		list_View1 = LayoutInflater.from(context).inflate(
				R.layout.activity_view1, null);
		listView1 = (PullToRefreshListView) list_View1
				.findViewById(R.id.listView);
		listView1.setMode(PullToRefreshBase.Mode.BOTH);
		listView1.setOnRefreshListener(this);
		list_View2 = LayoutInflater.from(context).inflate(
				R.layout.activity_view3, null);
		list_View2.findViewById(R.id.button).setOnClickListener(this);
		list_View2.findViewById(R.id.start_time).setOnClickListener(this);
		list_View2.findViewById(R.id.end_time).setOnClickListener(this);
		tv_start = (TextView) list_View2.findViewById(R.id.start);
		tv_end = (TextView) list_View2.findViewById(R.id.end);
		// The labels show yesterday and today, but start_time and end_time stay "0" until the
		// search button copies these labels into them.
		tv_start.setText(initEndDateTime1);
		tv_end.setText(initEndDateTime2);
		listView2 = (PullToRefreshListView) list_View2
				.findViewById(R.id.listView);
		lv_noorder = (PullToRefreshScrollView) list_View2
				.findViewById(R.id.lv_noorder);
		// Hidden until a paid-bill reply returns no rows for the first page.
		lv_noorder.setVisibility(View.GONE);
		lv_noorder
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pulling the empty view retries from offset 0.
						start_num2 = 0;
						xutils1();
					}
				});
		listView2.setMode(PullToRefreshBase.Mode.BOTH);
		listView2.setOnRefreshListener(this);

		adapter1 = new WuyeListAdapter(BillDatas1, context);
		listView1.setAdapter(adapter1);
		adapter2 = new WuyeListAdapter(BillDatas2, context);
		listView2.setAdapter(adapter2);
		
		views.add(list_View1);
		views.add(list_View2);
		// Pages are the two prebuilt views; instantiateItem returns the view itself, so
		// isViewFromObject can compare by identity.
		pagerAdapter = new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(views.get(position));
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return views.size();
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the tab labels, underline and location in step when the user swipes.
				setVisible(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// 直接到tag指定得页面
		viewPager.setCurrentItem(tag);
	}

	/**
	 * 根据当前页面的ID设置viewpager
	 * 
	 */
	public void setVisible(int position) {
		// Calling setCurrentItem here triggers onPageSelected and so setVisible again, but the
		// repeat ends because selecting the page already shown does not fire onPageSelected again.
		if (position == 0) {
			viewPager.setCurrentItem(0);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.INVISIBLE);
			textView2.setTextColor(Color.parseColor("#009248"));
			textView1.setTextColor(Color.parseColor("#000000"));
			location = 0;
		} else if (position == 1) {
			viewPager.setCurrentItem(1);
			view2.setVisibility(View.VISIBLE);
			view1.setVisibility(View.INVISIBLE);
			textView1.setTextColor(Color.parseColor("#009248"));
			textView2.setTextColor(Color.parseColor("#000000"));
			location = 1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.textView1:
			setVisible(0);
			break;
		case R.id.textView2:
			setVisible(1);
			break;
		case R.id.button:
			// The search button reads the chosen dates, empties the paid list and reloads it from
			// offset 0.
			start_time = tv_start.getText().toString();
			end_time = tv_end.getText().toString();
			if (BillDatas2.size()>0) {
				BillDatas2.clear();
				adapter2.notifyDataSetChanged();
			}
			start_num2 = 0;
			xutils1();
			break;
		case R.id.start_time:
			// The picker opens on yesterday's date and writes its choice into tv_start.
			DateTimePickDialogUtil2 dateTimePicKDialog1 = new DateTimePickDialogUtil2(
					this,initEndDateTime1);
			dateTimePicKDialog1.dateTimePicKDialog(tv_start);
			break;
		case R.id.end_time:
			DateTimePickDialogUtil2 dateTimePicKDialog2 = new DateTimePickDialogUtil2(
					this,initEndDateTime2);
			dateTimePicKDialog2.dateTimePicKDialog(tv_end);
			break;
		case R.id.select_cummon:
			// Request code 101 is the one onActivityResult checks to take the new room_id.
			startActivityForResult(new Intent(context, CellList.class).putExtra(
					"flag", "1").putExtra("tag", 519), 101);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void onResume() {
		// Restores the highlight for the page that was last selected.
		setVisible(location);
		super.onResume();
	}

	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "bill", "bill_list");
			maps.put("user_id", SharedPreUtils.getString("member_id", "",
					context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "",
					context));
			maps.put("bill[bills_type]", bills_type);// ( String, 账单类型 )
			maps.put("bill[room_id]", room_id);// ( String, 房屋id )
			// N表示未缴账单,Y表示已缴账单
			maps.put("bill[is_paid]", "N");
			// Sends the month bounds from initDate only for the "本月到期账单" entry.
			if (currentMonthOnly) {
				// 开始日期 (若有则仅取出限定日期的账单)
				maps.put("bill[start_time]", mFirst);
				// 结束日期 (若有开始日期才有结束日期)
				maps.put("bill[end_time]", mLast);
			}
			// Offset is page * 15, e.g. start_num1 = 2 gives "30".
			maps.put("start_num", start_num1 * 15 + "");// ( Int, 开始位置 )
			maps.put("per_pager_nums", "15");// ( Int, 每页条数 )
			String s = maps.toString();
			Log.d("qing", s);
			// What code -52 sends the reply to the unpaid branch of handler.
			Futil.xutils("https://api.billing.example/", maps, handler, -52);
		} else {
			// Offline: stop the refresh spinner so the list does not stay in its loading state.
			listView1.onRefreshComplete();
			ToastUtil.show("无网络");
		}
	}

	public void xutils1() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "bill", "bill_list");
			maps.put("user_id", SharedPreUtils.getString("member_id", "",
					context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "",
					context));
			maps.put("bill[bills_type]", bills_type);// ( String, 账单类型 )
			maps.put("bill[room_id]", room_id);// ( String, 房屋id )
			// N表示未缴账单,Y表示已缴账单
			maps.put("bill[is_paid]", "Y");
			// 开始日期 (若有则仅取出限定日期的账单)
			maps.put("bill[start_time]", start_time);
			// 结束日期 (若有开始日期才有结束日期)
			maps.put("bill[end_time]", end_time);

			maps.put("start_num", start_num2 * 15 + "");// ( Int, 开始位置 )
			maps.put("per_pager_nums", "15");// ( Int, 每页条数 )
			String s = maps.toString();
			Log.d("qing", s);
			// What code -53 sends the reply to the paid branch of handler.
			Futil.xutils("https://api.billing.example/", maps, handler, -53);
		} else {
			listView2.onRefreshComplete();
			lv_noorder.onRefreshComplete();
			ToastUtil.show("无网络");
		}
	}

	String initEndDateTime1, initEndDateTime2;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	String start_time = "0", end_time = "0";
	TextView tv_start, tv_end;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Unpaid reply: the header name and address come from room_data, and each bill also
			// copies the room and community fields so the detail screen has them.
			if (msg.what == -52) {
				listView1.onRefreshComplete();
				JSONObject json = (JSONObject) msg.obj;
				try {
					// state is read as an int and compared as the string "1".
					String state = json.getInt("state") + "";
					System.out.println(json.toString());
					if (state.equals("1")) {
						JSONObject data = json.getJSONObject("return_data");
						JSONObject room = data.getJSONObject("room_data");
						name.setText(room.getString("owner_name"));
						address.setText(room.getString("room_address"));
						JSONArray bill_data = data.getJSONArray("bill_data");
						// An empty array leaves the current rows in place and only shows a toast,
						// so a pull-up past the last page adds nothing.
						if (bill_data.length() > 0) {
							for (int i = 0; i < bill_data.length(); i++) {
								JSONObject item = bill_data.getJSONObject(i);
								Bill_data bill = new Bill_data();
								bill.setProperty_id(room
										.getString("property_id"));
								bill.setProperty_full_name(room
										.getString("property_full_name"));
								bill.setCommunity_id(room
										.getString("community_id"));
								bill.setCommunity_name(room
										.getString("community_name"));
								bill.setRoom_address(room
										.getString("room_address"));
								bill.setOwner_name(room
										.getString("owner_name"));
								bill.setBuilding_area(room
										.getString("building_area"));
								// optString yields "" when the key is missing, so is_pay_all is
								// set only when the server sends it.
								String is_pay_all = room.optString("is_pay_all");
								if (!TextUtils.isEmpty(is_pay_all)) {
									bill.setIs_pay_all(is_pay_all);
								}

								bill.setBills_id(item.getString("bills_id"));
								bill.setBill_no(item.getString("bill_no"));
								bill.setBill_name(item.getString("bill_name"));
								bill.setBill_data(item.getString("bill_data"));
								bill.setAmount(item.getString("amount"));
								bill.setIs_paid(item.getString("is_paid"));
								bill.setPaid_time(item.getString("paid_time"));
								bill.setPay_type(item.getString("pay_type"));

								List<Bill_content> bills = new ArrayList<Bill_content>();
								JSONArray contents = item
										.getJSONArray("bill_content");
								// Each bill's bill_content array becomes its list of cost items.
								for (int j = 0; j < contents.length(); j++) {
									JSONObject it = contents.getJSONObject(j);

									Bill_content content = new Bill_content();
									content.setCost_data(it
											.getString("cost_data"));
									content.setCost_name(it
											.getString("cost_name"));
									content.setCost_fee(it
											.getString("cost_fee"));
									content.setExpire_data(it
											.getString("expire_data"));

									bills.add(content);
								}
								bill.setBill_contents(bills);
								BillDatas1.add(bill);
							}
							adapter1.notifyDataSetChanged();
						} else {
							ToastUtil.show("没有更多数据");
						}
					} else {
						// On a failed state return_data is read as a string and shown as the
						// message.
						ToastUtil.show(json.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -53) {
				// Only this branch dismisses the dialog shown by initTitle.
				mMyDialog.dismiss();
				listView2.onRefreshComplete();
				lv_noorder.onRefreshComplete();
				JSONObject json = (JSONObject) msg.obj;
				try {
					String state = json.getInt("state") + "";
					System.out.println(json.toString());
					if (state.equals("1")) {
						JSONObject data = json.getJSONObject("return_data");
						JSONObject room = data.getJSONObject("room_data");
						String owner_name = room.getString("owner_name");
						name.setText(owner_name);
						String room_address = room.getString("room_address");
						String building_area = room.getString("building_area");
						address.setText(room_address);
						JSONArray bill_data = data.getJSONArray("bill_data");
						if (bill_data.length() > 0) {
							// Rows arrived: show the list and hide the empty view.
							lv_noorder.setVisibility(View.GONE);
							listView2.setVisibility(View.VISIBLE);
							for (int i = 0; i < bill_data.length(); i++) {
								JSONObject item = bill_data.getJSONObject(i);
								Bill_data bill = new Bill_data();
								// Unlike the unpaid branch, only address, area and owner name are
								// copied from the room here.
								bill.setRoom_address(room_address);
								bill.setBuilding_area(building_area);
								bill.setOwner_name(owner_name);
								String is_pay_all = room.optString("is_pay_all");
								if (!TextUtils.isEmpty(is_pay_all)) {
									bill.setIs_pay_all(is_pay_all);
								}
								bill.setBills_id(item.getString("bills_id"));
								bill.setBill_no(item.getString("bill_no"));
								bill.setBill_name(item.getString("bill_name"));
								bill.setBill_data(item.getString("bill_data"));
								bill.setAmount(item.getString("amount"));
								bill.setIs_paid(item.getString("is_paid"));
								bill.setPaid_time(item.getString("paid_time"));
								bill.setPay_type(item.getString("pay_type"));
								List<Bill_content> bills = new ArrayList<Bill_content>();
								JSONArray contents = item
										.getJSONArray("bill_content");
								for (int j = 0; j < contents.length(); j++) {
									JSONObject it = contents.getJSONObject(j);

									Bill_content content = new Bill_content();
									content.setCost_data(it
											.getString("cost_data"));
									content.setCost_name(it
											.getString("cost_name"));
									content.setCost_fee(it
											.getString("cost_fee"));
									content.setExpire_data(it
											.getString("expire_data"));

									bills.add(content);
								}
								bill.setBill_contents(bills);
								BillDatas2.add(bill);
							}
							adapter2.notifyDataSetChanged();
						} else {
							// No rows: after page 0 just show a toast; on page 0 swap the list for
							// the empty view.
							if (start_num2 > 0) {
								ToastUtil.show("没有账单数据");
							} else {
								lv_noorder.setVisibility(View.VISIBLE);
								listView2.setVisibility(View.GONE);

							}

						}
					} else {
						// A failed state is handled like an empty result, based on the current
						// page counter.
						if (start_num2 > 0) {
							ToastUtil.show("没有账单数据");
						} else {
							lv_noorder.setVisibility(View.VISIBLE);
							listView2.setVisibility(View.GONE);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads only the page being shown, clearing its rows first so the reply does
		// not append to stale data.
		if (viewPager.getCurrentItem() == 0) {
			if (BillDatas1.size()>0) {
				BillDatas1.clear();
				adapter1.notifyDataSetChanged();
			}
			start_num1 = 0;
			xutils();
		} else {
			if (BillDatas2.size()>0) {
				BillDatas2.clear();
				adapter2.notifyDataSetChanged();
			}
			start_num2 = 0;
			xutils1();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (viewPager.getCurrentItem() == 0) {
			// Pull-up asks for the next page, e.g. after one page start_num1 becomes 1 and the
			// offset sent is 15.
			start_num1++;
			xutils();
		} else {
			start_num2++;
			xutils1();
		}
	}

	private MyDialog mMyDialog;
	// 本月最开始的一天与最后一天
	private String mFirst = "0", mLast;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new room from CellList resets both lists and page counters and reloads both pages for
		// that room.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			room_id = data.getStringExtra("room_id");
			if (BillDatas1.size()>0) {
				BillDatas1.clear();
				adapter1.notifyDataSetChanged();
			}
			start_num1 = 0;
			xutils();
			if (BillDatas2.size()>0) {
				BillDatas2.clear();
				adapter2.notifyDataSetChanged();
			}
			start_num2=0;
			xutils1();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
