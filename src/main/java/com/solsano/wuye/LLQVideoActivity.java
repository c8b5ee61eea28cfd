/*
 * Lets the user record or choose one video, copies it into a file through
 * writtenWordsFragment.copy and hands the file's path to PlayActivity. The activity only shows a
 * chooser dialog and waits for one result, finishing after it in every case.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solsano.util.ToastUtil;

import java.io.File;

/**
 * 邻里圈发视频：拍摄(最长15秒)或从相册选一段视频，交给PlayActivity预览、填写文字并上传
 */
public class LLQVideoActivity extends Activity {
	private static final int VIDEO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After recreation, a result from the capture or the picker is still expected, so the
		// chooser isn't shown a second time.
		if (savedInstanceState != null) {
			return;
		}
		new AlertDialog.Builder(this).setItems(new String[]{"拍摄视频", "从相册选择"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Recording is capped at 15 seconds at high quality (EXTRA_VIDEO_QUALITY 1); the
				// other choice opens the gallery filtered to videos.
				Intent intent = which == 0 ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
						.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15).putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
						: new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
				try {
					startActivityForResult(intent, VIDEO);
				} catch (ActivityNotFoundException e) {
					ToastUtil.show("无法打开相机或相册");
					finish();
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			File file = writtenWordsFragment.copy(this, data.getData(), ".mp4");
			if (file == null) {
				ToastUtil.show("视频读取失败");
			} else {
				startActivity(new Intent(this, PlayActivity.class).putExtra("path", file.getAbsolutePath()));
			}
		}
		// This is also reached on cancel or failure, so nothing is left open behind PlayActivity
		// or the toast.
		finish();
	}
}
