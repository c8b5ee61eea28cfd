/*
 * Owns the one camera: openDriver attaches it to a surface, startPreview and stopPreview track a
 * previewing flag, and requestPreviewFrame hands a single frame to a handler only while
 * previewing. Calls need init first, then openDriver, then startPreview; closeDriver stops the
 * preview before releasing the camera.
 */
package com.solsano.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机：打开后置相机显示预览，按需把一帧预览(YUV数据, arg1宽, arg2高)交给解码线程，并开关闪光灯。
 */
public final class CameraManager {

	private static CameraManager cameraManager;
	private Camera camera;
	private boolean previewing;
	private boolean torch;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	/**
	 * Null until init has run once.
	 */
	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// The no-argument open picks the first back-facing camera and yields null on a device
			// without one, which is turned into an IOException.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			camera.setDisplayOrientation(90);
			// A freshly opened camera starts with its flash off, so the toggle state starts from
			// false as well.
			torch = false;
		}
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message what (obj the data, arg1 width, arg2 height). */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// A one-shot callback fires for a single frame only, so each further frame needs a new
			// request.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	/** 闪光灯开关 */
	public void flashHandler() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			torch = !torch;
			parameters.setFlashMode(torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
		}
	}
}
