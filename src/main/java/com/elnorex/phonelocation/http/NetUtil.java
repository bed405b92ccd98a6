/*
 * Fetches a URL with a blocking GET and returns the body as UTF-8 text, waiting at most 10 s to
 * connect and 20 s between reads. Android does not allow network calls on the main thread, so
 * callers must run it on a background thread.
 */
package com.elnorex.phonelocation.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP GET.
 */
public class NetUtil {

    /**
     * The response body as UTF-8 text; an answer other than 2xx is an IOException.
     */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            // Any status outside 200–299 fails before the body is read, with the code and URL in
            // the message; an unfollowed 3xx also fails.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // In finally, so the connection is released even when the status check or the read
            // throws.
            connection.disconnect();
        }
    }
}
