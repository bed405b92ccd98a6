/*
 * Reports connectivity from the active NetworkInfo: whether a network is connected, and a coarse
 * type label chosen from the connection type and the mobile subtype. Both methods use the same
 * lookup, which yields null when there is no ConnectivityManager or no active network.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state.
 */
public class NetUtil {

    public static boolean isNetWorkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", or "" without a connection.
     */
    public static String GetNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected counts the same as no network.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any non-WiFi connection reaches this switch. Subtypes not listed, such as
        // NETWORK_TYPE_UMTS or an unknown subtype, fall to the default "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
