// Stand-in for RongCloud RTCLib's RongRTCCapture (camera/microphone device): keeps the PCM listeners and the mute switch; no audio is captured.
package cn.rongcloud.rtc.stream.local;

import cn.rongcloud.rtc.events.ILocalAudioPCMBufferListener;
import cn.rongcloud.rtc.events.IRemoteAudioPCMBufferListener;

public class RongRTCCapture {
	private static final RongRTCCapture INSTANCE = new RongRTCCapture();
	/**
	 * Both listeners are only stored and never called; the library passes each PCM frame through
	 * them.
	 */
	private ILocalAudioPCMBufferListener localListener;
	private IRemoteAudioPCMBufferListener remoteListener;
	private boolean muted;

	public static RongRTCCapture getInstance() {
		return INSTANCE;
	}

	public void setLocalAudioPCMBufferListener(ILocalAudioPCMBufferListener listener) {
		localListener = listener;
	}

	public void setRemoteAudioPCMBufferListener(IRemoteAudioPCMBufferListener listener) {
		remoteListener = listener;
	}

	public void muteMicrophone(boolean mute) {
		muted = mute;
	}

	public boolean isMicrophoneMuted() {
		return muted;
	}
}
