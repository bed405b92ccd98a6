/*
 * Holds the WeChat app ID passed to WXAPIFactory.createWXAPI.
 */
package com.sl.app.zjz.wxapi;

public class WeixinId {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
