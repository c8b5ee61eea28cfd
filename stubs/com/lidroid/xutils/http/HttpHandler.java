// Stand-in for xUtils 2 (com.lidroid.xutils): one request over HttpURLConnection, run on a worker thread, reporting on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final HttpRequest.HttpMethod mMethod;
    private final String mUrl;
    private final RequestParams mParams;
    private final RequestCallBack<T> mCallBack;
    private final String mCharset;
    private final File mTarget;
    private final boolean mResume, mRename;
    private volatile boolean mCancelled;
    private volatile HttpURLConnection mConn;

    /** target null: the reply text is the result; otherwise the body is saved there and the file is the result. */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String charset,
                       File target, boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        mMethod = method;
        mUrl = url;
        mParams = params;
        mCharset = charset;
        mTarget = target;
        mResume = autoResume;
        mRename = autoRename;
        mCallBack = callBack;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled) {
                    mCallBack.onStart();
                }
            }
        });
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public void cancel() {
        if (mCancelled) {
            return;
        }
        mCancelled = true;
        HttpURLConnection conn = mConn;
        if (conn != null) {
            conn.disconnect();
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                mCallBack.onCancelled();
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            String url = mUrl;
            String body = mParams == null ? "" : mParams.encode(mCharset);
            if (mMethod == HttpRequest.HttpMethod.GET && body.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + body;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            mConn = conn;
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(mMethod.name());
            long have = mTarget != null && mResume && mTarget.exists() ? mTarget.length() : 0;
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            if (mMethod == HttpRequest.HttpMethod.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + mCharset);
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes(mCharset));
                os.close();
            }
            final int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            Object result;
            if (mTarget == null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(in, bytes, 0, conn.getContentLength());
                result = new String(bytes.toByteArray(), mCharset);
            } else {
                boolean append = code == 206;
                if (mTarget.getParentFile() != null) {
                    mTarget.getParentFile().mkdirs();
                }
                OutputStream out = new FileOutputStream(mTarget, append);
                long start = append ? have : 0;
                copy(in, out, start, conn.getContentLength() < 0 ? -1 : start + conn.getContentLength());
                out.close();
                result = rename(conn);
            }
            in.close();
            conn.disconnect();
            final T r = (T) result;
            post(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onSuccess(new ResponseInfo<T>(r, code));
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    HttpException he = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    mCallBack.onFailure(he, e.getMessage());
                }
            });
        }
    }

    private void copy(InputStream in, OutputStream out, long done, final long total) throws Exception {
        byte[] buf = new byte[8192];
        long last = 0;
        int n;
        while (!mCancelled && (n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            done += n;
            // Progress is reported only when saving to a file; xUtils also reports it while
            // reading a text reply.
            if (mTarget != null && SystemClock.uptimeMillis() - last > 200) {
                last = SystemClock.uptimeMillis();
                final long current = done;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // isUploading is always false in this stub, which never reports upload
                        // progress.
                        mCallBack.onLoading(total, current, false);
                    }
                });
            }
        }
        if (mTarget != null) {
            final long current = done;
            post(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onLoading(total < 0 ? current : total, current, false);
                }
            });
        }
    }

    /** With autoRename, the file takes the name the server gives (Content-Disposition) or the URL's last segment. */
    private File rename(HttpURLConnection conn) {
        if (!mRename) {
            return mTarget;
        }
        String name = null;
        String cd = conn.getHeaderField("Content-Disposition");
        if (cd != null && cd.contains("filename=")) {
            name = cd.substring(cd.indexOf("filename=") + 9).replace("\"", "").trim();
        } else {
            String path = conn.getURL().getPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        if (name.isEmpty() || name.equals(mTarget.getName())) {
            return mTarget;
        }
        File renamed = new File(mTarget.getParentFile(), name);
        return mTarget.renameTo(renamed) ? renamed : mTarget;
    }

    private void post(final Runnable r) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled) {
                    r.run();
                }
            }
        });
    }
}
