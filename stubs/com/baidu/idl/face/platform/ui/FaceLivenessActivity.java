// Stand-in for Baidu Face SDK's FaceLivenessActivity (liveness capture screen): reports the capture through onLivenessCompletion.
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceLivenessActivity extends FaceCaptureActivity {
	@Override
	void onCaptured(HashMap<String, String> images) {
		// Always OK here; the real screen may report timeouts.
		onLivenessCompletion(FaceStatusEnum.OK, "OK", images);
	}

	public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
	}
}
