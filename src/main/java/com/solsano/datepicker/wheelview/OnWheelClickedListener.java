package com.solsano.datepicker.wheelview;

/**
 * 滚轮项目单击监听器。
 */
public interface OnWheelClickedListener {
	/**
	 * 单击滚轮项时调用
	 * @param wheel 此更改事件所属的滚轮
	 * @param itemIndex  项目索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
