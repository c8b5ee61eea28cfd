// Stand-in for Umeng Share's UMShareAPI (share service entry; no third-party app returns results here).
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
	private static final UMShareAPI INSTANCE = new UMShareAPI();

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	/**
	 * The body is empty, while Umeng hands the result to the pending share or login callback.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
