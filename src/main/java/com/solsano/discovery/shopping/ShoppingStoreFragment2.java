/*
 * Inflates the store's second page from its layout. It passes false because the fragment system
 * adds the returned view to the container itself.
 */
package com.solsano.discovery.shopping;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsano.tyzx.R;

/**
 * Second page of the shopping store: the shop's evaluations (none yet on this sample shop).
 */
public class ShoppingStoreFragment2 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.shopping_store_fragment2, container, false);
	}
}
