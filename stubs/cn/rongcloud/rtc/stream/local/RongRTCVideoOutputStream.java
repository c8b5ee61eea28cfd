// Stand-in for RongCloud RTCLib's RongRTCVideoOutputStream (the local camera stream).
package cn.rongcloud.rtc.stream.local;

import cn.rongcloud.rtc.stream.ResourceState;

public class RongRTCVideoOutputStream {
	private ResourceState state = ResourceState.NORMAL;

	public void setResourceState(ResourceState state) {
		this.state = state;
	}

	public ResourceState getResourceState() {
		return state;
	}
}
