package com.solsano.datepicker.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮适配器的接口。
 */
public interface WheelViewAdapter {
	/**
	 * 获取滚轮中的项数。
	 * @return 滚轮中的项目数。
	 */
	public int getItemsCount();
	
	/**
	 * 获取特定位置的项目。
	 * @param index 项目索引
	 * @param cachedView 重用一个缓存的视图。当值为空时，视图可能在内部被重用。
	 * @param parent 项目的父类视图
	 * @return 项目视图
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * 获取用于填充空滚轮空间的空项目视图。
	 * @param cachedView 重用一个缓存的视图。
	 * @param parent 一个空项目的父类视图。
	 * @return 空项目视图
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * 注册观察器来打乱视图。调用的观察者方法
	 * {@link DataSetObserver#onChanged} 内部轮依赖于这些方法。
	 * @param observer 通知的数据集观察者
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销数据集观察者
	 * @param observer 已取消注册的观察者
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
