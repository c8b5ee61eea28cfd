/*
 * Shows the community activities the user started or joined, in a plain ListView built in code.
 * onCreateView gives the adapter the mData list and sends one activity_list request with is_me Y.
 * The handler refills mData in place from the parsed reply and notifies the adapter. Tapping a row
 * opens DetailsActivity with the row object, its position and a "from" value of "my".
 */
package com.solsano.my.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.solsano.adapter.ActivityAdapter;
import com.solsano.bean.bean.ActivityBean;
import com.solsano.control.Futil;
import com.solsano.discovery.activity.DetailsActivity;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的activity页：我发起或参加的社区活动，点开看详情
 */
public class MyactivityFragment1 extends Fragment {
	/**
	 * This same list object is passed to ActivityAdapter. The handler later refills it in place
	 * and then calls notifyDataSetChanged.
	 */
	private List<ActivityBean.ReturnDataBean> mData = new ArrayList<>();
	private ActivityAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ActivityAdapter(getActivity(), mData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is sent as a Parcelable extra, so this cast only succeeds if
				// ActivityBean.ReturnDataBean implements Parcelable.
				startActivity(new Intent(getActivity(), DetailsActivity.class).putExtra("data", (Parcelable) mData.get(position))
						.putExtra("pos", position).putExtra("from", "my"));
			}
		});
		HashMap<String, String> maps = new HashMap<String, String>();
		Encrypt.setMap(maps, "ml_api", "activity", "activity_list");
		maps.put("user_id", SharedPreUtils.getString("member_id", "", getActivity()));
		maps.put("session_key", SharedPreUtils.getString("session_key", "", getActivity()));
		// Asks for the 全部 category and for up to 100 rows starting at offset 0. There is no paging
		// past that.
		maps.put("subd[type]", "全部");
		maps.put("is_me", "Y");
		maps.put("start_num", "0");
		maps.put("per_pager_nums", "100");
		Futil.xutils("https://api.service.example/", maps, handler, -147);
		return listView;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject object = (JSONObject) msg.obj;
			if (object.optInt("state") == 1) {
				mData.clear();
				// Gson parses the whole reply, and only its return_data list is kept.
				mData.addAll(new Gson().fromJson(object.toString(), ActivityBean.class).getReturn_data());
				adapter.notifyDataSetChanged();
			} else {
				// On a failed state, the server text is passed to Futil for display.
				Futil.showErrorMessage(getActivity(), object.optString("return_data"));
			}
		}
	};
}
