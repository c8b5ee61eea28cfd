package com.solsano.datepicker.wheelview;

/**
 * 滚轮修改的侦听器
 */
public interface OnWheelChangedListener {
	/**
	 * 当前项变化时调用
	 * 每当新项目被选中或选择逻辑发生变化时
	 * @param wheel 此更改事件所属的滚轮
	 * @param ionewValue 新值
	 */
	void onChanged(WheelView wheel, int ionewValue, int newValue);
}
