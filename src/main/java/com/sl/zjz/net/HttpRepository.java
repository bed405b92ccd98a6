/*
 * Each public call builds a JSON body, and post sends it over a new HttpURLConnection, decoding
 * the reply into an ApiResponse whose type comes from a TypeToken. The singleton reads its base
 * URL once, from the manifest meta-data, on the first getInstance. Calls that carry a uid read the
 * cached login on every call, so calls made before login send uid 0.
 */
package com.sl.zjz.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sl.zjz.AppConfig;
import com.sl.zjz.ZjzBasicApp;
import com.sl.zjz.net.response.ApiResponse;
import com.sl.zjz.net.response.HelpResponse;
import com.sl.zjz.net.response.LoginResponse;
import com.sl.zjz.net.response.OrderResponse;
import com.sl.zjz.net.response.PayInfo;
import com.sl.zjz.net.response.PhotoSize;
import com.sl.zjz.net.response.ProductResponse;
import com.sl.zjz.util.AppUtils;
import com.sl.zjz.util.CacheUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The ID-photo server calls. Each one is a synchronous POST of a JSON body to base URL + call name,
 * answered by the JSON of an ApiResponse; a failed call gives a failed ApiResponse, never an
 * exception. Call them off the main thread.
 */
public class HttpRepository {

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080/zjz/";
    private static final String META_BASE_URL = "ZJZ_BASE_URL";
    /**
     * In milliseconds, used for both connecting and reading, so a stalled server can hold the
     * calling thread about 15 s at each stage.
     */
    private static final int TIMEOUT = 15000;

    /**
     * volatile, so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile HttpRepository INSTANCE;

    private final Gson gson = new Gson();
    private final String baseUrl;

    private HttpRepository(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static HttpRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpRepository.class) {
                if (INSTANCE == null) {
                    // The second null check inside the lock stops two threads that both passed the
                    // first check from each building an instance.
                    INSTANCE = new HttpRepository(readBaseUrl(ZjzBasicApp.getContext()));
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The manifest's meta-data ZJZ_BASE_URL, or the loopback default.
     */
    private static String readBaseUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String url = info.metaData.getString(META_BASE_URL);
                if (url != null && !url.isEmpty()) {
                    // Adds a trailing slash so base + call name forms a path segment: a value
                    // ending in "/api" becomes "/api/", and login posts to ".../api/login" rather
                    // than ".../apilogin".
                    return url.endsWith("/") ? url : url + "/";
                }
            }
        } catch (Exception e) {
            // Any lookup failure falls through to the default instead of failing getInstance.
            e.printStackTrace();
        }
        return DEFAULT_BASE_URL;
    }

    public ApiResponse<LoginResponse> login() {
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", CacheUtils.getDeviceId());
        body.addProperty("channel", AppConfig.DEVICE_CHANNEL);
        body.addProperty("market", AppConfig.APP_MARKET);
        body.addProperty("version", AppUtils.getAppVersionName());
        // The anonymous TypeToken subclass keeps the full generic type ApiResponse<LoginResponse>
        // at run time, which Gson needs to build data as a LoginResponse rather than a map.
        return post("login", body, new TypeToken<ApiResponse<LoginResponse>>() {
        }.getType());
    }

    public ApiResponse<List<PhotoSize>> photoSize() {
        // The body sent here is an empty JSON object, "{}".
        return post("photoSize", new JsonObject(), new TypeToken<ApiResponse<List<PhotoSize>>>() {
        }.getType());
    }

    public ApiResponse<List<HelpResponse>> help() {
        return post("help", new JsonObject(), new TypeToken<ApiResponse<List<HelpResponse>>>() {
        }.getType());
    }

    public ApiResponse<ProductResponse> productList() {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid());
        return post("productList", body, new TypeToken<ApiResponse<ProductResponse>>() {
        }.getType());
    }

    public ApiResponse<OrderResponse> order(String payPlatform, String productSku) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid());
        body.addProperty("payPlatform", payPlatform);
        body.addProperty("productSku", productSku);
        return post("order", body, new TypeToken<ApiResponse<OrderResponse>>() {
        }.getType());
    }

    public ApiResponse<PayInfo> orderState(String payorder) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid());
        body.addProperty("payorder", payorder);
        return post("orderState", body, new TypeToken<ApiResponse<PayInfo>>() {
        }.getType());
    }

    /**
     * The logged-in user's id, 0 before the first login.
     */
    private long uid() {
        LoginResponse loginResponse = CacheUtils.getLoginResponse();
        if (loginResponse == null || loginResponse.getUser() == null) {
            // Also returns 0 when the cached login has no user.
            return 0;
        }
        return loginResponse.getUser().getUid();
    }

    private <T> ApiResponse<T> post(String call, JsonObject body, Type type) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + call).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // setDoOutput must be set before getOutputStream can be used to write the body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // try-with-resources closes the stream, ending the body before getResponseCode reads
            // the reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any status but 200 gives a failure message that carries the status, and the body is
            // not read; other 2xx codes count as failures too.
            if (status != HttpURLConnection.HTTP_OK) {
                return ApiResponse.fail("服务器错误(" + status + "), 请稍后重试");
            }
            String text;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Reads in 4 KB chunks until the end of the stream, then decodes all the bytes at
                // once as UTF-8, so multibyte characters split across chunks stay whole.
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
            // A body that is not valid JSON for the type throws, and the catch below reports it as
            // a network failure.
            ApiResponse<T> response = gson.fromJson(text, type);
            if (response == null) {
                // Gson gives null for an empty body.
                return ApiResponse.fail("服务器返回数据为空");
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return ApiResponse.fail("网络连接失败, 请检查网络后重试");
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns above.
                connection.disconnect();
            }
        }
    }
}
