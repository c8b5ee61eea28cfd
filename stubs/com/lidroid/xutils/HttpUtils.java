// Stand-in for xUtils 2 (com.lidroid.xutils): form requests and downloads over HttpURLConnection on a thread pool.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private ExecutorService mPool = Executors.newFixedThreadPool(3);
    private String mCharset = "UTF-8";

    public HttpUtils configRequestThreadPoolSize(int size) {
        // Each instance owns its pool here, unlike xUtils, whose HttpUtils all share one executor.
        // Shutdown lets requests already queued on the old pool finish.
        mPool.shutdown();
        mPool = Executors.newFixedThreadPool(Math.max(1, size));
        return this;
    }

    public HttpUtils configResponseTextCharset(String charset) {
        mCharset = charset;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<>(method, url, params, mCharset, null, false, false, callBack);
        mPool.execute(handler);
        return handler;
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<>(HttpRequest.HttpMethod.GET, url, null, mCharset, new File(target), autoResume, autoRename, callBack);
        mPool.execute(handler);
        return handler;
    }
}
