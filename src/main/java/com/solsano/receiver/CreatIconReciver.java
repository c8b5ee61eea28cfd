/*
 * Shows the same toast for every broadcast it receives, whatever the action or extras.
 */
package com.solsano.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsano.util.ToastUtil;

/**
 * 桌面“一键开门”快捷方式确认添加后的回调
 */
public class CreatIconReciver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ToastUtil.show("已添加到桌面");
	}
}
