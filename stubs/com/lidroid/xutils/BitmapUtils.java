// Stand-in for xUtils 2 (com.lidroid.xutils): loads an image URL into an ImageView through a disk cache, decoding no larger than the configured size.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.cache.FileNameGenerator;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final File mDir;
    private int mReadTimeout = 15000;
    private boolean mDiskCache = true;
    private long mExpiry = 30L * 24 * 60 * 60 * 1000;
    private FileNameGenerator mNames = new MD5FileNameGenerator();

    /**
     * Both size arguments are ignored here. There is no memory cache and the disk cache has no
     * size limit, unlike the library's bounded LRU caches.
     */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        mDir = diskCachePath != null ? new File(diskCachePath) : new File(context.getCacheDir(), "xBitmapCache");
    }

    public void configDefaultReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    public void configDiskCacheEnabled(boolean enabled) {
        mDiskCache = enabled;
    }

    public void configDefaultCacheExpiry(long expiry) {
        mExpiry = expiry;
    }

    public void configDiskCacheFileNameGenerator(FileNameGenerator generator) {
        mNames = generator;
    }

    public void display(final ImageView view, final String uri, final BitmapDisplayConfig config) {
        // The view's tag is overwritten with the uri so that stale results are dropped, which
        // means any tag a caller set is lost. The library tracks pending loads without using the
        // tag.
        view.setTag(uri);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri, config);
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && uri.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String uri, BitmapDisplayConfig config) {
        try {
            File file = uri.startsWith("http") ? new File(mDir, mNames.generate(uri)) : new File(uri);
            if (uri.startsWith("http") && (!file.exists() || System.currentTimeMillis() - file.lastModified() > mExpiry)) {
                mDir.mkdirs();
                HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
                conn.setReadTimeout(mReadTimeout);
                InputStream in = conn.getInputStream();
                File tmp = new File(mDir, file.getName() + ".tmp");
                OutputStream out = new FileOutputStream(tmp);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
                if (!tmp.renameTo(file)) {
                    return null;
                }
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), o);
            o.inJustDecodeBounds = false;
            o.inPreferredConfig = config == null ? Bitmap.Config.ARGB_8888 : config.getBitmapConfig();
            if (config != null && config.getBitmapMaxSize() != null) {
                int w = Math.max(1, config.getBitmapMaxSize().getWidth()), h = Math.max(1, config.getBitmapMaxSize().getHeight());
                o.inSampleSize = 1;
                while (o.outWidth / (o.inSampleSize * 2) >= w || o.outHeight / (o.inSampleSize * 2) >= h) {
                    o.inSampleSize *= 2;
                }
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), o);
            if (!mDiskCache && uri.startsWith("http")) {
                file.delete();
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
