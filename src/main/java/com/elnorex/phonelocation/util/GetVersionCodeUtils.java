/*
 * Reads versionCode from the package manager's entry for this app's own package. If that lookup
 * throws NameNotFoundException, it returns 0 instead.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version code.
 */
public class GetVersionCodeUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
