package com.solsano.wuye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.PraseAdapter1;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.wuye.real.RepairBill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的报修：repair/repair_list 分页列出自己的报修单，点击进入RepairInfoActivity1
 */
public class RepairsbillActivity1 extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView listView;
	private List<RepairBill> Repairbills = new ArrayList<RepairBill>();
	private PraseAdapter1 adapter;
	private int start_num = 0;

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
		adapter = new PraseAdapter1(Repairbills, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof RepairBill) {
					startActivity(new Intent(RepairsbillActivity1.this, RepairInfoActivity1.class)
							.putExtra("repair_id", ((RepairBill) item).getRepair_id()));
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		start_num = 0;
		xutils();
	}

	private void xutils() {
		if (!Futil.isNetworkConnected()) {
			ToastUtil.show("无网络");
			listView.onRefreshComplete();
			return;
		}
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
		maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
		maps.put("start_num", start_num * 10 + "");
		maps.put("per_pager_nums", "10");
		Encrypt.setMap(maps, "ml_api", "repair", "repair_list");
		Futil.xutils("http://api.example/", maps, handler, -60);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		start_num = 0;
		xutils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		start_num++;
		xutils();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != -60) {
				return;
			}
			listView.onRefreshComplete();
			JSONObject json = (JSONObject) msg.obj;
			JSONArray array = json.optJSONArray("return_data");
			if (!"1".equals(json.optString("state")) || array == null) {
				if (start_num > 0) {
					start_num--;
				}
				ToastUtil.show(json.optString("return_data"));
				return;
			}
			if (start_num == 0) {
				Repairbills.clear();
			} else if (array.length() == 0) {
				start_num--;
				ToastUtil.show("没有更多数据");
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				RepairBill repair = new RepairBill();
				repair.setRepair_id(obj.optString("repair_id"));
				repair.setRepair_no(obj.optString("repair_no"));
				repair.setRepair_time(obj.optString("post_time"));
				repair.setDescription(obj.optString("description"));
				JSONObject ivv = obj.optJSONObject("ivv_json");
				if (ivv != null) {
					List<String> images = new ArrayList<String>();
					JSONArray a = ivv.optJSONArray("images");
					for (int j = 0; a != null && j < a.length(); j++) {
						images.add(a.optJSONObject(j).optString("images"));
					}
					repair.setImages(images);
					a = ivv.optJSONArray("voice");
					if (a != null && a.length() > 0) {
						repair.setVoice(a.optJSONObject(0).optString("voice"));
						repair.setVoice_time(a.optJSONObject(0).optString("voice_time"));
					}
					a = ivv.optJSONArray("video");
					if (a != null && a.length() > 0) {
						repair.setVideo(a.optJSONObject(0).optString("video"));
						repair.setVideo_img(a.optJSONObject(0).optString("video_img"));
					}
				}
				Repairbills.add(repair);
			}
			adapter.notifyDataSetChanged();
		}
	};
}
