/*
 * Shows network images in an ImageView, with an in-memory bitmap cache in front of the network.
 * showImageView looks the URL up in the shared LruCache and starts an ImageLoaderAsyncTask on a
 * miss. The task downloads through getBitmapForUrl off the main thread, stores the bitmap in the
 * LruCache and writes a JPEG copy under Command.IMAGE_DIR. It then sets the view on the main
 * thread. A single instance is handed out by getImageLoader.
 */
package com.solsano.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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

/**
 * 采用AsyncTask的异步加载图片的类
 * 特点：内存缓存、文件缓存、显示图片
 */
@SuppressWarnings("unused")
public class ImageLoader3 {
	protected static ImageLoader3 mImageLoad;
	public static ImageLoader3 getImageLoader() {
		// Creation happens while holding the monitor of the object the context call returns, so
		// callers locking the same object cannot build two instances.
		synchronized (AppcationHome.getContext()) {
			if (mImageLoad==null) {
				mImageLoad=new ImageLoader3();
			}
			return mImageLoad;
		}
	}
	private ImageLoader3() {
	}
	
	public void showImageView(ImageView imageView,String mUrl,Context context) {
		Bitmap bitmap=LruCache.getLruCache().getBitmapFromCache(mUrl);
		if (bitmap==null) {
			// Each miss starts its own task, so two views showing the same URL each start a
			// download.
			new ImageLoaderAsyncTask( imageView, mUrl, context).execute(mUrl);
		}else {
			imageView.setImageBitmap(bitmap);
		}
	}
	private class ImageLoaderAsyncTask extends AsyncTask<String, MyDialog, Bitmap>{
		private ImageView imageView;
		private String mUrl;
		ImageLoaderAsyncTask(ImageView imageView,String mUrl,Context context){
			this.imageView=imageView;
			this.mUrl=mUrl;
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			String mUrl=params[0];
			Bitmap bitmap=getBitmapForUrl(mUrl);
			// On a failed download nothing is cached or written, and null goes on to
			// onPostExecute.
			if (bitmap!=null) {
				LruCache.getLruCache().addBitmapToCache(mUrl, bitmap);
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				int quality = 100;
				OutputStream stream = null;
				try {
					//以url的后part为文件名
					String endPart=
							mUrl.substring(mUrl.lastIndexOf("/")+1, mUrl.length());
					File file = new File(Command.IMAGE_DIR + endPart);
					file.createNewFile();
					stream = new FileOutputStream(file);
					bitmap.compress(format, quality, stream);
					stream.flush();
					if (null != stream) {
						stream.close();
					}
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The caller must have set the view's tag to this URL. If the view was since bound to
			// another URL, this result is dropped; a null result shows the placeholder drawable.
			if (imageView.getTag().equals(mUrl)) {
				if (result==null) {
					imageView.setImageResource(R.drawable.dl1x_101);
				}else {
					imageView.setImageBitmap(result);
				}
			}
		}
	}
	/**
	 * Returns the decoded bitmap, or null when the stream holds no image or an IOException occurs;
	 * the input stream is closed in the finally block on each path that opened it.
	 */
	public Bitmap getBitmapForUrl(String mUrl) {
		Bitmap bitmap=null;
		InputStream is = null;  
		try {
			URL myFileUrl = new URL(mUrl);
			HttpURLConnection  conn = (HttpURLConnection) myFileUrl.openConnection();  
			//得到数据流
			if(conn.getInputStream()==null){
				return bitmap;
			}
			is=new BufferedInputStream(conn.getInputStream());			
			//解析得到图片  
			bitmap = BitmapFactory.decodeStream(is); 

			if(bitmap == null)
			{
				//如果找不到，取消此次请求  
				conn.disconnect();
				return bitmap;
			}else {
				return bitmap;
			}  
		}catch (IOException e) {  
			e.printStackTrace();  
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;  
	}
	
}
