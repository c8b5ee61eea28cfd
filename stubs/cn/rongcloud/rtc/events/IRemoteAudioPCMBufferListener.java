// Stand-in for RongCloud RTCLib's IRemoteAudioPCMBufferListener (sees, and may replace, received PCM before playback).
package cn.rongcloud.rtc.events;

public interface IRemoteAudioPCMBufferListener {
	byte[] onRemoteBuffer(RTCAudioFrame frame);
}
