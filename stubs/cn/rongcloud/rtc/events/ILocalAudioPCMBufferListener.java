// Stand-in for RongCloud RTCLib's ILocalAudioPCMBufferListener (sees, and may replace, microphone PCM before sending).
package cn.rongcloud.rtc.events;

public interface ILocalAudioPCMBufferListener {
	byte[] onLocalBuffer(RTCAudioFrame frame);
}
