/*
 * Forwards WebView page-load progress to a listener: it keeps the ChromeCallback given at
 * construction and, on each progress change, passes the new value on unless the callback is null.
 */
package com.solsano.my.setup.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {
    private ChromeCallback mChromeCallback;
    public MyWebChromeClient(ChromeCallback chromeCallback){
        this.mChromeCallback=chromeCallback;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if(mChromeCallback!=null) {
            mChromeCallback.updateLoadingProgress(newProgress);
        }
    }
    public interface ChromeCallback{
        void updateLoadingProgress(int progress);
    }
}
