/*
 * Runs once per process before any screen. It publishes itself through a static instance,
 * initialises the networking, image loading, push and chat libraries, seeds the region table from
 * a bundled file, and configures a location client. The client's listener turns a fix into a
 * broadcast and saved coordinates, then stops the client. Every later fix therefore needs the
 * client started again through the public client field; nothing here starts it.
 */
package com.solsano.xutlstools.httptools;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrito.net.download.DownFileDao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solsano.bean.Province_Dao;
import com.solsano.bean.bean.Province;
import com.solsano.tyzx.R;
import com.solsano.util.SharedPreUtils;

import org.xutils.x;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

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
        // Set first, so getInstance and getContext already return this application while the rest
        // of onCreate runs.
        instance = this;
        DownFileDao.mContext = this;
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        JPushInterface.init(this);
        RongIM.init(this);
        fillRegions();
        client = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // Coordinates come in the bd09ll system, and an address is requested with each fix.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                Intent intent = new Intent("com.solsano.application.AppcationHome");
                // A null result or a latitude of exactly 0 counts as no fix: listeners get empty
                // lat and lng strings, and the last saved lat1/lng1 are kept.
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
                // Stopping after the first result turns each start into a single request.
                client.stop();
                sendBroadcast(intent, "com.solsano.tyzx.permission.SolsaNoReceiver");
            }
        });
    }

    /**
     * Fills the Province table (read by the region picker CascadeCity, Merchant and Join) once, from the region tree
     * the app ships in res/raw/regions.json: a row per province whose column province keeps its cities, each with
     * its districts under "provinces", as JSON.
     */
    private void fillRegions() {
        Province_Dao pdao = new Province_Dao(this);
        try {
            // Any row already present means the table was filled before, so the file is parsed
            // only on the first run or after the table has been emptied.
            if (!pdao.queryAll().isEmpty()) {
                return;
            }
            List<Province> rows = new ArrayList<>();
            for (JsonElement e : new JsonParser().parse(new InputStreamReader(getResources().openRawResource(R.raw.regions), "UTF-8")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                // Moves the nested list under the key province as its JSON text, turning
                // {"provinces":[...]} into {"province":"[...]"} before Gson builds the row.
                p.addProperty("province", p.remove("provinces").toString());
                rows.add(new Gson().fromJson(p, Province.class));
            }
            pdao.all(rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
