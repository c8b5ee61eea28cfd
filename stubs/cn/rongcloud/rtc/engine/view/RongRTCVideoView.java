// Stand-in for RongCloud RTCLib's RongRTCVideoView (video renderer): a plain dark View, as no video frames arrive.
package cn.rongcloud.rtc.engine.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class RongRTCVideoView extends View {
	public RongRTCVideoView(Context context) {
		super(context);
		// Draws only a dark grey background, while the library view renders video frames.
		setBackgroundColor(Color.DKGRAY);
	}
}
