/*
 * Shows one community's base introduction: logo, name, address, postcode, building facts, property
 * details and ratios, all taken from the parcelable under "synopsisFragment". The view is inflated
 * and filled only once. The cached view is detached from any earlier parent before it is returned.
 */
package com.solsano.lly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.bean.VillageDetailsBean;
import com.solsano.tyzx.R;
import com.solsano.util.ImageLoader3;

public class SynopsisFragment extends Fragment {
	private View view;
	private ImageView image;
	private TextView tvName;
	private TextView tvAddress;
	private TextView tvPostCode;
	private TextView tvBuildingAge;
	private TextView tvBuildingType;
	private TextView tvPropertyCompany;
	private TextView tvPropertyMoney;
	private TextView tvDevelopers;
	private TextView tvVolumeRatio;
	private TextView tvAreaCovered;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments are read and the text is filled only on the first inflation; later calls
		// return the same filled view.
		if(view == null){
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.synopsis_fragment, null);

			initView();
		}
		// A view can have only one parent, so the cached view is removed from its earlier
		// container before it is returned for the new one.
		ViewGroup parent = (ViewGroup)view.getParent();
		if(parent != null){
			parent.removeView(view);
		}
		
		return view;
	}

	private void initView() {
		image = (ImageView) view.findViewById(io.rong.imlib.R.id.image);
		tvAddress =  (TextView) view.findViewById(R.id.tv_address);
		tvName =  (TextView) view.findViewById(R.id.tv_name);
		tvPostCode =  (TextView) view.findViewById(R.id.tv_post_code);
		tvBuildingAge =  (TextView) view.findViewById(R.id.tv_Building_age);
		tvBuildingType =  (TextView) view.findViewById(R.id.tv_Building_type);
		tvPropertyCompany =  (TextView) view.findViewById(R.id.tv_Property_company);
		tvPropertyMoney =  (TextView) view.findViewById(R.id.tv_Property_money);
		tvDevelopers =  (TextView) view.findViewById(R.id.tv_Developers);
		tvVolumeRatio =  (TextView) view.findViewById(R.id.tv_Volume_ratio);
		tvAreaCovered =  (TextView) view.findViewById(R.id.tv_area_covered);

		VillageDetailsBean.ReturnDataBean.BaseIntroBean  data1 =  getArguments().getParcelable
				("synopsisFragment");
		// The ImageView is tagged with the logo URL before loading, so the view names the image it
		// expects.
		image.setTag(data1.getCommunity_logo());
		ImageLoader3.getImageLoader().showImageView(image,data1.getCommunity_logo(),
				getActivity());
		tvAddress.setText("地址："+data1.getAddress());
		tvName.setText(data1.getCommunity_name());
		// Both an empty string and the literal text "null" count as a missing postcode and show a
		// placeholder instead of a number.
		if(data1.getZipcode().isEmpty() || data1.getZipcode().equals("null")){
			tvPostCode.setText("邮编：暂无");
		}else{
			tvPostCode.setText("邮编："+data1.getZipcode());
		}
		tvBuildingAge.setText("建筑年代："+data1.getBuilding_age());
		tvBuildingType.setText("建筑类型："+data1.getBuilding_type());
		tvPropertyCompany.setText("物业公司："+data1.getProperty_company());
		tvPropertyMoney.setText("物业费："+data1.getProperty_charges());
		tvDevelopers.setText("小区开发商："+data1.getProperty_developers());
		// Plot rate and greening rate share one line, separated by two spaces.
		tvVolumeRatio.setText("小区容积率："+data1.getPlot_rate()+"  小区绿化率："+data1
				.getGreening_rate());
		tvAreaCovered.setText("占地面积："+data1.getBuilding_area());

	}
}
