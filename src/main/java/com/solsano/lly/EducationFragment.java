/*
 * Shows a community's education facilities (kindergarten, primary and middle schools,
 * universities) as labelled lines. The layout is cached across onCreateView calls. initView runs
 * once, on the first inflate, and reads an EducationBean from the arguments under the key
 * educationFragment.
 */
package com.solsano.lly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.bean.bean.VillageDetailsBean;
import com.solsano.tyzx.R;

/**
 * 小区详情---教育设施
 */

public class EducationFragment extends Fragment{
	private TextView tvKindergarten;
	private TextView tvPrimarySchool;
	private TextView tvUniversity;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(view == null){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.educationfragment, null);
			initView();
		}
		// The cached view is removed from its old parent so it can be returned again without a
		// second-parent error.
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent != null){
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		tvKindergarten = (TextView) view.findViewById(R.id.tv_kindergarten);
		tvPrimarySchool = (TextView) view.findViewById(R.id.tv_primary_school);
		tvUniversity = (TextView) view.findViewById(R.id.tv_university);

		Bundle educationList = getArguments();
		VillageDetailsBean.ReturnDataBean.EducationBean education =
				educationList.getParcelable("educationFragment");

		String kindergarten = education.getKindergarten();
		// Only the kindergarten field gets a placeholder: an empty value shows 暂无信息, while empty
		// school or university values show just the label.
		if(kindergarten.isEmpty()){
			tvKindergarten.setText("幼儿园：暂无信息");
		}else {
			tvKindergarten.setText("幼儿园："+kindergarten);
		}
		tvPrimarySchool.setText("中小学："+education.getPrimary_middle_school());
		tvUniversity.setText("大学："+education.getUniversity());
	}
	
}
