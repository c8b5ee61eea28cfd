/*
 * Immutable event: pos is fixed when it is built and only read afterwards.
 */
package com.solsano.bean;

/**
 * EventBus 消息：列表中第 pos 项已删除
 */
public class DeleteBean {
	private int pos;

	public DeleteBean(int pos) {
		this.pos = pos;
	}

	public int getPos() {
		return pos;
	}
}
