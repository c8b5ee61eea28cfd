package com.solsano.datepicker.wheelview;

/**
 * 轮适配器的接口。，子类化时需要实现这个接口。
 *
 * Contains methods required by {@link WheelView} to ask the adapter for the view to display.
 *
 */
public interface WheelAdapter {
	/**
	 * 滚轮中有多少个项目。
	 * @return 轮中的项目数
	 */
	public int getItemsCount();
	
	/**
	 * 获取项目的字符串描述。
	 * @param index 项目索引
	 * @return 项的字符串描述
	 */
	public String getItem(int index);
	
	/**
	 * 获取滚轮中最长的字符串长度。
	 * @return 最长字符串的长度
	 */
	public int getMaximumLength();
}
