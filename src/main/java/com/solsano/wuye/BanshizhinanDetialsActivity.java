/*
 * Shows one guide in a WebView. The guide arrives as the parcelable "data" extra, and its
 * article_content is loaded as HTML with JavaScript enabled. An empty article is replaced by a
 * short placeholder paragraph. The back icon closes the screen.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solsano.bean.bean.BanshizhinanBean;
import com.solsano.tyzx.R;

/**
 * 办事指南详情
 */
public class BanshizhinanDetialsActivity extends Activity {
    private WebView protocolSolsaNo;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banshizhinan_detials);
        protocolSolsaNo = (WebView) findViewById(R.id.protocol_solsaNo);
        WebSettings webSettings = protocolSolsaNo.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BanshizhinanBean.ReturnDataBean.GuideListBean data = getIntent().getParcelableExtra("data");
        String community_introduction = data.getArticle_content();
        if (!community_introduction.isEmpty()) {
            Log.v("TAG", community_introduction);
            // The base URL passed here is null, so relative links or image paths inside the
            // article have no site to resolve against.
            protocolSolsaNo.loadDataWithBaseURL(null, community_introduction, "text/html", "utf-8", null);
        } else {
            String data1 = "<p>暂无介绍</p>";

            protocolSolsaNo.loadDataWithBaseURL(null, data1, "text/html", "utf-8", null);

        }
    }
}
