package com.solsano.datepicker.wheelview;

/**
 * 滚轮滚动的侦听器
 */
public interface OnWheelScrollListener {
	/**
	 * 滚轮开始滚动时调用
	 * @param wheel 此更改事件所属的滚轮
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚轮完成滚动时调用
	 * @param wheel 此更改事件所属的滚轮
	 */
	void onScrollingFinished(WheelView wheel);
}
