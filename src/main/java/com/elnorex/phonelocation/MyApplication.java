/*
 * Sets up process-wide services when the app starts: preferences, cache, image loading, the HTTP
 * client, crash reporting and JPush. It then sets up the Baidu map SDK with a night style file, ad
 * and channel settings read from manifest metadata, and a remote config fetched in the background.
 * It also keeps a static list of activities so they can all be finished together.
 */
package com.elnorex.phonelocation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.gta.utils.thirdParty.jPush.JpushManager;
import com.sl.zjz.ZjzBasicApp;
import com.tencent.bugly.crashreport.CrashReport;
import com.elnorex.ad.config.AppConfig;
import com.elnorex.ad.utils.IData;
import com.elnorex.phonelocation.http.NetUtil;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.util.FileUtils;
import com.elnorex.phonelocation.util.GetVersionCodeUtils;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends ZjzBasicApp {
    /**
     * Application context stored statically for code that has no context of its own; it is set
     * first in onCreate.
     */
    public static Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // 初始化 SharePreference
        SharePreferenceUtils.initSharePreference(this);
        CacheUtils.init(this);
        Fresco.initialize(this);

        // A failure while building the HTTP client is only logged, and startup continues.
        try {
            HttpUtils.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //APP_ID : 应用在Bugly平台上注册的App ID
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //jPush
        JpushManager.getInstance().init(this, MainActivity.class);
        JpushManager.getInstance().setDebugMode(true);

        // Map setup, app config and remote config run in this order after the basic services. The
        // remote fetch returns at once because it runs on a network thread.
        initMap();
        initAppConfig();
        initMyConfig();
    }

    private void initMyConfig() {
        // Runs off the main thread. The config is cached only if the GET succeeds; an IOException
        // skips setMyConfig.
        AppExecutors.runNetworkIO(() -> {
            String response = null;
            try {
                response = NetUtil.get(PublicUtil.metadata("MY_CONFIG_URL"));
                CacheUtils.setMyConfig(response);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

    }

    private void initAppConfig() {
        // APPkey ，Channel
        String packageName = getPackageName();
        // If the package info is not found, the version and metadata keys are skipped, but GZHPath
        // below is still set.
        try {
            ApplicationInfo ai =
                    getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            AppConfig.versioncode = GetVersionCodeUtils.getVersionCode(getApplicationContext());
            AppConfig.APPKEY = ai.metaData.getString("UMENG_APPKEY");
            AppConfig.Channel = ai.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppConfig.GZHPath= IData.DEFAULT_GZH_CACHE;

    }

    private void initMap() {

        /***
         * 初始化百度地图sdk
         */

        try {
            // If initializing with the application context throws, it retries with this instance.
            SDKInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            SDKInitializer.initialize(this);
        }
        SDKInitializer.setCoordType(CoordType.GCJ02);




        //设置百度地图样式
        File mCacheDir = new File(getExternalFilesDir(""), "Theme");
        // A missing Theme folder is created. The style file is copied from assets only when it is
        // absent, so later starts reuse it.
        if (!mCacheDir.exists()) {
            mCacheDir.mkdir();
        }
        File file = new File(mCacheDir, "night_baidu.data");
        if (!file.exists()) {
            FileUtils.writeFileToSDCard(file,
                    FileUtils.readFileFromAsset(MyApplication.this, "night_baidu.data"));
        }

        // The custom style is enabled only if the file exists now, so a failed copy leaves the
        // default map style.
        if (file.exists()) {
            MapView.setCustomMapStylePath(file.getPath());
            MapView.setMapCustomEnable(true);
        }


    }


    /**
     * Static registry filled by addActivity and removeActivity, kept in the order activities were
     * added.
     */
    private static List<Activity> activityList = new ArrayList<>();

    /**
     * 添加Activity
     */
    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 删除Activity
     */
    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    public static List<Activity> getActivityList() {
        return activityList;
    }

    /**
     * 关闭所有已记录的Activity
     */
    public static void exitApp() {
        // Walks from the newest entry back to the oldest. finish does not remove entries, so they
        // stay in the list until removeActivity is called.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            activityList.get(i).finish();
        }
    }
}
