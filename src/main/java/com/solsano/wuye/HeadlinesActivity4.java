package com.solsano.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solsano.bean.bean.HeadlinesBean;
import com.solsano.control.Futil;
import com.solsano.lly.LlyReportActivity;
import com.solsano.my.setup.web.MyWebChromeClient;
import com.solsano.my.setup.web.MyWebViewClient;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.view.SetTextSizeView;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 *   头条页面  用于展示网页的
 */

public class HeadlinesActivity4 extends BaseActivity implements MyWebViewClient.WebViewCallback,MyWebChromeClient.ChromeCallback {
    private ImageView back;
    private TextView mTiTle;
    private WebView webView;
    private ProgressBar mProgressBar;
    private boolean jiazaizhong = true;  // 判断当前状态是否是加载中
    /**
     * Article taken from the Intent. It is null when the extra is missing; in that case no page
     * loads and the share icon ignores taps.
     */
    private HeadlinesBean.ReturnDataBean mGuideListBean;
    private Dialog selectDialog;
    private ImageView mShare;
    /**
     * Share sheet, built anew on every share-icon tap. Each button in it dismisses the sheet
     * before doing its own work.
     */
    private PopupWindow mPopupWindow;
    private Context context;
    /**
     * Text-size popup, created by showPopZiTi. The done button's listener dismisses it, which
     * works because that button is only visible once showPopZiTi has run.
     */
    private PopupWindow mPopupWindow1;
    /**
     * Text-size layout, inflated once and reused by every showPopZiTi call, so its slider state
     * and listener carry over between openings.
     */
    private View mContentView;
    private String mVideourl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines4);
        context = this;
        // The title view is looked up with an id from io.rong.imkit.R rather than the app's R, so
        // the layout must contain a view with that id, or the setText call further down fails.
        mTiTle = (TextView) findViewById(io.rong.imkit.R.id.title);
        mGuideListBean = getIntent().getParcelableExtra("data");
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mShare = (ImageView) findViewById(R.id.iv_img_more); //  右上角的分享功能
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGuideListBean != null) {
                    // The SDK and the platform keys are set up on every tap, before the sheet
                    // exists, so they are in place before any ShareAction can run.
                    UMShareAPI.get(context); //初始化SDK
                    PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                    PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                    PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
                    showPopupWindow(); //设置弹窗布局
                }
            }
        });
        // Inflated with a null parent, so the XML root's layout params are dropped; showPopZiTi
        // supplies MATCH_PARENT width and WRAP_CONTENT height instead.
        mContentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item2, null);
        // 设置字体大小
        SetTextSizeView setTextSice = (SetTextSizeView) mContentView.findViewById(R.id.xuanze);
        mContentView.findViewById(R.id.wancheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });


        webView = (WebView) findViewById(R.id.protocol_solsaNo);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Everything below needs the article, so without it the WebView keeps its defaults and
        // never loads a page.
        if (mGuideListBean == null) {
            return;
        }
        mTiTle.setText(mGuideListBean.getArticle_title()); //  设置标题
        mVideourl = mGuideListBean.getArticle_url(); //  加载的网页
        //  初始化网页
        webView.setWebViewClient(new MyWebViewClient(this));
        WebSettings webSettings = webView.getSettings(); //  进行相关的set 设置
        // 让js可以获取
        webSettings.setJavaScriptEnabled(true); //  设置支持js
        //自适应屏幕
        webSettings.setUseWideViewPort(true); //  将图片调整到适应webview的大小
        webSettings.setLoadWithOverviewMode(true); //  缩放至屏幕的大小
        webSettings.setBlockNetworkImage(false); //  设置网络图片加载模式
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //  开启自动适配
        }
        webSettings.setTextSize(WebSettings.TextSize.NORMAL); //  设置字体大小
        // 设置字体大小
        setTextSice.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int position) {
                switch (position) {
                    case 0:
                        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);// 支持最小
                        break;
                    case 1:
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);// 支持正常
                        break;
                    case 2:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);// 支持较大
                        break;
                    case 3:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);// 支持最大
                        break;
                }

            }
        });

        // From Lollipop on, WebView blocks plain-HTTP resources inside HTTPS pages by default;
        // compatibility mode lets some of them load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The chrome client receives this activity as its ChromeCallback, which feeds progress
        // into updateLoadingProgress.
        webView.setWebChromeClient(new MyWebChromeClient(this)); //  自定义的WebChromeClient，用于监听网页加载的进度
        if (mVideourl.contains("http")){
            webView.loadUrl(mVideourl.trim()); //  加载网络的网页
        }else {
            mVideourl = "http://" + mVideourl;
            webView.loadUrl(mVideourl.trim()); //  加载网络的网页
        }
    }

    /**
     * Wraps the shared text-size view in a new popup on each call, dims the window to 0.5 and
     * anchors the popup to the bottom of the content view. A focusable popup with a non-null
     * background can be closed by an outside tap or the back key, and its dismiss listener
     * restores full opacity.
     */
    private void showPopZiTi(View contentView) {

        mPopupWindow1 = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        //存在背景   可以点击外围dismiss  或者可以返回
        mPopupWindow1.setTouchable(true);
        mPopupWindow1.setFocusable(true);
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f); //  背景透明，全部设置透明后 需要透明率，改变窗口
        mPopupWindow1.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Returning false passes every touch on to the popup's normal handling.
        mPopupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mPopupWindow1.showAtLocation(getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    //  物理按键的返回 处理
    @Override
    public void onBackPressed() {
        // Back first steps through the WebView history and only closes the activity when there is
        // no earlier page. webView is assigned before the early return in onCreate, so it is
        // non-null even when no article arrived.
        if (webView.canGoBack()) { //  浏览器处于有历史记录
            webView.goBack(); //  返回上一个界面
        } else {
            super.onBackPressed(); //  浏览器退出后
        }
    }

    @Override
    public void pageStarted(String url) {
        // Shown when a page starts loading, including later pages reached from links or by
        // refresh.
        mProgressBar.setVisibility(View.VISIBLE);// 显示进度的progress
    }

    @Override
    public void pageFinished(String url) {
        mProgressBar.setVisibility(View.GONE); //  加载结束后，进度条消失
    }

    @Override
    public void updateLoadingProgress(int progress) {

        mProgressBar.setProgress(progress);//  加载的进度
    }

    /**
     *  友盟分享的回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {  //  分享成功
            // Each toast names the platform through SHARE_MEDIA's string form, followed by a
            // success, failure or cancel message.
            Toast.makeText(context,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) { //  分享失败
            Toast.makeText(context,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) { //  取消分享
            Toast.makeText(context,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    //分享所需的那些信息
    private void share(final String share_title, final String share_content, final String share_url, final String share_images, View view) {

        TextView title1 = (TextView) view.findViewById(R.id.title01);

        String[] split = share_url.split("//");
        if (split.length > 1) {
            String[] split1 = split[1].split("/");
            if (split1.length > 0) {
                String s1 = split1[0];
                title1.setText("网页内容来自" + s1);
            }
        }

        // The WEIXIN button adds each field only when it is non-empty. Title and text reach it as
        // at least a space from showPopupWindow, so in practice these checks only skip an empty
        // URL or image.
        view.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopupWindow.dismiss();
                ShareAction shareAction = new ShareAction((Activity) context); //  友盟的分享类
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN); //  分享平台
                shareAction.setCallback(umShareListener); //  设置要回复的监听器
                if (!TextUtils.isEmpty(share_title)){ //  有分享的标题
                    shareAction.withTitle(share_title); //设置分享的标题
                }
                if (!TextUtils.isEmpty(share_content)){ //  有分享的内容
                    shareAction.withText(share_content);
                }
                if (!TextUtils.isEmpty(share_url)){ //  有分享的地址
                    shareAction.withTargetUrl(share_url);
                }
                if (!TextUtils.isEmpty(share_images)){ //  有分享的图片
                    shareAction.withMedia(new UMImage((Activity) context, share_images));
                }
                shareAction.share();
            }
        });

        // The remaining platform buttons chain all four fields onto a ShareAction unconditionally
        // and differ only in their SHARE_MEDIA target and in whether UMImage gets the context cast
        // to Activity.
        view.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss(); // 隐藏popupWindow窗口
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ) //  分享消息
                        .setCallback(umShareListener) //  分享的监听
                        .withTitle(share_title)//设置分享的标题
                        .withText(share_content) //  内容
                        .withTargetUrl(share_url) // 设置网页链接
                        .withMedia(new UMImage(context, share_images)) // 内容缩略图
                        .share();
            }
        });

        view.findViewById(R.id.wxq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)//设置分享的标题
                        .withText(share_content) //  内容
                        .withTargetUrl(share_url) // 设置网页链接
                        .withMedia(new UMImage((Activity) context, share_images)) // 内容缩略图
                        .share();
            }
        });

        view.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener) //  分享的监听
                        .withTitle(share_title)//设置分享的标题
                        .withText(share_content) //  内容
                        .withTargetUrl(share_url) // 设置网页链接
                        .withMedia(new UMImage((Activity) context, share_images)) // 内容缩略图
                        .share();
            }
        });

        view.findViewById(R.id.kj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener) //  分享的监听
                        .withTitle(share_title)//设置分享的标题
                        .withText(share_content) //  内容
                        .withTargetUrl(share_url) // 设置网页链接
                        .withMedia(new UMImage(context, share_images)) // 内容缩略图
                        .share();
            }
        });

        view.findViewById(R.id.fuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                String s;
                // The same prefixing rule as in onCreate. The normalized URL is written back to
                // mVideourl, then handed to Futil.copy.
                if (mVideourl.contains("http")){ //  复制网页的url
                    s = mVideourl.trim();
                }else {
                    mVideourl = "http://" + mVideourl;
                    s = mVideourl.trim();
                }
                Futil.copy(s,context);
            }
        });

        view.findViewById(R.id.liulanqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Intent intent = new Intent();
                // Opens the normalized URL in whatever app handles ACTION_VIEW for it, typically a
                // browser.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url;
                if (mVideourl.contains("http")){ //  用浏览器打开网页
                    content_url = Uri.parse(mVideourl.trim());
                }else {
                    mVideourl = "http://" + mVideourl;
                    content_url = Uri.parse(mVideourl.trim());
                }

                if (content_url != null) {
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });

        view.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Opens the report screen with the article's id, title and URL, together with the
                // tag value 100.
                context.startActivity(new Intent(context, LlyReportActivity.class)
                        .putExtra("id",mGuideListBean.getArticle_id())
                        .putExtra("tip_title",mGuideListBean.getArticle_title())
                        .putExtra("tip_url",mGuideListBean.getArticle_url())
                        .putExtra("tag",100));
            }
        });

        view.findViewById(R.id.shuaxin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Loads the article URL again rather than calling reload, so any page reached by
                // following links is replaced by the article itself.
                if (mVideourl.contains("http")){ //  刷新网页
                    webView.loadUrl(mVideourl.trim()); //  加载网络的网页
                }else {
                    mVideourl = "http://" + mVideourl;
                    webView.loadUrl(mVideourl.trim()); //  加载网络的网页
                }
            }
        });
        view.findViewById(R.id.ziti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share sheet is closed before the text-size popup opens, so the dimming
                // restored by the sheet's dismiss listener is then set to 0.5 again by
                // showPopZiTi.
                mPopupWindow.dismiss();
                showPopZiTi(mContentView);
            }
        });

    }

    /**
     * Builds a new share sheet from pop_head_item on each call, using the same window setup as
     * showPopZiTi, then binds its buttons through share. It reads mGuideListBean without a null
     * check; the share-icon listener only calls it when the article is present.
     */
    private void showPopupWindow() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item, null);
        mPopupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        //存在背景   可以点击外围dismiss  或者可以返回
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f); //  背景透明，全部设置透明后 需要透明率，改变窗口
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mPopupWindow.showAtLocation(getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // Both the share title and the share text come from the article title. An empty value
        // becomes a single space, so neither title nor text reaches share as empty.
        String title  = mGuideListBean.getArticle_title();
        String content = mGuideListBean.getArticle_title();
        String url =  mGuideListBean.getArticle_url();
        String images = mGuideListBean.getCover_photo();
        if (TextUtils.isEmpty(title)){
            title = " ";
        }
        if (TextUtils.isEmpty(content)){
            content = " ";
        }
        share(title,content,url,images,contentView);
    }


    /**
     * Sets the whole activity window's alpha, from 0.0 to 1.0. The popups use 0.5 to dim the page
     * behind them and 1 to restore it.
     */
    public void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getWindow().setAttributes(lp);
    }
}
