/*
 * Shows a web page in a WebView under a title bar with a progress bar. initData reads the url and
 * from extras from the starting intent, picks the title, configures the WebView settings and then
 * loads the page. This activity passes itself to MyWebViewClient and MyWebChromeClient as their
 * callback, and pageStarted, pageFinished and updateLoadingProgress drive the progress bar. Back
 * steps through the page history before closing the screen.
 */
package com.solsano.my.setup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsano.my.setup.web.MyWebChromeClient;
import com.solsano.my.setup.web.MyWebViewClient;
import com.solsano.tyzx.R;

public class PlayVideoActivityTwo extends AppCompatActivity implements MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback {

    private ProgressBar progressBar;
    private WebView webView;
    private TextView mTitle;
    private ImageView mFinsh;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_two);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String videourl = intent.getStringExtra("url");
        String from = intent.getStringExtra("from");
        // An empty or missing from leaves the layout's own title. function_intro and help map to
        // fixed titles, wangzhi shows the url itself, and any other value is shown exactly as
        // given.
        if (!TextUtils.isEmpty(from)){
            if (from.equals("function_intro")){
                mTitle.setText("功能介绍");
            } else if (from.equals("help")){
                mTitle.setText("帮助与反馈");
            }else if (from.equals("wangzhi")){
                mTitle.setText(videourl);
            }else{
                mTitle.setText(from);
            }
        }

        webView.setWebViewClient(new MyWebViewClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
        //根据手机密度不同 改变缩放比例
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int mDensity = outMetrics.densityDpi;
        // Only three densities are matched: 160 dpi gives 60% text zoom, 240 dpi gives smaller
        // text at 86%, and 320 dpi gives 100%; any other density keeps the WebView defaults.
        if (mDensity == 160) {
            settings.setTextZoom(60);
        } else if (mDensity == 240) {
            settings.setTextSize(WebSettings.TextSize.SMALLER);
            settings.setTextZoom(86);
        } else if (mDensity == 320) {
            settings.setTextZoom(100);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Some http resources, such as images, still load inside https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new MyWebChromeClient(this));
        if (videourl.contains("http")){
            webView.loadUrl(videourl.trim());
        }else{
            videourl = "http://"+videourl ;
            webView.loadUrl(videourl.trim());
        }
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.web_view);
        mTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
        mFinsh = (ImageView) findViewById(R.id.back);
        mFinsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void pageStarted(String url) {
        // These three callbacks arrive through the interfaces this activity implements: a page
        // start shows the bar, each progress update sets its value, and a page finish hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void pageFinished(String url) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateLoadingProgress(int progress) {
        progressBar.setProgress(progress);
    }

}
