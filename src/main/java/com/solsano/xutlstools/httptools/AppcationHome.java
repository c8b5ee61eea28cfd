package com.solsano.xutlstools.httptools;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrito.net.download.DownFileDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solsano.util.SharedPreUtils;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;

/**
 * 应用入口：初始化各 SDK，定位结果写入 lat1/lng1 并广播
 */
public class AppcationHome extends Application {

    private static AppcationHome instance;
    public LocationClient client;

    public static AppcationHome getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DownFileDao.mContext = this;
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        JPushInterface.init(this);
        RongIM.init(this);
        client = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                Intent intent = new Intent("com.solsano.application.AppcationHome");
                if (location == null || location.getLatitude() == 0) {
                    intent.putExtra("lat", "");
                    intent.putExtra("lng", "");
                } else {
                    String lat = String.valueOf(location.getLatitude());
                    String lng = String.valueOf(location.getLongitude());
                    SharedPreUtils.putString("lat1", lat, instance);
                    SharedPreUtils.putString("lng1", lng, instance);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                }
                client.stop();
                sendBroadcast(intent, "com.solsano.tyzx.permission.SolsaNoReceiver");
            }
        });
    }
}
