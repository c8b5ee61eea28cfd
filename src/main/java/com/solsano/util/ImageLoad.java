/*
 * Loads images from URLs into ImageViews through an in-memory bitmap cache held by a lazily
 * created singleton. showImageView shows a cached bitmap at once. On a miss it starts an
 * ImageLoaderAsyncTask, which runs in three steps: it shows a loading dialog on the UI thread,
 * then downloads and decodes the image through getBitmapForUrl on a background thread and stores
 * it in the cache, then dismisses the dialog and sets the image back on the UI thread. The cache
 * belongs to this instance, so only callers of this singleton share its bitmaps.
 */
package com.solsano.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.xutlstools.httptools.AppcationHome;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoad {

	protected static ImageLoad mImageLoad;

	public static ImageLoad getImageLoader() {
		// The instance is created while holding a lock on the application context object, so
		// concurrent first calls build only one instance; AppcationHome.getContext() must return a
		// non-null object or the synchronized block throws.
		synchronized (AppcationHome.getContext()) {
			if (mImageLoad == null) {
				mImageLoad = new ImageLoad();
			}
			return mImageLoad;
		}
	}

	private ImageLoad() {
		// 获取程序可用的最大内存
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The budget is one fifth of the maximum heap in bytes; for example, a 256 MB heap gives
		// 268435456 / 5 = 53687091 bytes.
		int cacheSize = maxMemory / 5;

		bitmapLruCache = new android.util.LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Measuring each entry by its byte count turns the cache limit into a byte budget
				// rather than an entry count.
				return value.getByteCount();
			}
		};
	}

	private android.util.LruCache<String, Bitmap> bitmapLruCache;

	/**
	 * 把一个图片加入到缓存中
	 * 
	 * @param url
	 * @param bitmap
	 */
	private void addBitmapToCache(String url, Bitmap bitmap) {
		// An existing entry for the url is kept, so the first bitmap stored for a url stays until
		// it is evicted.
		if (getBitmapFromCache(url) == null) {
			bitmapLruCache.put(url, bitmap);
		}
	}

	/***
	 * 获取一个图片 如果还缓存中就从缓存中获取，不存在就返回null
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap getBitmapFromCache(String url) {
		return bitmapLruCache.get(url);
	}

	/***
	 * 通过url链接加载一个图片
	 * 
	 * @param imageView
	 * @param url
	 */
	public void showImageView(ImageView imageView, String url,
			Context ctx) {
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap == null) {
			// On a miss the download runs off the UI thread, and onPostExecute fills the view
			// later.
			new ImageLoaderAsyncTask(imageView, url, ctx).execute(url);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 处理网络图片，获取图片数据流
	 * 
	 * @param url
	 * @return
	 */
	private Bitmap getBitmapForUrl(String url) {
		InputStream is = null;
		try {
			URL mUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
			if (conn.getInputStream() == null) {
				return null;
			}
			// 缓存
			is = new BufferedInputStream(conn.getInputStream());
			// Returns null when the stream cannot be decoded as an image or when an IOException
			// occurs; the finally block closes the stream in both cases.
			Bitmap bitmap = BitmapFactory.decodeStream(is);

			if (bitmap == null) {
				conn.disconnect();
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

	private class ImageLoaderAsyncTask extends AsyncTask<String, MyDialog, Bitmap> {
		private ImageView imageView;
		private String mUrl;
		private MyDialog myDialog;

		/**
		 * @param imageView
		 *            要填充的imageview
		 * @param url
		 *            要传递的url String
		 */
		ImageLoaderAsyncTask(ImageView imageView, String url, Context ctx) {
			this.imageView = imageView;
			this.mUrl = url;
			 myDialog = DialogUtils.GetDialog(ctx);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap bitmap = getBitmapForUrl(url);// 加载网络图片
			if (bitmap != null) {
				addBitmapToCache(url, bitmap);
			}

			return bitmap;
		}
		@Override
		protected void onPreExecute() {
			myDialog.setDText("正在加载，请稍后！");
			myDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Bitmap b) {

			super.onPostExecute(b);
			myDialog.dismiss();
			// The view's tag must still equal the url for the bitmap to be set, so a view rebound
			// to another url in the meantime keeps its newer image; the dialog is dismissed either
			// way.
			if (imageView.getTag().equals(mUrl)) {
				imageView.setImageBitmap(b);
			}
		}

	}

}
