/*
 * Loads the address given in the "url" argument into an embedded WebView with JavaScript and pinch
 * zoom enabled. MyWebViewClient and MyWebChromeClient report page events back through the callback
 * methods, which take no action here.
 */
package com.solsano.discovery.shopping.shangchengxiangqing;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solsano.my.setup.web.MyWebChromeClient;
import com.solsano.my.setup.web.MyWebViewClient;
import com.solsano.tyzx.R;

public class XiangFragment extends Fragment implements MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback {
    private WebView mWeb;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_xiang, container, false);
        // Requires arguments that hold a non-null "url" string.
        String url = getArguments().getString("url");
        mWeb = (WebView) inflate.findViewById(R.id.web_view);
        mWeb.setWebViewClient(new MyWebViewClient(this));
        WebSettings settings = mWeb.getSettings();//声明WebSettings子类
        settings.setJavaScriptEnabled(true);//如果访问的页面中有Javascript，则WebView必须设置支持Javascript。

        //设置可以支持缩放
        settings.setSupportZoom(true);
        //设置出现缩放工具 是否使用WebView内置的缩放组件，由浮动在窗口上的缩放控制和手势缩放控制组成，默认false
        settings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);
        //允许加载网络图片
        settings.setBlockNetworkImage(false);
        //设置布局模式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /*
               HTTPS 页面中仅允许混用 HTTP 图片等被动内容，不加载 HTTP 脚本
             */
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //加载网址
        mWeb.setWebChromeClient(new MyWebChromeClient(this));
        if (url.contains("http")) {
            mWeb.loadUrl(url.trim());
        } else {
            mWeb.loadUrl(("http://" + url).trim());
        }
        return inflate;
    }

    /**
     * Required by WebViewCallback; the page start, page finish and progress events are ignored.
     */
    @Override
    public void pageStarted(String url) {

    }

    @Override
    public void pageFinished(String url) {

    }

    @Override
    public void updateLoadingProgress(int progress) {

    }
}
