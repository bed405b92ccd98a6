// Stand-in for the maker's com.elnorex.ad HTTP helper: getHttp is the app's one HTTP GET, NetUtil.get.
package com.elnorex.ad.utils;

import com.elnorex.phonelocation.http.NetUtil;

import java.io.IOException;

public class HttpUtil {

    /**
     * GETs the url and returns the response body.
     */
    public static String getHttp(String url) throws IOException {
        return NetUtil.get(url);
    }
}
