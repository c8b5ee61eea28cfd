// Stand-in for Baidu Face SDK's FaceSDKManager (licence and native model start-up; nothing to load here).
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {
	private static final FaceSDKManager INSTANCE = new FaceSDKManager();
	private FaceConfig config = new FaceConfig();

	public static FaceSDKManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context, String licenseId, String licenseFileName) {
	}

	public FaceConfig getFaceConfig() {
		return config;
	}

	public void setFaceConfig(FaceConfig config) {
		this.config = config;
	}
}
