// Stand-in for Baidu Face SDK's FaceDetectActivity (face capture screen): reports the capture through onDetectCompletion.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceDetectActivity extends FaceCaptureActivity {
	public static final String TAG = FaceDetectActivity.class.getSimpleName();

	@Override
	void onCaptured(HashMap<String, String> images) {
		// Always OK here; the real screen can also report timeouts.
		onDetectCompletion(FaceStatusEnum.OK, "OK", images);
	}

	public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
	}
}
