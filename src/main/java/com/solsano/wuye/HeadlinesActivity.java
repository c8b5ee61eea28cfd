/*
 * Shows one headline article, passed in as a parcelable "data" extra, in a WebView and offers a
 * bottom share sheet and a text-size sheet. onCreate wires the back, share and text-size controls,
 * then, only when an article is present, configures the WebView and loads its URL. The WebView
 * clients report load events back through pageStarted, pageFinished and updateLoadingProgress,
 * which drive the progress bar. Tapping share builds a fresh sheet whose buttons are bound in
 * share; each button dismisses the sheet and then shares, copies, opens a browser, reports,
 * reloads or opens the text-size sheet. Both sheets dim the window with backgroundAlpha while
 * shown and restore it when dismissed.
 */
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

public class HeadlinesActivity  extends BaseActivity implements MyWebViewClient.WebViewCallback, MyWebChromeClient.ChromeCallback {
    private WebView webView;
    private String mVideourl;
    private boolean jiazaizhong=true;
    /**
     * Article from the "data" extra; when null, nothing is loaded and the share button does
     * nothing.
     */
    private HeadlinesBean.ReturnDataBean mGuideListBean;
    private ProgressBar mProgressBar;
    /**
     * Always this activity; the share code casts it back to Activity for ShareAction.
     */
    private Context context;
    private  ImageView mShare,back;
    /**
     * mPopupWindow is the share sheet and mPopupWindow1 the text-size sheet; both are rebuilt each
     * time they are opened.
     */
    private PopupWindow mPopupWindow,mPopupWindow1;
    /**
     * Text-size sheet content, inflated once here, so the slider keeps its position across
     * repeated openings of that sheet.
     */
    private View mContentView;
    private int mDefout;
    private Dialog selectDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_headlines);
        context=this;
        // Inflated with a null parent because it is only ever used as the content of a
        // PopupWindow.
        mContentView= LayoutInflater.from(context).inflate(R.layout.pop_head_item2, null);
        SetTextSizeView setTextSice = (SetTextSizeView)mContentView.findViewById(R.id.xuanze);
        // Dismisses whichever text-size popup showPopZiTi created last, which in turn restores the
        // window alpha through that popup's dismiss listener.
        mContentView.findViewById(R.id.wancheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow1.dismiss();
            }
        });
        mGuideListBean=getIntent().getParcelableExtra("data");
        mProgressBar=(ProgressBar)findViewById(R.id.progress_bar);
        mShare=(ImageView)findViewById(R.id.iv_img_more);
        // Share platform keys are set on every tap, just before the sheet is shown, and only when
        // an article was passed in.
        mShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if(mGuideListBean !=null){
                    UMShareAPI.get(context);
                    PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                    PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                    PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
                    showPopupWindow();
                }


            }
        });
        webView=(WebView)findViewById(R.id.protocol_solsaNo);
        // Position 1 maps to NORMAL in the listener below, so the slider starts in step with the
        // text size set on the next line.
        setTextSice.setDefaultPosition(1);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        setTextSice.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int pointnum) {
                // Slider points 0 to 3 map in order to SMALLER, NORMAL, LARGER and LARGEST; any
                // other value leaves the current size unchanged.
                switch (pointnum) {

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
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back and text-size listeners are set before this point, so they work even without an
        // article; the WebView then gets no clients and loads nothing.
        if (mGuideListBean == null) {
            return;
        }
        mVideourl=mGuideListBean.getArticle_url();
        // The activity passes itself as the callback, which is how the load events reach
        // pageStarted, pageFinished and updateLoadingProgress.
        webView.setWebViewClient( new MyWebViewClient(this));
        WebSettings setting =  webView.getSettings();
        setting.setJavaScriptEnabled(true); //支持js
        // Wide viewport together with overview mode lays the page out at its full width and zooms
        // it out to fit the screen.
        setting.setUseWideViewPort( true);
        setting.setLoadWithOverviewMode( true);
        setting.setBlockNetworkImage( false);
        // Minimum font sizes of 1 keep the smaller text-size choices from being raised back up by
        // a font floor.
        setting.setMinimumFontSize(1);
        setting.setMinimumLogicalFontSize(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){//图片适应
            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        setting.setLoadsImagesAutomatically( true); //支持自动加载图片
        // API 21 and up only, where setMixedContentMode exists; compatibility mode lets an https
        // page load some http resources, such as images.
        if (Build.VERSION.SDK_INT > 20) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient( new MyWebChromeClient(this));
        if (mVideourl.contains("http")){
            webView.loadUrl(mVideourl.trim()); //加载网址
        }else{
            mVideourl="http://"+mVideourl;
            webView.loadUrl(mVideourl.trim()); //加载网址
        }
    }
    @Override
    public void onBackPressed() {   //返回键优先在WebView中后退，无法后退时才关闭页面
        // webView is assigned before the early return in onCreate, so this works without an
        // article; in that case nothing has loaded, canGoBack is false and the activity closes.
        if (webView.canGoBack()) {
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Called through the WebViewCallback given to MyWebViewClient; the bar stays visible until
     * pageFinished hides it.
     */
    @Override
    public void pageStarted(String url) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void pageFinished(String url) {
        mProgressBar.setVisibility(View.GONE);
    }
    @Override
    public void updateLoadingProgress(int newProgress) {
        mProgressBar.setProgress(newProgress);

    }
    /**
     * Shared by every share button; each toast shows the platform name followed by a short result
     * message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Binds every button of a freshly inflated share sheet; the final strings are captured by the
     * click handlers, and each handler dismisses mPopupWindow before acting.
     */
    private void share(final String share_title,final String share_content,final String share_url,final String share_images,View contentView){
        TextView title1=(TextView)contentView.findViewById(R.id.title01);
        String url[] =share_url.split("//");
        if(url.length>1){
            String url2[] =url[1].split("/");
            if(url2.length>0){
                String url3=url2[0];
                title1.setText("网页内容来自"+url3);//截取域名
            }
        }

        contentView.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                ShareAction shareAction=new ShareAction((Activity) context);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                shareAction.setCallback(umShareListener);
                // This branch adds only non-empty fields, whereas the other platform branches pass
                // every field as given.
                if (!TextUtils.isEmpty(share_title)){
                    shareAction.withTitle(share_title);
                }
                if(!TextUtils.isEmpty(share_content)){
                    shareAction.withText(share_content);
                }
                if(!TextUtils.isEmpty(share_url)){
                    shareAction.withTargetUrl(share_url);
                }
                if(!TextUtils.isEmpty(share_images)){
                    shareAction.withMedia(new UMImage(( Activity ) context, share_images));
                }
                shareAction.share();
            }
        });
        contentView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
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
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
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
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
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
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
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
                // The URL is normalised the same way as in onCreate before it is handed to
                // Futil.copy.
                String url="";
                if (mVideourl.contains("http")){
                     url=mVideourl.trim();
                }else{
                    mVideourl="http://"+mVideourl;
                    url=mVideourl.trim();
                }
                Futil.copy(url,context);
            }
        });
        contentView.findViewById(R.id.liulanqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Opens the article URL with an ACTION_VIEW intent, so whichever app handles web
                // links shows it outside this activity.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url =null;
                if (mVideourl.contains("http")){
                    content_url= Uri.parse(mVideourl.trim());
                }else{
                    mVideourl="http://"+mVideourl;
                    content_url = Uri.parse(mVideourl.trim());
                }
                if(content_url !=null) {
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        });
        contentView.findViewById(R.id.jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Sends the article's id, title and URL to the report screen, along with the tag
                // value 100.
                context.startActivity(new Intent(context, LlyReportActivity.class).putExtra("id",mGuideListBean.getArticle_id())
                        .putExtra("tip_title",mGuideListBean.getArticle_title())
                        .putExtra("tip_url",mGuideListBean.getArticle_url()).putExtra("tag",100));
            }
        });
        contentView.findViewById(R.id.shuaxin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                // Loads the original article URL rather than reloading the current page, so the
                // user returns to the article even after following links inside it.
                if (mVideourl.contains("http")){
                    webView.loadUrl(mVideourl.trim()); //加载网址
                }else{
                    mVideourl="http://"+mVideourl;
                    webView.loadUrl(mVideourl.trim()); //加载网址
                }

            }
        });
        contentView.findViewById(R.id.ziti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share sheet is closed first; the text-size sheet then applies its own
                // dimming and restores it on its own dismissal.
                mPopupWindow.dismiss();
                showPopZiTi(mContentView);
            }
        });
    }
    private void showPopZiTi(View contentView) {
        // A new PopupWindow wraps the same mContentView each time, so the slider and the wancheng
        // handler set up in onCreate carry over.
        mPopupWindow1 = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow1.setTouchable(true);
        mPopupWindow1.setFocusable(true);
        // A background drawable together with focusable lets a touch outside the popup and the
        // back key dismiss it.
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mPopupWindow1.setAnimationStyle(R.style.mypopwindow_anim_style);
        mPopupWindow1.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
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
    private void showPopupWindow() {
        // A new share sheet is inflated on every call, so share rebinds all of its buttons each
        // time.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_head_item, null);
        mPopupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        mPopupWindow.showAtLocation(getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The article title serves as both the share title and the share text; an empty value
        // becomes a single space, while the URL and cover image are passed through unchanged.
        String share_title=mGuideListBean.getArticle_title();
        String share_content=mGuideListBean.getArticle_title();
        String share_url=mGuideListBean.getArticle_url();
        String share_images=mGuideListBean.getCover_photo();
        if (TextUtils.isEmpty(share_title)) {
            share_title=" ";
        }
        if (TextUtils.isEmpty(share_content)){
            share_content=" ";
        }
        share(share_title,share_content,share_url,share_images,contentView);
    }
    /**
     * Sets the alpha of the whole activity window, from 0.0 (fully transparent) to 1.0 (opaque);
     * the popups use 0.5 while shown and 1 on dismissal.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);


    }
}
