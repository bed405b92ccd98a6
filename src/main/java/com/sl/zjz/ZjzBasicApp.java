/*
 * Sets up the app's shared services when the process starts and exposes them through a static
 * instance and context. attachBaseContext installs MultiDex. onCreate then stores the instance,
 * creates the executors and database, and initialises routing, caches, directories and Umeng in
 * that order. Callers reach the database, repositories and thread pools through getInstance(),
 * which returns null until onCreate has run.
 */
package com.sl.zjz;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.ViewTarget;
import com.sl.zjz.database.AppDatabase;
import com.sl.zjz.database.DataRepository;
import com.sl.zjz.net.HttpRepository;
import com.sl.zjz.util.CacheUtils;
import com.sl.zjz.util.DirUtils;
import com.sl.zjz.util.Utils;
import com.umeng.commonsdk.UMConfigure;

public class ZjzBasicApp extends Application {
    private static ZjzBasicApp zjzBasicApp;
    private AppDatabase appDatabase;
    private DataRepository dataRepository;
    private AppExecutors mAppExecutors;

    @SuppressLint("StaticFieldLeak")
    private static volatile Context context; //上下文

    public static Context getContext() {
        return context;
    }

    public static ZjzBasicApp getInstance() {
        return zjzBasicApp;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load by the time setup
        // begins.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        zjzBasicApp = this;
        mAppExecutors = new AppExecutors();
        if (context == null) {
            context = this;
        }

        Utils.init(this);
        ViewTarget.setTagId(R.id.glide_tag);

        appDatabase = AppDatabase.getInstance(this);

        initArouter();

        // Placed after context is set, because getContext() returns null before that.
        CacheUtils.initAll(getContext());
        DirUtils.initContext(getContext());

        initUmeng();

    }

    private void initUmeng() {
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", AppConfig.DEVICE_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    private void initArouter() {
        ARouter.init(this);
    }

    public AppExecutors getAppExecutors() {
        return mAppExecutors;
    }

    public HttpRepository getHttpRepository() {
        return HttpRepository.getInstance();
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    public DataRepository getDataRepository() {
        // Hands the database to DataRepository.getInstance on every call.
        return DataRepository.getInstance(getAppDatabase());
    }

    /**
     * 执行线程
     */
    public void mainThread(Runnable runnable) {
        // These helpers depend on the executors created in onCreate, so they fail with a null
        // pointer if called earlier.
        getAppExecutors().mainThread().execute(runnable);
    }

    public void diskIO(Runnable runnable) {
        getAppExecutors().diskIO().execute(runnable);
    }

    public void networkIO(Runnable runnable) {
        getAppExecutors().networkIO().execute(runnable);
    }


}
