/*
 * Works like ImageLoader3, but every image is shown cut to a circle, and a file cache sits between
 * memory and the network. showImageView tries the LruCache by URL, then the file under
 * Command.IMAGE_DIR named after the URL's last segment, then starts an ImageLoaderAsyncTask.
 * Bitmaps read from the file go through Circle before caching, and network bitmaps are circled
 * inside getBitmapForUrl, so the LruCache holds circled images. The task writes its result to the
 * same file path that showImageView reads back.
 */
package com.solsano.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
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
 * 特点：内存缓存、文件缓存、显示圆形图片
 */
public class ImageLoader4 {
	protected static ImageLoader4 mImageLoad;
	public static ImageLoader4 getImageLoader() {
		// The single instance is created lazily while holding the monitor of the context object,
		// as in ImageLoader3.
		synchronized (AppcationHome.getContext()) {
			if (mImageLoad==null) {
				mImageLoad=new ImageLoader4();
			}
			return mImageLoad;
		}
	}
	private ImageLoader4() {
	}
	
	public void showImageView(ImageView imageView,String mUrl,Context context) {
		Bitmap bitmap=LruCache.getLruCache().getBitmapFromCache(mUrl);
		if (bitmap==null) {
			//如果内存没有找到，则从文件里找
			String endPart=mUrl.substring(mUrl.lastIndexOf("/")+1, mUrl.length());
			Bitmap bitmap2=BitmapFactory.decodeFile(Command.IMAGE_DIR+endPart);
			if (bitmap2!=null) {
				bitmap=Circle(bitmap2);
				//把得到的图片添加到内存里
				LruCache.getLruCache().addBitmapToCache(mUrl, bitmap);
				imageView.setImageBitmap(bitmap);
			}else {
				// Neither cache has the image, so it is fetched off the main thread; the view
				// keeps what it showed until onPostExecute.
				new ImageLoaderAsyncTask( imageView, mUrl, context).execute(mUrl);
			}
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
			if (bitmap!=null) {
				LruCache.getLruCache().addBitmapToCache(mUrl, bitmap);
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				int quality = 100;
				OutputStream stream = null;
				try {
					//以url的后part为文件名
					String endPart=
							mUrl.substring(mUrl.lastIndexOf("/")+1, mUrl.length());
					// The bitmap stored here has already been circled by getBitmapForUrl, and
					// showImageView passes it through Circle again when reading the file back.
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
			// Requires the view's tag to be the URL. A result for a view since rebound to another
			// URL is dropped, and a failed download shows the placeholder drawable.
			if (imageView.getTag().equals(mUrl)) {
				if (result==null) {
					imageView.setImageResource(R.drawable.dl1x_101);
				}else {
					imageView.setImageBitmap(result);
				}
			}
		}
	}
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
			 Bitmap bitmap2 = BitmapFactory.decodeStream(is); 

			// Only a decoded image is circled. On a decode failure the connection is disconnected
			// and null is returned, as it is after an IOException.
			if(bitmap2 != null)
			{
				bitmap=Circle(bitmap2);
			}else {
				//如果找不到，取消此次请求  
				conn.disconnect();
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
	/**
	 * 把图片裁剪成圆形
	 */
	public Bitmap Circle(Bitmap bmp) {

		// l is the width and b the height; whether they differ decides if the image is cropped
		// first.
		int l = bmp.getWidth();
		int b = bmp.getHeight();
		Bitmap output;
		if(l!=b){	//宽高不等时，以较短的一边为直径
			// Example: 400×300 gives a = 300 and a crop starting at (50, 0), which is the centred
			// 300×300 square.
			int a=Math.min(l, b);
			Bitmap src = Bitmap.createBitmap(bmp, (l - a) / 2, (b - a) / 2, a, a);
			output = Bitmap.createBitmap(a, a, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			int color = 0xff424242;			// 定义一个ARGB色彩值，表示透明度、R值、G值、B值
			Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, a, a);
			paint.setAntiAlias(true);			// 打开抗锯齿，对图片进行平滑
			paint.setFilterBitmap(true);		// 对位图进行滤波处理
			paint.setDither(true);				//加入抖动
			//清除当前画布信息并将画布设置为透明
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);				//指定画笔颜色
			// a / 2 is integer division, so for a = 300 the circle has centre (150.7, 150.7) and
			// radius 150.1.
			canvas.drawCircle(a  / 2 + 0.7f,		//绘制圆形
					a / 2 + 0.7f,
					a / 2 + 0.1f, paint);
			//获得两个图片的重叠部分
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			// With SRC_IN the cropped image is kept only where the circle was painted, and the
			// corners stay transparent; the paint colour matters only through its full alpha.
			canvas.drawBitmap(src, rect, rect, paint);
		} else {
			// A square input needs no crop, so the whole bitmap is drawn through the same circle
			// mask.
			output = Bitmap.createBitmap(bmp.getWidth(),
					bmp.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);			// 把创建的位图作为画板
			int color = 0xff424242;								// 定义一个ARGB色彩值，表示透明度、R值、G值、B值
			Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bmp.getWidth(),	// 根据源图片的大小，创建一个同样大小的矩形
					bmp.getHeight());
			paint.setAntiAlias(true);							// 打开抗锯齿，对图片进行平滑
			paint.setFilterBitmap(true);						// 对位图进行滤波处理
			paint.setDither(true);								//加入抖动
			canvas.drawARGB(0, 0, 0, 0);						//清除当前画布信息并将画布设置为透明
			paint.setColor(color);								//指定画笔颜色
			canvas.drawCircle(bmp.getWidth() / 2 + 0.7f,		//绘制圆形
					bmp.getHeight() / 2 + 0.7f,
					bmp.getWidth() / 2 + 0.1f, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bmp, rect, rect, paint);			//把图片画在画布上
		}
		// The result is a new ARGB_8888 bitmap, and bmp is only read.
		return output;
	}
}
