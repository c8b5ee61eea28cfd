/*
 * Passes the fragment manager and page list straight to FragmentStatePagerItemAdapter and adds no
 * behaviour of its own; the pages come from the FragmentPagerItems given.
 */
package com.solsano.view;

import android.support.v4.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

/**
 * Pager adapter of the mall's guess-like pages. It keeps no fragments by tag, so an adapter built
 * for a new reply shows the new pages instead of re-attaching the old ones.
 */
public class MyFragmntAdapter extends FragmentStatePagerItemAdapter {

	public MyFragmntAdapter(FragmentManager fm, FragmentPagerItems pages) {
		super(fm, pages);
	}
}
