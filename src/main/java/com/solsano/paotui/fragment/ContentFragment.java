/*
 * Shows the start address, end address and remarks of one TimeRunBoyBean passed in the fragment
 * arguments under "data". onInstan packs the bean into those arguments and onCreateView reads it
 * back, so the fragment must be built through onInstan. For one specific leg type the end address
 * and its related views are hidden.
 */
package com.solsano.paotui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.bean.TimeRunBoyBean;
import com.solsano.tyzx.R;

public class ContentFragment extends Fragment{

	private View mInflate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflate = inflater.inflate(R.layout.popwindows_item2, container, false);

		TimeRunBoyBean data = getArguments().getParcelable("data");
		TextView start_address_name = (TextView) mInflate.findViewById(R.id.tv_start_address_name);
		TextView stop_address_name = (TextView) mInflate.findViewById(R.id.tv_stop_address_name);
		View stop_phone_map = mInflate.findViewById(R.id.stop_phone_map);
		View rl_shangxia = mInflate.findViewById(R.id.rl_shangxia);
		TextView tv_remarks = (TextView)mInflate.findViewById(R.id.tv_remarks);
		String address_start = data.getReturn_data().getAddress_start();
		String address_end = data.getReturn_data().getAddress_end();
		String remarks = data.getReturn_data().getRemarks();
		start_address_name.setText(address_start);
		stop_address_name.setText(address_end);
		TimeRunBoyBean.ReturnDataBean return_data = data.getReturn_data();
		String leg_type = return_data.getLeg_type();
		// Switching on a String throws NullPointerException when leg_type is null, so the record
		// must carry a leg type. Only the single case literal hides the end address,
		// stop_phone_map and rl_shangxia; every other value shows all three.
		switch (leg_type) {
			case "代排队":
				stop_address_name.setVisibility(View.GONE);
				stop_phone_map.setVisibility(View.GONE);
				rl_shangxia.setVisibility(View.GONE);
				break;
			default:
				stop_address_name.setVisibility(View.VISIBLE);
				stop_phone_map.setVisibility(View.VISIBLE);
				rl_shangxia.setVisibility(View.VISIBLE);
				break;
		}

		// TextUtils.isEmpty treats null and "" alike, so either one gets the fixed placeholder
		// text.
		if (!TextUtils.isEmpty(remarks)){
			tv_remarks.setText(remarks);
		}else {
			tv_remarks.setText("未填写备注信息");
		}
		return mInflate;
	}
	public static ContentFragment onInstan(TimeRunBoyBean t){
		ContentFragment contentFragment = new ContentFragment();
		Bundle args = new Bundle();
		args.putParcelable("data", t);
		contentFragment.setArguments(args);
		return contentFragment;
	}
}
