package com.jalrito.widget.fragmenttab;

import android.support.v4.app.FragmentTransaction;

/**
 * 用来监听当前Tab情况
 * 
 */
public interface TabListener {

	/**
	 * Called when a tab enters the selected state.
	 * 
	 * @param tabItem
	 *            The tab that was selected
	 * @param transition
	 *            A {@link FragmentTransaction} for queuing fragment operations
	 *            to execute once this method returns.
	 */
	public void onTabSelected(TabItem tabItem, FragmentTransaction transition);

	/**
	 * Called when a tab exits the selected state.
	 * 
	 * @param tabItem
	 *            The tab that was unselected
	 * @param transition
	 *            A {@link FragmentTransaction} for queuing fragment operations
	 *            to execute once this method returns.
	 */
	public void onTabUnselected(TabItem tabItem, FragmentTransaction transition);

	/**
	 * Called when a tab that is already selected is chosen again by the user.
	 * 
	 * @param tabItem
	 *            The tab that was reselected.
	 * @param transition
	 *            A {@link FragmentTransaction} for queuing fragment operations
	 *            to execute once this method returns.
	 */
	public void onTabReselected(TabItem tabItem, FragmentTransaction transition);
}
