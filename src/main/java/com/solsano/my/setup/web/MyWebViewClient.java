/*
 * Relays the WebView's page-start and page-finish events, with their URLs, to the one
 * WebViewCallback given at construction. A null callback turns both events into no-ops.
 */
package com.solsano.my.setup.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the WebView and tells the screen when a page starts and finishes loading.
 */
public class MyWebViewClient extends WebViewClient {
    private WebViewCallback mWebViewCallback;

    public MyWebViewClient(WebViewCallback webViewCallback) {
        this.mWebViewCallback = webViewCallback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mWebViewCallback != null) {
            mWebViewCallback.pageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mWebViewCallback != null) {
            mWebViewCallback.pageFinished(url);
        }
    }

    /**
     * Implemented by the screen hosting the WebView. Both methods are called from WebViewClient
     * callbacks, so they run on the UI thread.
     */
    public interface WebViewCallback {
        void pageStarted(String url);

        void pageFinished(String url);
    }
}
