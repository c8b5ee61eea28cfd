// Stand-in for RongCloud IMKit's NotificationUtil: reads the device's ringer mode.
package io.rong.imkit.utils;

import android.content.Context;
import android.media.AudioManager;

public class NotificationUtil {
	public static int getRingerMode(Context context) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audio == null ? AudioManager.RINGER_MODE_NORMAL : audio.getRingerMode();
	}
}
