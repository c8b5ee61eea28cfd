/*
 * Inflates the store's third page and makes two of its views open the shop details and
 * recommendation screens. The fragment listens to both and dispatches on view id.
 */
package com.solsano.discovery.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsano.tyzx.R;

/**
 * Third page of the shopping store: the shop's information, with links to its details and its
 * manager's recommendations.
 */
public class ShoppingStoreFragment3 extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shopping_store_fragment3, container, false);
		// Listeners go on the freshly inflated view because getView() has no result yet inside
		// onCreateView.
		view.findViewById(R.id.shop_details).setOnClickListener(this);
		view.findViewById(R.id.shop_recommend).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_details:
			startActivity(new Intent(getActivity(), StoreShopDetails.class));
			break;
		case R.id.shop_recommend:
			startActivity(new Intent(getActivity(), StoreRecommend.class));
			break;
		}
	}
}
