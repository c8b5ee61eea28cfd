/*
 * Shows a community's business amenities (supermarket, hospital, post office, bank, other) as
 * labelled text lines. onCreateView inflates the layout once and keeps it in view. initView runs
 * only on that first inflate; it reads a BusinessBean from the fragment arguments under the key
 * businessFragment and fills the five TextViews.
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
 * 小区详情--商业配套
 */

public class BusinessFragment extends Fragment {

    private View view;
    private TextView tvSupermarket;
    private TextView tvHospital;
    private TextView tvPostOffice;
    private TextView tvBank;
    private TextView tvOther;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across onCreateView calls, so a recreated view hierarchy reuses the
        // already-filled layout.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.businessfragment, null);
            initView();
        }
        // A cached view may still belong to its old container; it is detached here because a View
        // can have only one parent, and adding it again would throw.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        tvSupermarket = (TextView) view.findViewById(R.id.tv_supermarket);
        tvHospital = (TextView) view.findViewById(R.id.tv_hospital);
        tvPostOffice = (TextView) view.findViewById(R.id.tv_post_office);
        tvBank = (TextView) view.findViewById(R.id.tv_bank);
        tvOther = (TextView) view.findViewById(R.id.tv_other);

        // The arguments must be set before the view is first created and must hold the bean under
        // this key, since the result is used without a null check.
        Bundle myBusinessList = getArguments();
        VillageDetailsBean.ReturnDataBean.BusinessBean business = myBusinessList.getParcelable("businessFragment");

        tvSupermarket.setText("综合商超：" + business.getSupermarket());
        tvHospital.setText("医院：" + business.getHospital());
        tvPostOffice.setText("邮局：" + business.getPost_office());
        tvBank.setText("银行：" + business.getBank());
        tvOther.setText("其它：" + business.getOther());

    }
}
