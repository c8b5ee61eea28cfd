// Stand-in for RongCloud RTCLib's RTCAudioFrame (one block of PCM audio from the microphone or the remote side).
package cn.rongcloud.rtc.events;

public class RTCAudioFrame {
	private final byte[] bytes;

	public RTCAudioFrame(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
