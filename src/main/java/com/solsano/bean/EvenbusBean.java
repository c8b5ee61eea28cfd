/*
 * Plain mutable holder whose fields stay null, 0 and null until the poster sets them. pos only has
 * meaning together with from, since each list numbers its rows from 0.
 */
package com.solsano.bean;

import com.solsano.bean.bean.ActivityBean;

/**
 * EventBus event posted when an activity's detail page changed it (joined, liked ...): the
 * changed activity, its position in the list and which list it came from ("ing", "end", "my").
 */
public class EvenbusBean {
	private ActivityBean.ReturnDataBean returnDataBean;
	private int pos;
	private String from;

	public ActivityBean.ReturnDataBean getReturnDataBean() {
		return returnDataBean;
	}
	public void setReturnDataBean(ActivityBean.ReturnDataBean returnDataBean) {
		this.returnDataBean = returnDataBean;
	}
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
}
