/*
 * Holds app-wide text constants; DEVICE_CHANNEL is the channel passed to Umeng at startup.
 */
package com.sl.zjz;

public class AppConfig {
    // 软件渠道
    public static final String DEVICE_CHANNEL = "shanlin.location";
    public static final String APP_MARKET = "xiaomi";

    // 软件名称
    public static final String SOFT_NAME = "证件照";

    public static final String FREE_TIME_BEFORE = "2099-01-01 00:00:00";
}
