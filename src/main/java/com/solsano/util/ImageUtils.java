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

import org.xutils.image.ImageOptions;

public class ImageUtils {
	/**
	 * Cache root used by setImage, loadImageTask and getimage; ImageUtils2 builds the same folder
	 * path separately.
	 */
	public static String  Spath=Environment.getExternalStorageDirectory()+"/tyzx";
	public static void setImages(final String url,String path,ImageView v,int i,int resId,ImageOptions options){
		if(path.contains("http://")){
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, v);
		}else{
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// i is the decoder's sample factor: 2 decodes the image at half its width and half its
			// height.
			opts.inSampleSize=i;
			// When either url or path is empty, nothing is set on the view.
			if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)){
				Bitmap bm=BitmapFactory.decodeFile(path,opts);
				if(bm!=null){
					v.setImageBitmap(bm);
				}else{
					v.setImageResource(resId);
					setImage(url, path, v,i,resId);
				}
			}
		}
	}

	private static void setImage(final String url,final String path,ImageView v,int x,int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize=x;
		if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)){
			File Filedir = new File(Spath);
			// If the cache folder is missing, no cached copy can exist, so the folder is created
			// and the download starts at once.
			if (!Filedir.exists()) {
				Filedir.mkdirs();
				v.setImageResource(resId);
				new loadImageTask(url, path,v,opts).execute();
			}else{
				// The cached name is the last path segment, so path /img/a.jpg is read from
				// Spath/a.jpg.
				Bitmap bm=BitmapFactory.decodeFile(Spath+"/"+path.substring(path.lastIndexOf("/")+1, path.length()), opts);
				if(bm!=null){
					v.setImageBitmap(bm);
				}else{
					v.setImageResource(resId);
					new loadImageTask(url, path,v,opts).execute();
				}
			}
		}else v.setImageResource(resId);
	}

	private static class loadImageTask extends AsyncTask<Void, Void, Void> {
		 String urls; 
		Bitmap bms;String path;ImageView v;BitmapFactory.Options opts;
		public loadImageTask(String url,String path,ImageView v,BitmapFactory.Options opts) {
			urls = url; 
			this.path=path;
			this.v=v;
			this.opts=opts;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String dir = Spath+path;
				File Filedir = new File(dir);
				if (!Filedir.exists()) {
					Filedir.mkdirs();
				}
				
				URL url;
				url = new URL(urls+path);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				bms = BitmapFactory.decodeStream(conn.getInputStream());
				if (bms == null) return null;
				
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				File file = new File(Spath,path.substring(path.lastIndexOf("/")+1, path.length()));
				file.createNewFile();
				OutputStream stream = new FileOutputStream(file);
				// The image is saved as a JPEG at quality 100 under the name that setImage and
				// onPostExecute read.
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
			// Runs on the main thread whether or not the download succeeded. It reads the cached
			// file back with getimage's own sample factor, not with opts.
			getimage(Spath+"/"+path.substring(path.lastIndexOf("/")+1, path.length()),v);
			super.onPostExecute(result);
		}

	}

	/**
	 * The first pass reads only the bounds. The sample factor comes from the larger side against
	 * 320 wide or 480 high: 1280×720 gives 1280 / 320 = 4. A square image is sampled by its width.
	 */
	private static void getimage(String srcPath, ImageView v) {
		 BitmapFactory.Options newOpts = new BitmapFactory.Options();      
		 newOpts.inJustDecodeBounds = true;  
		 Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);//此时返回bm为空  	 
		            newOpts.inJustDecodeBounds = false;  
		            int w = newOpts.outWidth;  
		            int h = newOpts.outHeight;  
		            float hh = 480f;//这里设置高度为480f  
		            float ww = 320f;//这里设置宽度为320f  
		            //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可  
		            int be = 1;//be=1表示不缩放  
		            if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放  
		                be = (int) (newOpts.outWidth / ww);  
		            } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放  
		                be = (int) (newOpts.outHeight / hh);  
		            }  
		            if (be <= 0) be = 1;  
		            newOpts.inSampleSize = be;//设置缩放比例  
		            //再次解析图片  
		            bitmap = BitmapFactory.decodeFile(srcPath, newOpts);  
		      	v.setImageBitmap(bitmap);
		      	
	}

}
