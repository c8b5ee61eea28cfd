/*
 * Runs the scan loop between this UI handler and a private decode thread: a failed decode requests
 * another frame, and a success goes to the activity, after which no frame is requested until
 * restart_preview arrives. The constructor starts the preview and the first request, so the camera
 * must already be open; quitSynchronously ends the loop.
 */
package com.solsano.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.solsano.qr_codescan.MipcaActivityCapture;
import com.solsano.tyzx.R;
import com.solsano.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码页的消息处理：在解码线程里逐帧解码预览，解出结果交给MipcaActivityCapture.handleDecode；
 * 之后停止取帧，直到收到R.id.restart_preview。
 */
public final class CaptureActivityHandler extends Handler {

	private static final int DECODE = 1, DECODED = 2, FAILED = 3;
	private final MipcaActivityCapture activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread thread = new HandlerThread("decode");
	private final Handler decodeHandler;

	public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		// With no formats given, the reader looks only for QR_CODE, CODE_128 and EAN_13.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
				? EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13) : decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		thread.start();
		decodeHandler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == DECODE) {
					// Decoding runs on the decode thread so the UI thread stays free; the outcome
					// is posted back to this handler.
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	private void decode(byte[] data, int width, int height) {
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
			obtainMessage(DECODED, result).sendToTarget();
		} catch (ReaderException | IllegalArgumentException e) {
			sendEmptyMessage(FAILED);
		} finally {
			// Runs on success and failure alike, clearing reader state left by one frame before
			// the next one.
			reader.reset();
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == DECODED) {
			activity.handleDecode((Result) message.obj, null);
		} else if (message.what == FAILED) {
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	public void quitSynchronously() {
		// Stopping the preview first clears the pending one-shot callback, so no frame is posted
		// while the decode thread quits; the join waits at most 500 ms, and removing DECODED and
		// FAILED keeps queued outcomes from reaching the activity afterwards.
		CameraManager.get().stopPreview();
		thread.quit();
		try {
			thread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODED);
		removeMessages(FAILED);
	}

	private void restartPreviewAndDecode() {
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}
}
