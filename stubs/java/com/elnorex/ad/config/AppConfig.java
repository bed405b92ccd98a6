// Stand-in for the maker's com.elnorex.ad config holder: plain static fields MyApplication fills at start.
package com.elnorex.ad.config;

public class AppConfig {

    public static int versioncode;

    public static String APPKEY;

    public static String Channel;

    public static String GZHPath;
}
