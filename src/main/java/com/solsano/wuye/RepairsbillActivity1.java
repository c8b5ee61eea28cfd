/*
 * Lists the user's repair requests with pull-down refresh and pull-up paging. start_num counts
 * pages of 10 and is turned into the offset sent to repair/repair_list. The handler replaces the
 * list on page 0, appends otherwise, and steps the page back when a load fails or returns nothing.
 * Row buttons in the adapter call back here: cancel opens the detail screen, call dials the
 * assigned worker, accept opens YanshouActivity, and delete fetches a save token, sends
 * repair/repair_del and then reloads from page 0.
 */
package com.solsano.wuye;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.PraseAdapter2;
import com.solsano.bean.BaoXiuBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的报修：repair/repair_list 分页列出自己的报修单；每单按状态给出取消、联系师傅、验收付款或删除，
 * 点击进入RepairInfoActivity1
 */
public class RepairsbillActivity1 extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		PraseAdapter2.ZhuangTaiClick {
	private PullToRefreshListView listView;
	private List<BaoXiuBean.ReturnDataBean.RepairDataBean> Repairbills = new ArrayList<BaoXiuBean.ReturnDataBean.RepairDataBean>();
	private PraseAdapter2 adapter;
	/**
	 * Zero-based page index, not an offset: page 2 is sent as start_num "20".
	 */
	private int start_num = 0;
	/**
	 * Repair id held between the delete click and the token reply that sends the delete request.
	 */
	private String delete_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repairsbill_activity1);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		adapter = new PraseAdapter2(Repairbills, this);
		adapter.setDingDanOnClick(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 0 on every resume, so returning from the detail or acceptance screen shows
		// fresh statuses.
		start_num = 0;
		xutils();
	}

	private void xutils() {
		if (!Futil.isNetworkConnected()) {
			ToastUtil.show("无网络");
			// Ends the spinner even when no request is sent; otherwise the pull gesture would stay
			// in its loading state.
			listView.onRefreshComplete();
			return;
		}
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
		maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
		maps.put("start_num", start_num * 10 + "");
		maps.put("per_pager_nums", "10");
		Encrypt.setMap(maps, "ml_api", "repair", "repair_list");
		Futil.xutils("https://api.example/", maps, handler, -60);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		start_num = 0;
		xutils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request; the handler steps it back if that page fails or
		// is empty.
		start_num++;
		xutils();
	}

	@Override
	public void quxiaoOnClick(int position) {
		// 取消需要填写原因，在详情页完成
		itemOnClick(position);
	}

	@Override
	public void lianxishifuOnClick(int position) {
		BaoXiuBean.ReturnDataBean.RepairDataBean.RepairdBean repaird = Repairbills.get(position).getRepaird();
		if (repaird == null || TextUtils.isEmpty(repaird.getRepair_master_phone())) {
			ToastUtil.show("暂未分配维修师傅");
			return;
		}
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + repaird.getRepair_master_phone())));
	}

	@Override
	public void yanshoufukuanOnClick(int position) {
		BaoXiuBean.ReturnDataBean.RepairDataBean item = Repairbills.get(position);
		// Acceptance is allowed only once the status text is "已处理"; the price extra is empty when
		// no worker record exists.
		if (!"已处理".equals(item.getRepair_status())) {
			ToastUtil.show("维修完成后才能验收");
			return;
		}
		startActivity(new Intent(this, YanshouActivity.class).putExtra("repair_id", item.getRepair_id())
				.putExtra("price", item.getRepaird() == null ? "" : item.getRepaird().getOwner_cost()));
	}

	@Override
	public void shanchuOnClick(int position) {
		delete_id = Repairbills.get(position).getRepair_id();
		Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), handler, -10000);
	}

	@Override
	public void itemOnClick(int position) {
		startActivity(new Intent(this, RepairInfoActivity1.class).putExtra("repair_id", Repairbills.get(position).getRepair_id()));
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject json = (JSONObject) msg.obj;
			// Branch order matters: a token reply with state "1" is handled here, and any other
			// token reply falls through to the last branch.
			if (msg.what == -10000 && "1".equals(json.optString("state"))) {
				HashMap<String, String> maps = new HashMap<String, String>();
				maps.put("user_id", SharedPreUtils.getString("member_id", "", RepairsbillActivity1.this));
				maps.put("session_key", SharedPreUtils.getString("session_key", "", RepairsbillActivity1.this));
				maps.put("save_token", json.optJSONObject("return_data").optString("save_token"));
				maps.put("repair_id", delete_id);
				Encrypt.setMap(maps, "ml_api", "repair", "repair_del");
				Futil.xutils("https://api.example/", maps, handler, -61);
			} else if (msg.what == -61) {
				ToastUtil.show(json.optString("return_data"));
				start_num = 0;
				xutils();
			} else if (msg.what == -60) {
				listView.onRefreshComplete();
				// A state other than "1", or a reply missing repair_data, counts as a failure, and
				// return_data is then shown as the message.
				BaoXiuBean bean = "1".equals(json.optString("state")) ? BaoXiuBean.objectFromData(json.toString()) : null;
				if (bean == null || bean.getReturn_data() == null || bean.getReturn_data().getRepair_data() == null) {
					if (start_num > 0) {
						start_num--;
					}
					ToastUtil.show(json.optString("return_data"));
					return;
				}
				List<BaoXiuBean.ReturnDataBean.RepairDataBean> list = bean.getReturn_data().getRepair_data();
				// Page 0 replaces the list. A later empty page is undone, and the empty list
				// appended below adds nothing.
				if (start_num == 0) {
					Repairbills.clear();
				} else if (list.isEmpty()) {
					start_num--;
					ToastUtil.show("没有更多数据");
				}
				Repairbills.addAll(list);
				adapter.notifyDataSetChanged();
			} else if (msg.what == -10000) {
				ToastUtil.show("请稍后再试");
			}
		}
	};
}
