/*
 * Shows an image named by a full URL and caches it in the tyzx folder on external storage.
 * setImages decodes Spath plus the URL's last segment with sample factor x. On a miss it shows
 * resId and starts loadImageTask, which downloads the full URL, saves it as a JPEG at that same
 * path and then sets the view from the file.
 */
package com.solsano.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtils2 {
private static String  Spath=Environment.getExternalStorageDirectory()+"/tyzx";
	public static void setImages(final String url, ImageView v, int x, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = x;
		// An empty url leaves the view unchanged.
		if (!TextUtils.isEmpty(url)) {
			String path = Spath + "/"
					+ url.substring(url.lastIndexOf("/") + 1, url.length());
			Bitmap bm = BitmapFactory.decodeFile(path, opts);
			if (bm != null) {
				v.setImageBitmap(bm);
			} else {
				v.setImageResource(resId);
				new loadImageTask(url, v, opts).execute();
			}
		}
	}
	private static class loadImageTask extends AsyncTask<Void, Void, Void> {
		 String urls; 
		Bitmap bms;ImageView v;BitmapFactory.Options opts;
		public loadImageTask(String url,ImageView v,BitmapFactory.Options opts) {
			urls = url; 
			this.v=v;this.opts=opts;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The folder must exist before FileOutputStream can create the file inside it.
				File Filedir = new File(Spath);
				if (!Filedir.exists()) {
					Filedir.mkdirs();
				}
				
				URL url;
				url = new URL(urls);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				bms = BitmapFactory.decodeStream(conn.getInputStream());
				if (bms == null) {
					return null;
				}
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				File file = new File(Spath+"/"+urls.substring(urls.lastIndexOf("/")+1, urls.length()));
				OutputStream stream = new FileOutputStream(file);
				bms.compress(format, 100, stream);
			} catch (MalformedURLException e) {
				e.printStackTrace(); 
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Decodes the saved file at full size on the main thread; opts is not applied here,
			// unlike the cache hit in setImages.
			v.setImageBitmap(BitmapFactory.decodeFile(Spath+"/"+urls.substring(urls.lastIndexOf("/")+1, urls.length())));
			super.onPostExecute(result);
		}

	}
}
