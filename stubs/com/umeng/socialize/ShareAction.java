// Stand-in for Umeng Share's ShareAction (remote share service): share() reports success to the listener on the main thread,
// or an error when no target was set.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private SHARE_MEDIA platform;
	private UMShareListener listener;
	private String title;
	private String text;
	private String targetUrl;
	private UMImage media;

	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	/**
	 * Nothing reaches any platform here: the activity, title, text, URL and image are never read,
	 * whereas Umeng hands them to the chosen platform.
	 */
	public void share() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) return;
				if (platform == null) listener.onError(null, new IllegalStateException("no share platform"));
				else listener.onResult(platform);
			}
		});
	}
}
