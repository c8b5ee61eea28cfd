/*
 * Captures and uploads photos for opening a shop. Tapping either image view opens the TakePhoto
 * camera with a 4:3 crop. takeSuccess shows the result in the tapped view and uploads the file as
 * upload_one into the shop folder. mTarget links the two steps, so it always holds the view tapped
 * last. The handler only shows a success message or a retry prompt.
 */
package com.solsano.my.microshop;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.ToastUtil;
import com.solsano.view.LoadPicture;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * 开店：拍照上传身份证和营业执照(upload/upload_one)
 */
public class IDCardBusinessLicenseUpload extends TakePhotoActivity implements View.OnClickListener {
	private ImageView mTarget;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject json = (JSONObject) msg.obj;
			ToastUtil.show(json.optString("state").equals("1") ? "上传成功" : "上传失败,请重试");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idcard_upload);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.img_idcard).setOnClickListener(this);
		findViewById(R.id.img_license).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		mTarget = (ImageView) v;
		// The capture file is named after the view id, so each image view has its own cache file
		// and a retake overwrites it.
		File file = new File(getCacheDir(), v.getId() + ".jpg");
		getTakePhoto().onPickFromCaptureWithCrop(Uri.fromFile(file), new CropOptions.Builder().setAspectX(4).setAspectY(3).create());
	}

	@Override
	public void takeSuccess(TResult result) {
		// Uses the compressed file when there is one, otherwise the original.
		String path = result.getImage().getCompressPath() != null ? result.getImage().getCompressPath() : result.getImage().getOriginalPath();
		LoadPicture.GlideCache(this, path, mTarget);
		HashMap<String, String> map = new HashMap<>();
		map.put("save_folder", "shop");
		map.put("is_img", "Y");
		Encrypt.setMap(map, "ml_api", "upload", "upload_one");
		// No user or session fields are added by hand here; only setMap supplies them, and only
		// when they are stored.
		Futil.xutilFiles("https://api.app.example/", path, map, handler, -40);
	}
}
