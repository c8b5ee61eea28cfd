// Stand-in for RongCloud RTCLib's RongRTCAVInputStream (a remote user's audio or video stream) and where it renders.
package cn.rongcloud.rtc.stream.remote;

import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.stream.MediaType;

public class RongRTCAVInputStream {
	private final MediaType mediaType;
	private RongRTCVideoView view;

	public RongRTCAVInputStream(MediaType mediaType) {
		this.mediaType = mediaType;
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	/**
	 * Only stored; nothing renders into the view, unlike the real stream.
	 */
	public void setRongRTCVideoView(RongRTCVideoView view) {
		this.view = view;
	}
}
