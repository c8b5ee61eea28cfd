/*
 * Shows a community's introduction as HTML in a WebView. The layout is inflated once and cached.
 * initView runs only on that first inflate: it enables JavaScript, hides the zoom controls and
 * sets UTF-8 as the default encoding. It then loads the introduction read from the fragment
 * arguments under the key synopsisFragment, or a placeholder paragraph when that introduction is
 * empty.
 */
package com.solsano.lly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solsano.bean.bean.VillageDetailsBean;
import com.solsano.tyzx.R;

/**
 * 小区详情---小区介绍
 */

public class DetailsFragment extends Fragment {


    private WebView protocolSolsaNo;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.webview, null);
            initView();
        }
        // The cached view is detached from any previous parent before it is returned, since a View
        // can have only one parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        Bundle arguments = getArguments();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        protocolSolsaNo = (WebView) view.findViewById(R.id.protocol_solsaNo);
        WebSettings webSettings = protocolSolsaNo.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF-8");//设置默认为utf-8

        Bundle synopsisList = getArguments();
        VillageDetailsBean.ReturnDataBean.BaseIntroBean base_intro =
                synopsisList.getParcelable("synopsisFragment");

        // isEmpty is called directly, so the bean must return a non-null introduction.
        String community_introduction = base_intro.getCommunity_introduction();
        if (!community_introduction.isEmpty()) {
            Log.v("TAG", community_introduction);

            //加载需要显示的网页
            protocolSolsaNo.loadDataWithBaseURL(null, community_introduction, "text/html", "utf-8", null);
        } else {
            // This fallback HTML is shown when the introduction string has length zero.
            String defaultData = "<p>暂无介绍</p>";
            protocolSolsaNo.loadDataWithBaseURL(null, defaultData, "text/html", "utf-8", null);
        }

    }
}
