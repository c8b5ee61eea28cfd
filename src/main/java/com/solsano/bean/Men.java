/*
 * Holds only the selected flag, which is false until setTag(true).
 */
package com.solsano.bean;

/**
 * A tab of the mall's shop type bar; tag marks the selected one.
 */
public class Men {
	private boolean tag;

	public boolean isTag() {
		return tag;
	}
	public void setTag(boolean tag) {
		this.tag = tag;
	}
}
