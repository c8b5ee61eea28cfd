/*
 * Shows a single page with one property service's icon and intro text. newInstance stores the
 * service bean in the arguments bundle, and onCreateView reads it back from there. This lets the
 * system recreate the fragment with its data.
 */
package com.solsano.wuye;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.PropertyBean;
import com.solsano.tyzx.R;
import com.solsano.view.LoadPicture;

/**
 * 物业服务的一页：服务图标和介绍
 */
public class VpSimpleFragment extends Fragment {

	public static VpSimpleFragment newInstance(PropertyBean.ReturnDataBean data) {
		VpSimpleFragment fragment = new VpSimpleFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_vp_simple, container, false);
		// Expects the fragment to be built through newInstance, because the bean is read back
		// under the same key, data.
		PropertyBean.ReturnDataBean data = (PropertyBean.ReturnDataBean) getArguments().getSerializable("data");
		((TextView) view.findViewById(R.id.tv_content)).setText(data.getService_intro());
		LoadPicture.GlideCache(getContext(), data.getService_ico(), (ImageView) view.findViewById(R.id.img_logo));
		return view;
	}
}
