/*
 * Reads facts about the running app through the package manager, always through
 * MyApplication.appContext, so that context must be set before any method is called. Lookups that
 * throw NameNotFoundException fall back to 0, an empty string or null, and checkApkExist turns the
 * exception into false.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elnorex.phonelocation.MyApplication;

/**
 * App facts read from the package manager: name, package, version, manifest meta-data.
 */
public class PublicUtil {

    public static String getAppName() {
        Context context = MyApplication.appContext;
        // loadLabel resolves the label through the package manager, so a label stored as a
        // resource comes back as its text.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppPackage() {
        return MyApplication.appContext.getPackageName();
    }

    public static int getVersionCode() {
        return GetVersionCodeUtils.getVersionCode(MyApplication.appContext);
    }

    public static String getVersionName() {
        Context context = MyApplication.appContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The manifest meta-data value as text, or null when it is not set.
     */
    public static String metadata(String key) {
        Context context = MyApplication.appContext;
        try {
            // GET_META_DATA is needed here; without it, info.metaData is not filled.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns values that are not strings into text; for example, an integer
            // meta-data value of 5 comes back as "5".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whether an app with that package is installed.
     */
    public static boolean checkApkExist(String packageName) {
        try {
            // Only whether the lookup throws matters; the returned package info is discarded.
            MyApplication.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
