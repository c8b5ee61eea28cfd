// Stand-in for RongCloud IMLib's SendMessageOption (delivery options of a sent message).
package io.rong.imlib.model;

public class SendMessageOption {
	private boolean voIPPush;

	public void setVoIPPush(boolean voIPPush) {
		this.voIPPush = voIPPush;
	}

	public boolean isVoIPPush() {
		return voIPPush;
	}
}
