/*
 * Immutable: the signal is set once by the constructor and only read afterwards.
 */
package com.solsano.yunchart.modle;

/**
 * A door call event; close is the signal that ends it ("HANGUP").
 */
public class CallDoorBean {
	private String close;

	public CallDoorBean(String close) {
		this.close = close;
	}
	public String getClose() {
		return close;
	}
}
