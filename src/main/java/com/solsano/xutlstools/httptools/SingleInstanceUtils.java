/*
 * Lazily creates one HttpUtils, one BitmapUtils and one BitmapDisplayConfig and shares them across
 * the whole process. Each getter is synchronized on the class, so concurrent first calls still
 * build a single instance, and each is configured once, at creation. The bitmap getters need
 * AppcationHome.getContext() to be available on their first call.
 */
package com.solsano.xutlstools.httptools;

import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

/** 
 * 单例类
 */
public class SingleInstanceUtils {
	//单例模式netManage
	private static HttpUtils httpUtils=null;
	
	private static BitmapUtils bitmapUtils=null;

	private static BitmapDisplayConfig bitmapDisplayConfig=null;
	private SingleInstanceUtils(){}  
	public synchronized static HttpUtils getHttpUtilsInstance(){  
		// Ten request threads and UTF-8 decoding of response text apply to every request sent
		// through this instance, including those from GetJSONObjectPostUtil.
		if(httpUtils==null){
			httpUtils=new HttpUtils();
			//设置线程池大小
			httpUtils.configRequestThreadPoolSize(10); 
			//设置编码  
		    httpUtils.configResponseTextCharset("utf-8"); 
		}
        return httpUtils;  
    }
	//单例模式BitmapUtilsInstance
	public synchronized static BitmapUtils getBitmapUtilsInstance(){
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(
					AppcationHome.getContext(),
					SDCardUtils.IMAGE_DIR,
					0,
					80 * 1024 * 1024);
			bitmapUtils.configDefaultReadTimeout(4 * 1000);
			//开启硬盘缓存
			bitmapUtils.configDiskCacheEnabled(true);
			//硬盘缓存过期时间
			bitmapUtils.configDefaultCacheExpiry(360 * 24 * 60 * 60 * 1000L);
			bitmapUtils.configDiskCacheFileNameGenerator(new MD5FileNameGenerator());

		}
		return bitmapUtils;
	}
	
	//单例模式BitmapDisplayConfigInstance
	public synchronized static BitmapDisplayConfig getBitmapDisplayConfigInstance(){
		if (bitmapDisplayConfig == null) {
			bitmapDisplayConfig = new BitmapDisplayConfig();
			// RGB_565 stores 2 bytes per pixel with no alpha channel, half the memory of
			// ARGB_8888, and size is capped at the screen size.
			bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
			bitmapDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
					.getScreenSize(AppcationHome.getContext()));
		}
		return bitmapDisplayConfig;
	}
}
