/*
 * Downloads an image on an AsyncTask background thread, saves it as a JPEG in the tyzx folder on
 * external storage, and sends message 601 to the caller's Handler. It then inserts the image into
 * the media store and broadcasts a media-scan request. loadImage returns at once; the caller
 * learns of success only through the Handler, and failures send nothing.
 */
package com.solsano.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.solsano.control.Command;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 保存图片 到SD卡
 * 
 *
 */
public class DownloadImage {
	/**
	 * @param uri
	 *            图片的url
	 * @param context
	 * @param handler
	 */
	public static void loadImage(String uri, Context context, Handler handler) {
		Log.d("TAG", uri+"==");
		new loadImageTask(uri, context, handler).execute();
	}

	private static class loadImageTask extends AsyncTask<Void, Void, Void> {
		String urls;
		Context context;
		Bitmap bms;
		Handler handler;

		public loadImageTask(String urls, Context context, Handler handler) {
			this.urls = urls;
			this.context = context;
			this.handler = handler;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Creates the tyzx folder under external storage if it is missing, including any
			// parent folders.
			File dir = new File(Environment.getExternalStorageDirectory().toString() + "/tyzx");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The current time in milliseconds makes the file name, so separate saves get distinct
			// names.
			String imageName = System.currentTimeMillis() + ".jpg";
			File file = new File(dir, imageName);
			URL url;
			try {
				url = new URL(urls);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				bms = BitmapFactory.decodeStream(conn.getInputStream());
				// If the data does not decode as a bitmap, the task returns without writing a file
				// or messaging the Handler.
				if (bms == null) {
					return null;
				}
				Bitmap.CompressFormat formart = Bitmap.CompressFormat.JPEG;
				OutputStream outStream = new FileOutputStream(file);
				// Quality 100 keeps the most detail, at the cost of larger files.
				bms.compress(formart, 100, outStream);
				// Sent from the background thread as soon as the file is written, before the
				// media-store insert. The Handler processes it on its own thread.
				handler.sendEmptyMessage(601);
				String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), imageName, null);
				// The scan request names the Command.IMAGE_DIR location, not the file path written
				// above.
				Intent intentc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Command.IMAGE_DIR));
				context.sendBroadcast(intentc);
			} catch (MalformedURLException e) {
				// Errors are only printed, and the Handler gets no message.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
}
