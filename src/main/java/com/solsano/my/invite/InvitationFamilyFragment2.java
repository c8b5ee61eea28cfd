/*
 * Lists invited family members as "name  phone" lines. It reloads from user family_list whenever
 * the fragment resumes or becomes visible in a pager, and each reply clears and refills the same
 * adapter.
 */
package com.solsano.my.invite;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solsano.control.Futil;
import com.solsano.tyzx.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的家人：user/family_list 列出已邀请的家人，每次显示时刷新
 */
public class InvitationFamilyFragment2 extends Fragment {
	private ArrayAdapter<String> mAdapter;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// There is no placeholder row here: a missing or non-array return_data leaves the list
			// empty.
			JSONArray rows = ((JSONObject) msg.obj).optJSONArray("return_data");
			mAdapter.clear();
			for (int i = 0; rows != null && i < rows.length(); i++) {
				JSONObject o = rows.optJSONObject(i);
				mAdapter.add(o.optString("true_name") + "  " + o.optString("mobile_phone"));
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_invitation_family2, container, false);
		mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
		((ListView) view.findViewById(R.id.listview)).setAdapter(mAdapter);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can run before onCreateView, while mAdapter is still null. The null
		// check stops load from sending a request whose reply would then reach a null adapter.
		if (isVisibleToUser && mAdapter != null) {
			load();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		load();
	}

	private void load() {
		// Reuses the parameter builder from InvitationFamilyFragment1, so both screens send the
		// same session fields.
		Futil.xutils("https://api.app.example/", InvitationFamilyFragment1.map(getContext(), "family_list"), handler, -1);
	}
}
