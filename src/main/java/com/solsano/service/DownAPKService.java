/*
 * Downloads an update package in a started service, shows its progress in one notification,
 * reports to the caller through a Messenger, and opens the system installer when the package
 * matches this app. onStartCommand resolves the target path with initAPKDir, reads the URL and
 * Messenger from the intent, and hands both to DownFile. The xUtils callbacks then run in order:
 * onStart, onLoading repeatedly, then one of onSuccess, onFailure or onCancelled. Only onStart
 * creates mNotificationManager and builder, so the later callbacks rely on it having run first.
 * hasMatchingSignature gates installation, and each ending path cancels the notification and calls
 * stopSelf.
 */
package com.solsano.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.solsano.control.Futil;
import com.solsano.tyzx.DialogActivity;
import com.solsano.tyzx.R;
import com.solsano.util.DialogPermission;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 描述：下载的Service 继承Service
 */
public class DownAPKService extends Service {

    // 下载标示
    private HttpHandler<File> mDownLoadHelper;

    // 下载保存路径
    private File mDestDir;

    /**
     * One fixed id, so the start, progress and completion notify calls all replace the same
     * notification entry, and each cancel removes it.
     */
    private final int NotificationID = 65536;

    /**
     * Null until onStart of a download runs; the other callbacks reuse it and the builder below.
     */
    private NotificationManager mNotificationManager = null;
    private NotificationCompat.Builder builder;

    /**
     * APK_url is set from the apk_url extra on each start command; APK_dir is rebuilt by
     * initAPKDir before each download.
     */
    private String APK_url = "";
    private String APK_dir = "";

    private DialogPermission dialogPermission;

    /**
     * Receives message 999 for progress, and 998 when the download ends in success or failure.
     */
    private Messenger mMessenger;

    @Override
    public IBinder onBind(Intent arg) {
        // Binding returns null, so callers reach this service only by starting it with an intent
        // that carries a Messenger.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("onStartCommand", "onStartCommand执行了");
        if (intent != null) {
            // The path must be resolved before DownFile, because it supplies both target_name and
            // mDestDir.
            initAPKDir();
            APK_url = intent.getStringExtra("apk_url");
            // The Messenger is read only while the field is null, so a later intent carrying a
            // different Messenger does not replace the first.
            if (mMessenger == null) {
                mMessenger = (Messenger) intent.getExtras().get("messenger");
            }
            DownFile(APK_url, APK_dir);
        }
        // START_REDELIVER_INTENT makes the system restart the service with the same intent after
        // the process dies. That reruns initAPKDir, which deletes any partial file, so the
        // download starts over.
        return START_REDELIVER_INTENT;
    }

    /**
     * 初始化下载存放位置
     */
    private void initAPKDir() {
        // External storage is used when it is mounted, otherwise the app's private files
        // directory; both paths end in /Club/download/tyzx.apk.
        if (isHasSdcard()) {
            APK_dir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Club" + "/download" + "/tyzx.apk";
        } else {
            APK_dir = getApplicationContext().getFilesDir().getAbsolutePath()
                    + "/Club" + "/download" + "/tyzx.apk";
        }

        // Any earlier package at that path is removed, so every download writes a new file instead
        // of reusing a previous one.
        mDestDir = new File(APK_dir);
        if (mDestDir.exists()) {
            mDestDir.delete();
        }
    }

    // 判断存储是否存在
    private boolean isHasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 开始下载
     *
     * @param file_url    连接下载地址
     * @param target_name 文件下载保存到的路径
     */
    private void DownFile(String file_url, String target_name) {
        // The returned handle is kept so that onCancelled can cancel the request.
        HttpUtils httpUtils = new HttpUtils();
        mDownLoadHelper = httpUtils.download(file_url, target_name, true, true,
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        super.onStart();

                        System.out.println("开始下载文件");
                        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        builder = new NotificationCompat.Builder(getApplicationContext());
                        builder.setSmallIcon(R.drawable.logo);
                        builder.setTicker("正在下载新版本");
                        builder.setContentTitle(getApplicationName());
                        builder.setContentText("正在下载,请稍后...");
                        builder.setNumber(0);
                        builder.setAutoCancel(true);
                        // Ongoing, so the user cannot swipe the notification away during the
                        // download; auto-cancel clears it on a tap once a content intent is added.
                        builder.setOngoing(true);
                        mNotificationManager.notify(NotificationID,
                                builder.build());

                    }

                    /**
                     * 实时调用,current是当前进度 , total是总的更新大小
                     */
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        int x, s;
                        // Both byte counts are narrowed to int because Message.arg1/arg2 and
                        // setProgress take ints.
                        x = Long.valueOf(current).intValue();
                        s = Long.valueOf(total).intValue();
                        Message message = Message.obtain();
                        // Code 999 carries current bytes in arg1 and total bytes in arg2, for
                        // example 512000 of 2048000.
                        message.what = 999;
                        message.arg1 = x;
                        message.arg2 = s;
                        try {
                            mMessenger.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // A determinate bar built from the same ints; the content info shows the
                        // percentage, 25.00% for that example.
                        builder.setProgress(s, x, false);
                        builder.setContentInfo(getPercent(x, s));
                        mNotificationManager.notify(NotificationID,
                                builder.build());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        Message message = Message.obtain();
                        // Code 998 is sent before the package is checked, so the caller gets it
                        // even when verification then fails.
                        message.what = 998;
                        try {
                            mMessenger.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        File apkFile = new File(responseInfo.result.getPath());
                        // A package whose name or signing certificates differ from the installed
                        // app is deleted and never offered for install.
                        if (!hasMatchingSignature(apkFile)) {
                            apkFile.delete();
                            mNotificationManager.cancel(NotificationID);
                            Futil.showMessage(getApplicationContext(), "下载失败");
                            stopSelf();
                            return;
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // A file Uri with the package-archive MIME type is what ACTION_VIEW needs
                        // to reach the package installer.
                        Uri uri = Uri.fromFile(new File(responseInfo.result
                                .getPath()));

                        intent.setDataAndType(uri,
                                "application/vnd.android.package-archive");

                        // NEW_TASK is required because the activity is started from a service
                        // context rather than from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Lets a tap on the notification open the same installer intent.
                        PendingIntent mPendingIntent = PendingIntent
                                .getActivity(DownAPKService.this, 0, intent, 0);

                        builder.setContentText("下载完成,请点击安装");
                        builder.setContentIntent(mPendingIntent);
                        mNotificationManager.notify(NotificationID,
                                builder.build());

                        // 震动方式
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        // Vibrates for 1000 ms to signal completion.
                        vibrator.vibrate(1000);

                        stopSelf();
                        // The installer is also opened directly, and the notification is removed
                        // right after.
                        startActivity(intent);
                        mNotificationManager.cancel(NotificationID);
                        stopSelf();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Message message = new Message();
                        message.what = 998;
                        try {
                            mMessenger.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }

                        // Only error text that names the xUtils HttpException class enters these
                        // branches; any other error falls through to the generic network toast.
                        if (error.toString().contains(
                                "com.lidroid.xutils.exception.HttpException")) {
                            // The partial file is removed first. A msg that is exactly "Not Found"
                            // is then reported as a server connection failure.
                            mDestDir.delete();
                            // 请求连接失败
                            if (!TextUtils.isEmpty(msg)
                                    && msg.equals("Not Found")) {
                                mNotificationManager.cancel(NotificationID);
                                Futil.showMessage(getApplicationContext(),
                                        "服务器连接失败请稍后重试...");
                                stopSelf();
                            }
                            // 存储权限被禁用/未开启
                            else if (!TextUtils.isEmpty(msg)
                                    && msg.contains("Permission")) {
                                // A msg containing "Permission" opens DialogActivity, which leads
                                // the user to this app's settings page to enable storage.
                                mNotificationManager.cancel(NotificationID);
                                Intent openDialog = new Intent(
                                        getApplicationContext(),
                                        DialogActivity.class);
                                openDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getApplicationContext().startActivity(openDialog);
                                stopSelf();
                            }

                            // 6.0以上请求连接失败
                            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // On Android 6.0 and later, a missing READ_EXTERNAL_STORAGE
                                // runtime grant is taken as the cause and routed to the same
                                // dialog; otherwise the failure is reported as a network problem.
                                if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                    mNotificationManager.cancel(NotificationID);
                                    Intent openDialog = new Intent(
                                            getApplicationContext(),
                                            DialogActivity.class);
                                    openDialog
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getApplicationContext().startActivity(
                                            openDialog);
                                    stopSelf();
                                } else {
                                    mNotificationManager.cancel(NotificationID);
                                    Futil.showMessage(getApplicationContext(),
                                            "请检查网络");
                                    stopSelf();
                                }
                            }

                            // 6.0以下请求连接失败
                            else {
                                // Below Android 6.0 storage is granted at install time, so only a
                                // generic failure message is shown.
                                mNotificationManager.cancel(NotificationID);
                                Futil.showMessage(getApplicationContext(),
                                        "下载失败");
                                stopSelf();
                            }

                        } else {
                            // Reached when the error text does not name HttpException.
                            mNotificationManager.cancel(NotificationID);
                            Toast.makeText(getApplicationContext(),
                                    "下载失败，请检查网络！", Toast.LENGTH_SHORT).show();
                            stopSelf();
                        }
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();

                        mNotificationManager.cancel(NotificationID);
                        // Also cancels the request handle before the service stops.
                        mDownLoadHelper.cancel();
                        stopSelf();

                    }
                });

    }

    // 设置百分比
    private String getPercent(int x, int total) {
        // Divides in double, so a zero total gives a non-finite value instead of throwing. For
        // example, 512 of 2048 gives 0.25, which formats as 25.00%.
        String result = "";// 接受百分比的值
        double x_double = x * 1.0;
        double tempresult = x_double / total;
        // 百分比格式，后面不足2位的用0补齐
        DecimalFormat df1 = new DecimalFormat("0.00%");
        result = df1.format(tempresult);
        return result;
    }

    // 校验安装包与当前应用包名及签名一致
    private boolean hasMatchingSignature(File apkFile) {
        // Passes only when the archive's package name equals this app's and its certificates equal
        // the installed ones, compared as sets so that order and duplicates do not matter.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            // An archive that cannot be parsed, has another package name or carries no signatures
            // fails at once.
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // The result counts as not matching if this app's own package info cannot be found.
            return false;
        }
    }

    /**
     * Looks up this app's label through PackageManager for the notification title.
     */
    private String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager
                .getApplicationLabel(applicationInfo);
        return applicationName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

}
