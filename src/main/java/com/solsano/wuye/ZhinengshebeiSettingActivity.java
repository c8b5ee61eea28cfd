/*
 * Settings screen for four on/off options and for placing a one-tap door-opening shortcut on the
 * home screen. Each option lives in SharedPreferences and is drawn with the ico41h image when on
 * and ico41 when off; init paints the stored state and onClick flips it. Tapping the shortcut row
 * first tries a pinned shortcut through ShortcutManagerCompat. Only when the launcher does not
 * support pinning does it show a confirmation dialog and, if the launcher's favorites table lacks
 * a shortcut with that title, send the legacy INSTALL_SHORTCUT broadcast.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solsano.lingling.activity.LLKActivity;
import com.solsano.receiver.CreatIconReciver;
import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.util.List;
import java.util.regex.Pattern;

public class ZhinengshebeiSettingActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag used when the launcher favorites query is refused.
     */
    private static final String TAG = "kuaijie";
    private ImageView back;
    private ImageView img1;
    private ImageView img3;

    private boolean mCankaimen;
    private boolean mCanshengyin;
    private boolean mCanzhendong;
    private boolean mCanJin;
    private ImageView mImg2;
    private ImageView mImg3;
    private View mKuaiJie;
    /**
     * Built lazily on the first fallback tap and reused on later taps.
     */
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhinengshebeisetting_activity);
        init();
        setListener();
    }

    /**
     * Returns false only when pinning is unsupported, which makes the click handler run the legacy
     * fallback; every pin path, including an existing shortcut or a locked screen, returns true.
     */
    private boolean addShortCutCompact(Context context) {
        boolean ret = true;
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            // ShortcutManager and getPinnedShortcuts exist only from API 25, so older devices skip
            // the duplicate check and go straight to the pin request.
            if (Build.VERSION.SDK_INT >= 25) {
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                try {
                    List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                    for (ShortcutInfo pinnedShortcut : pinnedShortcuts) {
                        boolean equals = pinnedShortcut.getId().equals("open_the_door");

                        //已经存在，不再重复添加
                        ToastUtil.show("已添加");
                        return true;
                    }
                } catch (IllegalStateException e) {
                    ToastUtil.show("主屏幕已锁定");
                    return true;
                }
            }

            //此Intent即为快捷方式的动作，必须要有
            Intent shortCutIntent = new Intent(context, LLKActivity.class);
            shortCutIntent.setAction(Intent.ACTION_VIEW);

            ShortcutInfoCompat pinShortcutInfo =
                    new ShortcutInfoCompat.Builder(context, "open_the_door")
                            .setIcon(IconCompat.createWithResource(context, R.drawable.kuaijie))//快捷方式的图标
                            .setShortLabel("一键开门")//快捷方式的短名称
                            .setIntent(shortCutIntent)//快捷方式的意图
                            .build();

            //当添加快捷方式的确认弹框弹出来时，将被回调
            PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, /*requestCode*/0,
                    new Intent(context, CreatIconReciver.class),
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);

            // The request only asks the launcher; the user still confirms, and the shortcut id
            // "open_the_door" names it to the system.
            ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo,
                    shortcutCallbackIntent.getIntentSender());
        } else {
            ret = false;
        }
        return ret;
    }

    private void setListener() {
        back.setOnClickListener(this);
        img1.setOnClickListener(this);
        img3.setOnClickListener(this);
        mImg2.setOnClickListener(this);
        mImg3.setOnClickListener(this);
        mKuaiJie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result means the launcher cannot pin, so the older broadcast route below
                // is used instead.
                boolean b = addShortCutCompact(ZhinengshebeiSettingActivity.this);
                if (!b) {
                    if (mAlertDialog == null) {
                        mAlertDialog = new AlertDialog.Builder(ZhinengshebeiSettingActivity.this)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setMessage("已为您创建\"一键开门\"快捷方式")
                                .create();
                    }
                    mAlertDialog.show();
                    // Both a null launcher authority and a refused query make hasShortcut return
                    // false, so the broadcast is still sent in those cases.
                    if (!hasShortcut(ZhinengshebeiSettingActivity.this, "一键开门")) {
                        try {
                            createSystemSwitcherShortCut(ZhinengshebeiSettingActivity.this);
                        } catch (Exception e) {
                            ToastUtil.show("未获取权限");
                        }
                    }
                }
            }
        });
    }

    /*
     * 在桌面创建快捷方式图标
     */
    public void createSystemSwitcherShortCut(Context context) {
        // Legacy launcher broadcast; a SecurityException or other failure while sending is caught
        // by the caller and reported as missing permission.
        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
                R.drawable.kuaijie);
        // Asks the launcher not to add a second copy if one with the same name exists.
        addIntent.putExtra("duplicate", false);
        final Intent myIntent = new Intent(context, LLKActivity.class);
        // The launch intent carries homeCan = true, so LLKActivity receives that extra when opened
        // from this shortcut.
        myIntent.putExtra("homeCan", true);
        // The launcher starts the intent from outside any task of this app, so it needs its own
        // task.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.switch_widget));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);
        context.sendBroadcast(addIntent);
    }

    //判断桌面上是否已存在快捷方式图标
    public boolean hasShortcut(Context context, String appName) {
        String authority = getAuthorityFromPermission(context);
        if (authority == null) {
            return false;
        }

        // Builds a content URI on the launcher's favorites path, with the notify=true query
        // parameter added.
        String url = "content://" + authority + "/favorites?notify=true";
        try {
            Uri CONTENT_URI = Uri.parse(url);
            Cursor c = context.getContentResolver().query(CONTENT_URI,
                    null, " title= ? ",
                    new String[]{appName}, null);
            if (c != null && c.moveToNext()) {
                return true;
            }
        } catch (SecurityException e) {
            String toString = e.toString();
            Log.d(TAG, "hasShortcut: " + toString);
        }
        return false;
    }

    /**
     * Finds the content authority of the default home app so its favorites table can be queried;
     * returns null when no home activity resolves or no provider qualifies.
     */
    private String getAuthorityFromPermission(Context context) {
        String authority = null;
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        PackageManager mPackageManager = context.getPackageManager();
        ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            return authority;
        }

        // Lists only the providers published by the home app's package under that package's uid.
        List<ProviderInfo> infos = mPackageManager.queryContentProviders(
                resolveInfo.activityInfo.packageName,
                resolveInfo.activityInfo.applicationInfo.uid,
                PackageManager.GET_PROVIDERS);
        if (infos == null) {
            return authority;
        }

        // 找到需要桌面READ_SETTINGS权限的provider
        for (int j = 0; j < infos.size(); j++) {
            ProviderInfo provider = infos.get(j);
            if (provider.readPermission == null)
                continue;

            // The whole permission string must match, so a value such as
            // com.android.launcher.permission.READ_SETTINGS is accepted; the first match wins.
            if (Pattern.matches(".*launcher.*READ_SETTINGS", provider.readPermission)) {
                return provider.authority;
            }
        }
        return authority;
    }


    private void init() {
        // Door opening, sound and vibration default to on, while the canJin option defaults to
        // off.
        mCankaimen = SharedPreUtils.getBoolean("cankaimen", true, this);
        mCanshengyin = SharedPreUtils.getBoolean("canshengyin", true, this);
        mCanzhendong = SharedPreUtils.getBoolean("canzhendong", true, this);
        mCanJin = SharedPreUtils.getBoolean("canJin", false, this);

        mKuaiJie = findViewById(R.id.relativeLayout5);
        back = (ImageView) findViewById(R.id.back);
        img1 = (ImageView) findViewById(R.id.img1);
        mImg2 = (ImageView) findViewById(R.id.img2);
        // The view with id img4 is held in mImg3, while the view with id img3 is held in img3.
        mImg3 = (ImageView) findViewById(R.id.img4);
        if (mCankaimen) {
            img1.setImageResource(R.drawable.ico41h);
        } else {
            img1.setImageResource(R.drawable.ico41);
        }
        img3 = (ImageView) findViewById(R.id.img3);
        if (mCanshengyin) {
            img3.setImageResource(R.drawable.ico41h);
        } else {
            img3.setImageResource(R.drawable.ico41);
        }
        if (mCanzhendong) {
            mImg2.setImageResource(R.drawable.ico41h);
        } else {
            mImg2.setImageResource(R.drawable.ico41);
        }
        if (mCanJin) {
            mImg3.setImageResource(R.drawable.ico41h);
        } else {
            mImg3.setImageResource(R.drawable.ico41);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img1:
                // Each toggle rereads the stored value rather than the field, so the preference
                // stays the single record of the state and the field only mirrors it.
                mCankaimen = SharedPreUtils.getBoolean("cankaimen", true, this);
                if (mCankaimen) {
                    SharedPreUtils.putBoolean("cankaimen", false, this);
                    img1.setImageResource(R.drawable.ico41);
                } else {
                    SharedPreUtils.putBoolean("cankaimen", true, this);
                    img1.setImageResource(R.drawable.ico41h);
                }
                break;
            case R.id.img2:
                mCanzhendong = SharedPreUtils.getBoolean("canzhendong", true, this);
                if (mCanzhendong) {
                    SharedPreUtils.putBoolean("canzhendong", false, this);
                    mImg2.setImageResource(R.drawable.ico41);
                } else {
                    SharedPreUtils.putBoolean("canzhendong", true, this);
                    mImg2.setImageResource(R.drawable.ico41h);
                }
                break;
            case R.id.img3:
                mCanshengyin = SharedPreUtils.getBoolean("canshengyin", true, this);
                if (mCanshengyin) {
                    SharedPreUtils.putBoolean("canshengyin", false, this);
                    img3.setImageResource(R.drawable.ico41);
                } else {
                    SharedPreUtils.putBoolean("canshengyin", true, this);
                    img3.setImageResource(R.drawable.ico41h);
                }
                break;
            case R.id.img4:
                // The default passed here must stay false to match init; otherwise the first tap
                // could read a different state than the one drawn.
                mCanJin = SharedPreUtils.getBoolean("canJin", false, this);
                if (mCanJin) {
                    SharedPreUtils.putBoolean("canJin", false, this);
                    mImg3.setImageResource(R.drawable.ico41);
                } else {
                    SharedPreUtils.putBoolean("canJin", true, this);
                    mImg3.setImageResource(R.drawable.ico41h);
                }
                break;
        }
    }

}
