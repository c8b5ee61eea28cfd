/*
 * Holds one shared android.util.LruCache of bitmaps keyed by image URL, sized at a fifth of the
 * heap limit and measured in bytes. The image loaders read from it and add to it through
 * getLruCache().
 */
package com.solsano.util;

import android.graphics.Bitmap;

import com.solsano.xutlstools.httptools.AppcationHome;

public class LruCache {
	//LruCache缓存帮助类
	private  android.util.LruCache<String,Bitmap> bitmapLruCache;
	private static LruCache mLruCache;
	public static LruCache getLruCache(){
		synchronized (AppcationHome.getContext()) {
			if (mLruCache==null) {
				mLruCache=new LruCache();
			}
			return  mLruCache;
		}
	}
	private LruCache(){
		int naxMemory=(int)Runtime.getRuntime().maxMemory();
		// Example: a 256 MB heap limit gives a cache of about 51 MB.
		int cacheSize=naxMemory/5;
		bitmapLruCache=new android.util.LruCache<String,Bitmap>(cacheSize){
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Entries are weighed by their pixel bytes, which matches the byte-based
				// cacheSize.
				return value.getByteCount();
			}
		};
	}

	/**
	 * 将一张图片存储到LruCache中
	 * 
	 * @param key
	 *            LruCache的键，这里传入图片的URL地址。
	 * @param bitmap
	 *            LruCache的值，这里传入要缓存的Bitmap对象。
	 */
	public void addBitmapToCache(String key, Bitmap bitmap) {
		// The first bitmap stored under a key is kept, and later ones for the same key are
		// ignored.
		if (getBitmapFromCache(key) == null) {
			bitmapLruCache.put(key, bitmap);
		}
	}

	/**     
	 * 从LruCache中获取一张图片，如果不存在就返回null。
	 * 
	 * @param key
	 *            LruCache的键，这里传入图片的URL地址。
	 * @return 对应传入键的Bitmap对象，或者null。
	 */
	public Bitmap getBitmapFromCache(String key) {
		return bitmapLruCache.get(key);
	}
}
