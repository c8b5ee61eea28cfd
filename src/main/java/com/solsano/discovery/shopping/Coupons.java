/*
 * Lists the user's coupons for one seller in a pull-to-refresh list, lets the user delete one with
 * a long press, and returns a tapped coupon to the caller. The caller passes seller_id, price and
 * pos, and price decides which coupons are usable. Requests go through Futil.xutils with the
 * shared handler, whose msg.what tag picks the branch: -47 for a list page, -48 for a delete,
 * -10000 for a save token and -205 for using a coupon. Using a coupon takes two steps: a row tap
 * asks for a save token, and that reply calls xutils3, whose success ends the screen with result
 * code -510.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.DBbean.Coupon;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coupons extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,PullToRefreshBase.OnRefreshListener<ScrollView> {
	private ImageView back;
	private PullToRefreshListView lv;
	private PullToRefreshScrollView lv_noorder;
	/**
	 * Shared with Myadapter; pages are appended to it, and it is cleared only on a refresh from
	 * page 0.
	 */
	private List<Coupon> coupons;
	Myadapter adapter;
	/**
	 * A page index, not an offset: xutils sends 15 * start_num, so page 2 asks for items from
	 * offset 30, with per_pager_nums 15.
	 */
	int start_num = 0;
	/**
	 * The row index saved by the last long press; the -48 success branch removes this row.
	 */
	int location;
	private Activity context;
	private int mSeller_id;
	/**
	 * Compared with each coupon's min_user_limit to decide whether it can be used; 0 when the
	 * extra is missing.
	 */
	private double mPrice;
	/**
	 * Sent back unchanged as "pos" in the -510 result; -1 when the extra is missing.
	 */
	private int mPos;
	/**
	 * The coupon last tapped; the -10000 and -205 branches read it.
	 */
	private Coupon mCoupon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupons);
		// initView must run first, because it creates coupons, the adapter and the popup view that
		// xutils and initListerner use.
		initView();
		if (coupons.size() > 0) {
			coupons.clear();
		}
		start_num = 0;
		xutils();
		initListerner();
	}

	private void initView() {
		context = this;
		
		Intent intent = getIntent();
		// A seller_id of 0, the default, makes xutils refuse to load and show an error toast.
		mSeller_id = intent.getIntExtra("seller_id",0);
		mPrice = intent.getDoubleExtra("price", 0);
		mPos = intent.getIntExtra("pos", -1);
		back = (ImageView) findViewById(R.id.back);
		lv = (PullToRefreshListView) findViewById(R.id.listview);
		// lv_noorder is the empty-state view. It stays hidden until page 0 comes back with state
		// 0, and has its own pull-to-refresh, handled by onRefresh.
		lv_noorder = (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
		lv_noorder.setVisibility(View.GONE);
		// BOTH enables pull-down, which reloads page 0, and pull-up, which asks for the next page.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		coupons = new ArrayList<Coupon>();
		adapter = new Myadapter(context, coupons);
		lv.setAdapter(adapter);
		// The delete-confirmation popup content, inflated once and reused for each long press.
		view = LayoutInflater.from(context).inflate(R.layout.delect_coupon,
				null);
	}

	private void initListerner() {
		view.findViewById(R.id.coupon_yes).setOnClickListener(this);
		view.findViewById(R.id.coupon_cancle).setOnClickListener(this);
		back.setOnClickListener(this);
		lv.setOnRefreshListener(this);
		lv_noorder.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.coupon_cancle:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				// Cancel also sets isShow, so later long presses reuse menuWindow through show().
				isShow = true;
			}
			break;
		case R.id.coupon_yes:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				isShow = true;
			}
			// coupon_id was set by the long press that opened the popup.
			xutils1(coupon_id);
			break;
		default:
			break;
		}

	}

	/**
	 * Asks for coupon_id to be deleted; the reply is matched in the -48 branch. The id is the
	 * row's "coupon_id" field (getMcoupon_id), not its mcoupon_id.
	 */
	public void xutils1(String coupon_id) {
		if (!Futil.isNetworkConnected()&& !TextUtils.isEmpty(coupon_id)) {
			ToastUtil.show("无网络");
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "coupon", "coupon_del");
			maps.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			maps.put("coupon_id", coupon_id);
			Futil.xutils("https://api.coupon-service.example/", maps, handler, -48);
		}
	}
	/**
	 * The -10000 branch calls this with is_used "P" and the token from that reply; the result is
	 * matched in the -205 branch.
	 */
	public void xutils3(String coupon_id,String is_used,String save_token) {
		if (!Futil.isNetworkConnected()&& !TextUtils.isEmpty(coupon_id)) {
			ToastUtil.show("无网络");
		} else {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "coupon", "use_my_coupon");
			maps.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			maps.put("mcoupon_id", coupon_id);
			maps.put("is_used", is_used);
			maps.put("save_token", save_token);
			Futil.xutils("https://api.coupon-service.example/", maps, handler, -205);
		}
	}
	boolean isShow;
	View view;
	TextView content;

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void xutils() {
		// A bad seller id is reported before the network is checked.
		if(mSeller_id!=0){
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<String, String>();
			Encrypt.setMap(maps, "ml_api", "coupon", "coupon_list");
			maps.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			maps.put("seller_id", String.valueOf(mSeller_id));
			maps.put("type", "U");
			maps.put("start_num", 15 * start_num + "");
			try {
				// city_id comes from the first row of CommunitDao's getCalls; on SQLException the
				// request is sent without it.
				maps.put("city_id",  CommunitDao.getInstance(context).getCalls().get(0).getCity_id());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			maps.put("per_pager_nums", 15 + "");
			Futil.xutils("https://api.coupon-service.example/", maps, handler, -47);
			// The -47 branch dismisses this dialog.
			dialog.show();
			}else {
				ToastUtil.show("无网络");
				lv.onRefreshComplete();
				lv_noorder.onRefreshComplete();
				// A pull-up sent nothing, so its page is asked for again next time.
				if (start_num > 0) {
					start_num--;
				}
			}
		}else{
			ToastUtil.show("商家ID错误");
			// The refresh indicators are stopped here too, so a pull does not keep spinning.
			lv.onRefreshComplete();
			lv_noorder.onRefreshComplete();
		}
	}

	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// A page reply stops both refresh indicators and the dialog first, whatever its state.
			if (msg.what == -47) {
				lv.onRefreshComplete();
				lv_noorder.onRefreshComplete();
				dialog.dismiss();
				JSONObject json = (JSONObject) msg.obj;
				try {
					String state = json.getInt("state") + "";
					if (state.equals("1")) {
						lv.setVisibility(View.VISIBLE);
						lv_noorder.setVisibility(View.GONE);
						JSONArray array = json.getJSONArray("return_data");
						// Items are appended, so pull-up pages accumulate. The item's "coupon_id"
						// goes to Mcoupon_id and its "mcoupon_id" to Mymcoupon_id.
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.getJSONObject(i);
							Coupon cp = new Coupon();
							cp.setCoupon_name(item.getString("coupon_name"));
							cp.setCollar_time(item.getString("collar_time"));
							cp.setCoupon_amount(item.getString("coupon_amount"));
							cp.setCoupon_type(item.getString("coupon_type"));
							cp.setDeadline(item.getString("deadline"));
							cp.setIs_expires(item.getString("is_expires"));
							cp.setIs_used(item.getString("is_used"));
							cp.setMcoupon_id(item.getString("coupon_id"));
							cp.setMin_user_limit(item
									.getString("min_user_limit"));
							cp.setMymcoupon_id(item.getString("mcoupon_id"));
							coupons.add(cp);

						}
						adapter.notifyDataSetChanged();

					} else if (state.equals("0")) {
						// State 0 means no items. On page 0, the empty view replaces the list. On
						// a later page, the list stays and start_num steps back; for example, a
						// pull-up from 1 to 2 that finds nothing returns to 1, so the next pull-up
						// asks for page 2 again.
						if (start_num == 0) {// 页面没有数据
							lv.setVisibility(View.GONE);
							lv_noorder.setVisibility(View.VISIBLE);
						} else {// 不是第一页了就不消失
							if (start_num > 0) {
								start_num--;
							} else {
								start_num = 0;
							}
							ToastUtil.show(json.getString("return_data"));
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (msg.what == -205) {
			dialog.dismiss();
			JSONObject obj = (JSONObject) msg.obj;
			String s = obj.optString("state");
			// On success, the mcoupon id, amount and pos go back with result code -510 rather than
			// RESULT_OK, and the screen closes.
			if (s.equals("1")) {
				Intent intent = new Intent();
				intent.putExtra("coupon_id", mCoupon.getMymcoupon_id());
				intent.putExtra("coupon_amount", mCoupon.getCoupon_amount());
				intent.putExtra("pos",mPos);
				setResult(-510, intent);
				finish();
			} else if (s.equals("0")) {
				String s1 = obj.optString("return_data");
				ToastUtil.show(s1);

			}
		}else if (msg.what == -48) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					// A missing or non-numeric state throws JSONException, which is only logged.
					if((json.getInt("state")+"").equals("1")){
						ToastUtil.show(json.getString("return_data"));
						// location must still point at the long-pressed row; the list is not
						// reloaded after a delete.
						coupons.remove(location);
						adapter.notifyDataSetChanged();
						}else{
							ToastUtil.show(json.getString("return_data"));
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}else if (msg.what ==-10000) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// The token feeds use_my_coupon for mCoupon, so mCoupon must still be the
					// coupon tapped when the token was requested. If state is not 1, the attempt
					// ends with the server's message.
					if(obj.getString("state").equals("1")){
						JSONObject js = obj.getJSONObject("return_data");
						String token = js.getString("save_token");
						xutils3(mCoupon.getMymcoupon_id(),"P",token);
					}else{
						dialog.dismiss();
						ToastUtil.show(obj.optString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing before the request lets page 0 replace the list, and the adapter is told at
		// once because it reads the same list.
		if (coupons.size() > 0) {
			coupons.clear();
			adapter.notifyDataSetChanged();
		}
		start_num = 0;
		xutils();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances the page before asking; xutils or a state 0 reply steps it back if nothing
		// comes.
		start_num++;
		xutils();

	}

	class Myadapter extends BaseAdapter {
		List<Coupon> coupons;

		private Context mContext;

		public Myadapter(Context context, List<Coupon> coupons) {
			this.coupons = coupons;
			mContext = context;
		}

		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return coupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Views are looked up once per inflated row and reused through the tag when the list
			// recycles the row.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.coupon_item, parent, false);
				vh.coupon_amount = (TextView) convertView
						.findViewById(R.id.tv_Preferential_amount);// 优惠券金额
				vh.min_user_limit = (TextView) convertView
						.findViewById(R.id.tv_money_available);// 满多少可用
				vh.expiration = (TextView) convertView
						.findViewById(R.id.tv_Term_of_validity);// 有效期限
				vh.lil = (LinearLayout) convertView.findViewById(R.id.lil);// 条形背景
				vh.name = (TextView) convertView
						.findViewById(R.id.tv_Coupon_name);// 优惠券名字
				vh.symbol = (TextView) convertView
						.findViewById(R.id.tv_Symbol);// 金额符号
				vh.mImageView = (ImageView) convertView
						.findViewById(R.id.shixiao);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			final Coupon cp = coupons.get(position);
			vh.name.setText(cp.getCoupon_name());
			vh.coupon_amount.setText(cp.getCoupon_amount());
			String max =cp.getMin_user_limit();
			vh.min_user_limit.setText("满"+max+"可用");
			// min_user_limit must be numeric, since Double.parseDouble throws on anything else.
			double v = Double.parseDouble(max);
			// For example, with mPrice 80: a limit of "100" shows grey text with "该优惠券满100可用"; a
			// limit of "50" shows a red amount and validity dates if the coupon is unused and not
			// expired, and grey text with the stamp image if it is expired or used.
			if(mPrice >= v){
            if (cp.getIs_used().equals("N")) {
        		
        			if (cp.getIs_expires().equals("Y")) {
        				vh.mImageView.setVisibility(View.VISIBLE);
        				vh.symbol.setTextColor(Color.rgb(79, 79, 79));
        				vh.coupon_amount.setTextColor(Color.rgb(79, 79, 79));
        				vh.expiration.setText("已过期有效期限"+ cp.getCollar_time()+ "-"+ cp.getDeadline());
        			} else {
        				vh.mImageView.setVisibility(View.GONE);
        				vh.symbol.setTextColor(Color.RED);
        				vh.coupon_amount.setTextColor(Color.RED);
        				vh.expiration.setText("有效期限"+ cp.getCollar_time()+ "-"	+ cp.getDeadline());
        			}
            
            }else{
            	vh.mImageView.setVisibility(View.VISIBLE);
				vh.expiration.setText("该优惠券已使用");
				vh.symbol.setTextColor(Color.rgb(79, 79, 79));
				vh.coupon_amount.setTextColor(Color.rgb(79, 79, 79));
            }
			}else{
				vh.expiration.setText("该优惠券满"+max+"可用");
				vh.symbol.setTextColor(Color.rgb(79, 79, 79));
				vh.coupon_amount.setTextColor(Color.rgb(79, 79, 79));
			}
			
			// A tap runs the checks in order (used, expired, limit) and only then asks for a save
			// token; the reply continues in the -10000 branch.
			vh.lil.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// mCoupon is set before the checks, so a rejected tap still replaces it.
					mCoupon = coupons.get(position);
					if (mCoupon.getIs_used().equals("N")) {
						if (mCoupon.getIs_expires().equals("N")) {
							String max =mCoupon.getMin_user_limit();
							double v1 = Double.parseDouble(max);
							if(mPrice >= v1){
							getSave_Token(handler);
							dialog.show();
							}else{ToastUtil.show("该优惠券满"+max+"可用");}
						} else {
							ToastUtil.show("该优惠券已到期");
						}
					}else{
						ToastUtil.show("该优惠券已使用");
					}
				}
			});
			// A long press opens the delete popup and records the coupon_id and row for
			// coupon_yes. Returning true consumes the long press, so the tap listener does not
			// also fire.
			vh.lil.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (!isShow) {
						showPopwindow(view);
						isShow = true;
					} else {
						menuWindow.show();
					}
					coupon_id = coupons.get(position).getMcoupon_id();
					location = position;
					return true;
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView coupon_amount;
			TextView min_user_limit;
			TextView expiration;
			TextView name;
			LinearLayout lil;
			TextView symbol;
			ImageView mImageView;
		}
	}
	/**
	 * Set by the last long press and read when coupon_yes is pressed.
	 */
	String coupon_id;

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (coupons.size() > 0) {
			coupons.clear();
		}
		start_num = 0;
		xutils();
	}
}
