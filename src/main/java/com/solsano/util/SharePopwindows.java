/*
 * Shows a bottom share sheet over an Activity and sends a title, text, link and image to one of
 * four social platforms through the UMeng share SDK. show() sets the platform keys, inflates the
 * sheet, dims the host window and wires each row to a ShareAction. Dismissing the sheet, by a row
 * tap or an outside touch, restores full opacity. The Context given to show() is kept in a static
 * field that the shared result listener and backgroundAlpha() both read, so it must be an
 * Activity, and the most recent caller's Activity is the one used.
 */
package com.solsano.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solsano.tyzx.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SharePopwindows {
    /**
     * Set on every show() call and read later by the toast listener and backgroundAlpha(), so it
     * keeps the last Activity that showed the sheet.
     */
    private static Context mContext;

    /**
     * One listener shared by every share action; each callback toasts the platform name on
     * mContext with a success, failure or cancel message.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Returns the popup already showing so callers can dismiss it. context must be an Activity,
     * because it is cast for the window, the anchor view and each ShareAction.
     */
    public static PopupWindow show(final Context context, final String share_title, final String share_content, final String share_images, final String share_url) {
        mContext = context;
        // Initialises the UMeng share API for this context and sets the platform keys on each
        // call, before any row can be tapped.
        UMShareAPI.get(context);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_WEIBO_APP_KEY",
                "YOUR_SINA_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        View contentView = LayoutInflater.from(context).inflate(
                R.layout.pop_head_item1, null);

        final RelativeLayout wx = (RelativeLayout) contentView.findViewById(R.id.wx_share);
        final RelativeLayout qq = (RelativeLayout) contentView.findViewById(R.id.qq_share);
        final RelativeLayout wx_quan = (RelativeLayout) contentView.findViewById(R.id.wx_quan_share);
        final RelativeLayout qq_zone = (RelativeLayout) contentView.findViewById(R.id.qq_zone_share);
        // Full width and height from the layout, so the sheet spans the bottom of the screen.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A non-null background together with focusable lets a touch outside the sheet dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the host window to half opacity while the sheet is up; the dismiss listener below
        // sets it back to 1.
        backgroundAlpha(0.5f);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // Anchored to the Activity's content root with bottom gravity and zero offsets, so the
        // sheet sits on the screen's bottom edge.
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView().
                <View>findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row dismisses first, which also runs the alpha restore before the share UI
                // opens.
                popupWindow.dismiss();
                ShareAction shareAction = new ShareAction((Activity) mContext);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                shareAction.setCallback(umShareListener);
                // Only the WeChat row skips empty or null fields; the other three rows pass all
                // four values as given.
                if (!TextUtils.isEmpty(share_title))
                    shareAction.withTitle(share_title);
                if (!TextUtils.isEmpty(share_content))
                    shareAction.withText(share_content);
                if (!TextUtils.isEmpty(share_url))
                    shareAction.withTargetUrl(share_url);
                if (!TextUtils.isEmpty(share_images))
                    shareAction.withMedia(new UMImage((Activity) mContext, share_images));
                shareAction.share();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        wx_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage((Activity) context, share_images))
                        .share();
            }
        });
        qq_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle(share_title)
                        .withText(share_content)
                        .withTargetUrl(share_url)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });

        // Runs however the sheet closes, by a row tap or an outside touch, so the window does not
        // stay dimmed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        return popupWindow;
    }

    /**
     * Sets the alpha of the whole Activity window held in mContext, from 0 transparent to 1
     * opaque; calling it before show() has set mContext throws NullPointerException.
     */
    public static void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
}
