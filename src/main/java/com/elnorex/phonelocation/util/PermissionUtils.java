package com.elnorex.phonelocation.util;

import android.content.pm.PackageManager;

/**
 * Permission request results.
 */
public class PermissionUtils {

    /**
     * True when there are results and every one is granted.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array comes from a cancelled request, so it counts as denied.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
