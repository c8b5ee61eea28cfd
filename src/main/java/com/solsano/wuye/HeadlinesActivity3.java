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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solsano.bean.HelpBean;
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
 * Implements both web callback interfaces so the clients created in onCreate report page start,
 * finish and progress back here to update the progress bar.
 */
public class HeadlinesActivity3 extends BaseActivity implements MyWebViewClient.WebViewCallback ,MyWebChromeClient.ChromeCallback{
    /**
     * mPopupWindow is the share/action panel and mPopupWindow1 the font-size panel; each is
     * rebuilt every time it is shown, and the field holds the latest instance for the dismiss
     * handlers.
     */
    private PopupWindow mPopupWindow;
    private PopupWindow mPopupWindow1;
    private Context context;
    private ImageView mShare;
    private String mVideourl;
    /**
     * Article data read from the intent; when it is null the page is never loaded and the share
     * panel never opens.
     */
    private HelpBean mGuideListBean;
    private WebView webView;
    private ProgressBar mProgressBar;
    private ImageView back;
    private Dialog selectDialog;
    private  boolean jiazaizhong = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines3);
        context = this;

        mGuideListBean = getIntent().getParcelableExtra("data");
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mShare = (ImageView) findViewById(R.id.iv_img_more);
        // The click guard on mGuideListBean matters because showPopupWindow reads its title, url
        // and cover without null checks.
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mGuideListBean != null) {

                    // The share SDK and the per-platform credentials are set up on every click,
                    // before the panel whose buttons rely on them is shown.
                    UMShareAPI.get(context);
                    PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                    PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                    PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
                    showPopupWindow();
                }
            }
        });
        webView = (WebView) findViewById(R.id.protocol_solsaNo);
        // Inflated once and reused by every showPopZiTi call, so the slider position chosen
        // earlier is still shown when the font popup reopens.
        mContentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item2, null);
        SetTextSizeView setTextSice = (SetTextSizeView)mContentView. findViewById(R.id.xuanze);
        mContentView.findViewById(R.id.wancheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow1.dismiss();
            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back button and share listener are wired before this return, so with no article the
        // screen stays blank but can still be closed.
        if (mGuideListBean == null) {
            return;
        }
        mVideourl = mGuideListBean.getArticle_url();
        webView.setWebViewClient(new MyWebViewClient(this));

       // Position 1 is the slider default because it matches the NORMAL text size set on the next
       // line; the two must agree or the slider would show the wrong size at first.
       setTextSice.setDefaultPosition(1);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        setTextSice.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int childPostion) {

                // Positions above 3 or below 0 match no case and leave the current text size
                // unchanged.
                switch (childPostion){
                    case 0:
                        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                        break;
                    case 1:
                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                        break;
                    case 2:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                        break;
                    case 3:
                        webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                        break;
                }


            }
        });
        // JavaScript is enabled, and wide viewport plus overview mode make pages designed for
        // wider screens fit the screen width.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }

        // From API 21, pages served over https may still load some http sub-resources, such as
        // images.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new MyWebChromeClient(this));

        if (mVideourl.contains("http")) {
            webView.loadUrl(mVideourl.trim());
        } else {
            mVideourl = "http://" + mVideourl;
            webView.loadUrl(mVideourl.trim());
        }


    }
    /**
     * Content of the font-size popup; it is created in onCreate before the article check, so it
     * exists even when no article was passed.
     */
    private View mContentView;
    /**
     * Builds a new full-width popup anchored to the bottom of the content view and dims the window
     * while it is open.
     */
    private void showPopZiTi(View mContentView) {


        mPopupWindow1 = new PopupWindow(mContentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        mPopupWindow1.setTouchable(true);
        mPopupWindow1.setFocusable(true);
        // An empty background drawable, together with focusable, lets touches outside the popup
        // and the back key dismiss it.
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mPopupWindow1.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Returning false consumes nothing, so touches get the popup's normal handling.
        mPopupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mPopupWindow1.showAtLocation(getWindow().getDecorView().<View>findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);

        // Restoring alpha here covers every way the popup closes: the "wancheng" button, outside
        // touch or back.
        mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }
    @Override
    public void onBackPressed() {

        // Back walks the WebView history first and only leaves the activity when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void pageStarted(String url) {

           // Shown on each page start, including redirects and reloads triggered from the panel.
           mProgressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void pageFinished(String url) {
            mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateLoadingProgress(int progress) {
        // The value comes from the chrome client's progress callback and is applied whether or not
        // the bar is visible.
        mProgressBar.setProgress(progress);
    }

    /**
     * Shows a short toast naming the platform and saying the share succeeded, failed or was
     * cancelled.
     */
    private UMShareListener umShareListener = new UMShareListener() {


        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    //分享面板
    private void share(final String share_title, final String share_content, final String share_url, final String share_images, View contentView) {

        TextView title1 = contentView.findViewById(R.id.title01);
        String[] split = share_url.split("//");
        if (split.length > 1){
            String[] split1 = split[1].split("/");
            if (split1.length > 0){
                String s1 = split1[0];
                title1.setText("网页内容来自"+s1);
            }
        }



        // Every button dismisses the panel before acting; its dismiss listener then restores the
        // window alpha.
        contentView.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                ShareAction share = new ShareAction((Activity) context);
                share.setPlatform(SHARE_MEDIA.WEIXIN);
                share.setCallback(umShareListener);
                // This button adds each share field only when it is non-empty. The buttons below
                // pass all four values unconditionally.
                if (!TextUtils.isEmpty(share_title)){
                    share.withTitle(share_title);
                }
                if (!TextUtils.isEmpty(share_content)){
                    share.withText(share_content);
                }
                if (!TextUtils.isEmpty(share_url)){
                    share.withTargetUrl(share_url);
                }
                if (!TextUtils.isEmpty(share_images)){
                    share.withMedia(new UMImage((Activity)context, share_images));
                }
                share.share();
            }

        });
        contentView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();


                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();




            }

        });
        contentView.findViewById(R.id.wxq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();


                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage((Activity) context, share_images))
                        .share();

            }

        });
        contentView.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();



                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage((Activity) context, share_images))
                        .share();

            }

        });
        contentView.findViewById(R.id.kj).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();

            }

        });
        contentView.findViewById(R.id.fuzhi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                String s;
                // Uses the same "http" rule as onCreate; because onCreate already stores the
                // prefixed url, this branch normally finds the scheme present.
                if (mVideourl.contains("http")) {
                    s = mVideourl.trim();
                } else {
                    mVideourl = "http://" + mVideourl;
                    s = mVideourl.trim();
                }
                Futil.copy(s, context);

            }

        });
        contentView.findViewById(R.id.liulanqi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Opens the article url with a VIEW intent so the system picks an app to handle
                // it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url=null;
                if (mVideourl.contains("http")) {
                    content_url = Uri.parse(mVideourl.trim());
                } else {
                    mVideourl = "http://" + mVideourl;
                    content_url = Uri.parse(mVideourl.trim());
                }
                if (content_url != null)
                {
                    intent.setData(content_url);
                    startActivity(intent);
                }



            }

        });
        contentView.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Passes the article id, title and url to the report screen, together with a tag
                // of 100.
                context.startActivity(new Intent(context, LlyReportActivity.class)
                        .putExtra("id", mGuideListBean.getArticle_id())
                        .putExtra("tip_title", mGuideListBean.getArticle_title())
                        .putExtra("tip_url", mGuideListBean.getArticle_url()).putExtra("tag", 100));
            }

        });
        contentView.findViewById(R.id.shuaxin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                mPopupWindow.dismiss();

                // Reload is done by loading the stored url again, so the WebView returns to the
                // article even after in-page navigation.
                if (mVideourl.contains("http")) {
                    webView.loadUrl(mVideourl.trim());
                } else {
                    mVideourl = "http://" + mVideourl;
                    webView.loadUrl(mVideourl.trim());
                }



            }
        });
        contentView.findViewById(R.id.ziti).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // The share panel is closed first, then the font popup opens with the view
                // inflated in onCreate.
                showPopZiTi(mContentView);



            }
        });

    }

    /**
     * Inflates a new panel on every call, shows it at the bottom with the window dimmed, and then
     * binds its buttons through share.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item, null);
        mPopupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mPopupWindow.showAtLocation(getWindow().getDecorView().<View>findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The share text is the article title as well, so both fields carry the same value.
        String share_title = mGuideListBean.getArticle_title();
        String share_content = mGuideListBean.getArticle_title();
        String share_url = mGuideListBean.getArticle_url();
        String share_images = mGuideListBean.getCover_photo();


        // An empty title becomes a single space, which TextUtils.isEmpty treats as non-empty, so
        // the WeChat button still sets title and text.
        if (TextUtils.isEmpty(share_title)){
            share_title = " ";
        }
        if (TextUtils.isEmpty(share_content)){
            share_content = " ";
        }

        share(share_title,share_content,share_url,share_images,contentView);

    }


    /**
     * Changes the alpha of the whole activity window: 0.5 while a popup is open and 1 on dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


}
