/*
 * Fills ImageViews from the shared LruCache singleton first, then from a file in Command.IMAGE_DIR
 * named after the url's last path segment, and finally from the network through a background task.
 * That task stores each downloaded image in both the memory cache and the disk file, so later
 * requests for the same url are served locally. A view with a non-null tag under R.id.tag_first
 * displays only the left half of the image, while the full bitmap is what gets cached. Network
 * images are decoded at full resolution.
 */
package com.solsano.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.solsano.control.Command;
import com.solsano.tyzx.R;
import com.solsano.view.MyDialog;
import com.solsano.xutlstools.httptools.AppcationHome;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader2 {

	protected static ImageLoader2 mImageLoad;

	public static ImageLoader2 getImageLoader() {
		synchronized (AppcationHome.getContext()) {
			if (mImageLoad == null) {
				mImageLoad = new ImageLoader2();
			}
			return mImageLoad;
		}
	}

	private ImageLoader2() {

	}

	/***
	 * 通过url链接加载一个图片
	 * 
	 * @param imageView
	 * @param url
	 */
	public void showImageView(ImageView imageView, String url, Context ctx) {
		Bitmap bitmap = LruCache.getLruCache().getBitmapFromCache(url);
		if (bitmap == null) {
			// The file name is everything after the last '/'; for "/img/b.png" it is "b.png", so
			// urls with the same final segment map to one file.
			String doth = url.substring(url.lastIndexOf("/") + 1, url.length());
			bitmap = BitmapFactory.decodeFile(Command.IMAGE_DIR + doth);
			if (bitmap != null) {
				// The uncropped bitmap goes into the cache, and the half-width crop is applied
				// afresh each time it is displayed.
				LruCache.getLruCache().addBitmapToCache(url, bitmap);
				String tag = (String) imageView.getTag(R.id.tag_first);
				if (tag != null) {
					int width = bitmap.getWidth(), height = bitmap.getHeight();
					// For a 600x200 bitmap this keeps the 300x200 region that starts at x 0.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, width / 2,
							height);
				}
				imageView.setImageBitmap(bitmap);
			} else {
				new ImageLoaderAsyncTask(imageView, url, ctx).execute(url);
			}

		} else {
			String tag = (String) imageView.getTag(R.id.tag_first);
			if (tag != null) {
				int width = bitmap.getWidth(), height = bitmap.getHeight();
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width / 2, height);
			}
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 处理网络图片，获取图片数据流
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getBitmapForUrl(String url) {
		InputStream is = null;
		try {
			URL mUrl = new URL(url);
			HttpURLConnection connx = (HttpURLConnection) mUrl
					.openConnection();
			if (connx.getInputStream() == null) {
				return null;
			}
			// 缓存
			is = new BufferedInputStream(connx.getInputStream());
			// Decodes at full resolution with no sampling or cropping; returns null for
			// undecodable data or on an IOException.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			if (bitmap == null) {
				connx.disconnect();
				return null;
			}

			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();

				}

			}

		}
		return null;
	}

	private class ImageLoaderAsyncTask extends
			AsyncTask<String, MyDialog, Bitmap> {
		private ImageView imageView;
		private String mUrl;

		/**
		 * @param imageView
		 *            要填充的imageview
		 * @param url
		 *            要传递的url String
		 */
		ImageLoaderAsyncTask(ImageView imageView, String url, Context ctx) {
			this.imageView = imageView;
			this.mUrl = url;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap bitmap = getBitmapForUrl(url);// 加载网络图片
			if (bitmap != null) {
				// The bitmap is stored in memory and as a JPEG at quality 100 under the path that
				// showImageView checks; an IOException during the write is logged and the bitmap
				// is still returned.
				LruCache.getLruCache().addBitmapToCache(url, bitmap);
				try {
					Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
					String doth = url.substring(url.lastIndexOf("/") + 1,
							url.length());
					File file = new File(Command.IMAGE_DIR + doth);
					file.createNewFile();
					OutputStream outputStream = new FileOutputStream(file);
					bitmap.compress(format, 100, outputStream);
					outputStream.flush();
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				return null;
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap b) {
			super.onPostExecute(b);
			// A non-null tag_first selects the half-width crop and is the only tag compared with
			// the url; the return keeps the default-tag branch from also running.
			String tag = (String) imageView.getTag(R.id.tag_first);
			if (tag != null) {
				Log.d("TAG", tag);
				Bitmap bitmap = null;
				if (b != null) {
					int width = b.getWidth(), height = b.getHeight();
					bitmap = Bitmap.createBitmap(b, 0, 0, width / 2, height);
				}
				if (tag.equals(mUrl)) {
					if (bitmap == null) {
						// A null result shows the dl1x_101 drawable.
						imageView.setImageResource(R.drawable.dl1x_101);
					} else {
						imageView.setImageBitmap(bitmap);
					}

				}
				return;
			}
			// Without tag_first, the view's default tag must equal the url for the result to be
			// shown.
			if (imageView.getTag().equals(mUrl)) {
				if (b == null) {
					imageView.setImageResource(R.drawable.dl1x_101);
				} else {
					imageView.setImageBitmap(b);
				}

			}
		}

	}

	
}
