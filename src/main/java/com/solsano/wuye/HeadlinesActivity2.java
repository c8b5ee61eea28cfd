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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

public class HeadlinesActivity2 extends BaseActivity implements MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback {

    private ProgressBar mProgressBar;
    private WebView webView;
    private boolean jiazaizhong = true;
    private String mVideourl;
    private ImageView back;
    private Dialog selectDialog;
    private ImageView mShare;
    /**
     * mPopupWindow is rebuilt on every share tap; mPopupWindow1 exists only after showPopZiTi has
     * run, which is the only way its done button can be reached.
     */
    private PopupWindow mPopupWindow,mPopupWindow1;
    /**
     * Inflated once and reused for every font popup, so the slider keeps its position between
     * openings.
     */
    private View mContentView;
    private Context context;
    /**
     * Null when the "data" extra is missing; the share button then does nothing and no page is
     * loaded.
     */
    private HeadlinesBean.ReturnDataBean mGuideListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines2);
        context = this;
        mGuideListBean  = getIntent().getParcelableExtra("data");
        mProgressBar =(ProgressBar) findViewById(R.id.progress_bar);
        mShare = (ImageView) findViewById(R.id.iv_img_more);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mGuideListBean!=null){
                    // The share API and the WeChat, QQ Zone and Weibo platform keys are set on
                    // every tap, before the menu is built.
                    UMShareAPI.get(context);
                    PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                    PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                    PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
                    showPopupWindow();
                }
            }
        });
        // Inflated with no parent, because the PopupWindow in showPopZiTi gives it an explicit
        // width and height.
        mContentView = LayoutInflater.from(this).inflate(R.layout.pop_head_item2, null);
        SetTextSizeView setTextSice = (SetTextSizeView)mContentView.findViewById(R.id.xuanze);
        mContentView.findViewById(R.id.wancheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });
        webView = (WebView)findViewById(R.id.protocol_solsaNo);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returns only after the back button is wired, so the screen can still be closed when
        // there is no article.
        if (mGuideListBean == null) {
            return;
        }
        mVideourl = mGuideListBean.getArticle_url();
        webView.setWebViewClient(new MyWebViewClient(this));
        WebSettings webSettings= webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setBlockNetworkImage(false); // 是否显示网络图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 适应内容大小
        }
        // Starts at NORMAL, the same size that slider position 1 selects below.
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        setTextSice.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int position) {
                // Positions 0 to 3 map to SMALLER, NORMAL, LARGER and LARGEST; any other position
                // leaves the size unchanged.
                switch (position){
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
                    default:
                        break;
                }
            }
        });
        // From API 21, pages served over https may still load some http sub-resources, such as
        // images.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // This activity is passed as the callback to both web clients, and the pageStarted,
        // pageFinished and updateLoadingProgress overrides below receive their events.
        webView.setWebChromeClient(new MyWebChromeClient(this));
        if (mVideourl.contains("http")) {
            webView.loadUrl(mVideourl.trim());
        } else {
            mVideourl = "http://" + mVideourl;
            webView.loadUrl(mVideourl.trim());
        }
    }
    /**
     * Shows the font-size panel at the bottom of the screen, using the same setup as the share
     * menu.
     */
    private void showPopZiTi(View v1) {
        mPopupWindow1 = new PopupWindow(v1, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow1.setTouchable(true);
        mPopupWindow1.setFocusable(true);
        // A background drawable is set so that a touch outside the focusable popup, or the back
        // key, dismisses it.
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        backgroundAlpha(0.5f); // 透明度
        mPopupWindow1.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch go on to the popup's own handling.
                return false;
            }
        });
        mPopupWindow1.showAtLocation(this.getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        mPopupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history, and only closes the activity when there
        // is no earlier page.
        if (webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void pageStarted(String url) {
        // Shown when a page starts loading and hidden again by pageFinished, so every navigation
        // inside the WebView shows the bar.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void pageFinished(String url) {
         mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void updateLoadingProgress(int progress) {
        mProgressBar.setProgress(progress);
    }
    /**
     * Binds each item of the share menu view to its action; the four string arguments are captured
     * by the click handlers.
     */
    private void share(final String share_title, final String share_content, final String share_url, final String share_images,View view) {
        TextView title1 = (TextView) view.findViewById(R.id.title01);
        String[] split = share_url.split("//");
        if (split.length > 1) {
            String s = split[1];
            String[] split1 = s.split("/");
            if (split1.length > 0) {
                String s1 = split1[0];

                title1.setText("网页内容来自"+s1);
            }
        }
        view.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handler dismisses the menu first, which also restores the window alpha
                // through its dismiss listener.
                mPopupWindow.dismiss();
                ShareAction shareAction = new ShareAction((Activity) context);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                shareAction.setCallback(umShareListener);

                // Only the WeChat handler skips empty fields; the other platforms pass every value
                // to the ShareAction as it is.
                if (!TextUtils.isEmpty(share_title)) {
                    shareAction.withTitle(share_title);
                }
                if (!TextUtils.isEmpty(share_content)) {
                    shareAction.withText(share_content);
                }
                if (!TextUtils.isEmpty(share_url)) {
                    shareAction.withTargetUrl(share_url);
                }
                if (!TextUtils.isEmpty(share_images)) {
                    shareAction.withMedia(new UMImage((Activity) context, share_images));
                }
                shareAction.share();
            }
        });
        view.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // QQ and QQ Zone build the image with the Context directly, and the other
                // platforms cast it to Activity; both are this activity.
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        view.findViewById(R.id.wxq).setOnClickListener(new View.OnClickListener() {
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
        view.findViewById(R.id.wb).setOnClickListener(new View.OnClickListener() {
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
        view.findViewById(R.id.kj).setOnClickListener(new View.OnClickListener() {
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
        view.findViewById(R.id.fuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Copies the article URL, normalized to carry a scheme, rather than the page the
                // WebView currently shows.
                String url;
                if (mVideourl.contains("http")) {
                    url=mVideourl.trim();
                } else {
                    mVideourl = "http://" + mVideourl;
                    url=mVideourl.trim();
                }
                Futil.copy(url,context);
            }
        });
        view.findViewById(R.id.liulanqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Opens the article URL in any app that handles ACTION_VIEW for it, normally a
                // browser.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url;
                if (mVideourl.contains("http")) {
                    content_url = Uri.parse(mVideourl.trim());
                } else {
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
                // Sends the article id, title and URL to the report screen with tag 100.
                context.startActivity(new Intent(context, LlyReportActivity.class).
                        putExtra("id",mGuideListBean.getArticle_id()).
                        putExtra("tip_title", mGuideListBean.getArticle_title()).
                        putExtra("tip_url", mGuideListBean.getArticle_url()).
                        putExtra("tag", 100));
            }
        });
        view.findViewById(R.id.shuaxin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Reloads the original article URL, so any in-page navigation is lost.
                if (mVideourl.contains("http")) {
                    webView.loadUrl(mVideourl.trim());
                } else {
                    mVideourl = "http://" + mVideourl;
                    webView.loadUrl(mVideourl.trim());
                }
            }
        });
        view.findViewById(R.id.ziti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                showPopZiTi(mContentView);
            }
        });

    }
    /**
     * Builds a new menu popup each time it is called, dims the window and fills in the share data;
     * mGuideListBean must be non-null, which the share button checks.
     */
    private void showPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_head_item, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        backgroundAlpha(0.5f); // 透明度
        mPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mPopupWindow.showAtLocation(this.getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // The article title is used as both the share title and the share text.
        String article_title = mGuideListBean.getArticle_title();
        String article_title1 = mGuideListBean.getArticle_title();

        String article_url = mGuideListBean.getArticle_url();
        String cover_photo = mGuideListBean.getCover_photo();
        // An empty title becomes a single space, so the share always carries a non-empty title and
        // text.
        if(TextUtils.isEmpty(article_title)){
            article_title = " ";
        }
        if(TextUtils.isEmpty(article_title1)){
            article_title1 = " ";
        }
        share(article_title,article_title1,article_url,cover_photo,view);
    }
    /**
     * Shared by every platform handler; each result shows a short toast with the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享成功的时候会回调这个方法
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败的时候会回调这个方法
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //取消分享的时候会回调这个方法
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Changes the alpha of the whole activity window; 0.5 dims it while a popup is open and 1
     * restores it on dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
