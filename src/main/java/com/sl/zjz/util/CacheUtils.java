package com.sl.zjz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sl.zjz.AppConfig;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.net.response.ApiResponse;
import com.sl.zjz.net.response.HelpResponse;
import com.sl.zjz.net.response.LoginResponse;
import com.sl.zjz.net.response.PhotoSize;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The module's cache in SharedPreferences (JSON): login response, size list, help list, and the
 * pay checks built on them.
 */
public class CacheUtils {

    private static final String PREF_NAME = "zjz_cache";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_LOGIN = "login_response";
    private static final String KEY_PHOTO_SIZE = "photo_size";
    private static final String KEY_HELP = "help";

    private static final Gson gson = new Gson();
    private static SharedPreferences preferences;

    /**
     * Must run before any other method; until then every call throws on the null preferences.
     */
    public static void initAll(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * This install's id, made once, sent with login.
     */
    public static synchronized String getDeviceId() {
        // Synchronized so two first calls cannot create two ids; apply updates the in-memory value
        // at once, so the next read sees it.
        String deviceId = preferences.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            // A random UUID without its hyphens: 32 hex characters.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public static void setLoginResponse(LoginResponse loginResponse) {
        // Storing null writes the JSON "null", which getLoginResponse reads back as null.
        preferences.edit().putString(KEY_LOGIN, gson.toJson(loginResponse)).apply();
    }

    /**
     * The last successful login's data, or null before any.
     */
    public static LoginResponse getLoginResponse() {
        String json = preferences.getString(KEY_LOGIN, null);
        return json == null ? null : gson.fromJson(json, LoginResponse.class);
    }

    public static void setPhotoSizeCache(ApiResponse<List<PhotoSize>> response) {
        preferences.edit().putString(KEY_PHOTO_SIZE, gson.toJson(response)).apply();
    }

    /**
     * The last successful size list, or a failed response when none is cached.
     */
    public static ApiResponse<List<PhotoSize>> getPhotoSizeCache() {
        String json = preferences.getString(KEY_PHOTO_SIZE, null);
        if (json == null) {
            // Callers can treat an empty cache like a failed request and show its message.
            return ApiResponse.fail("没有缓存的尺寸");
        }
        // The TypeToken keeps the generic type, so list items come back as PhotoSize rather than
        // maps.
        return gson.fromJson(json, new TypeToken<ApiResponse<List<PhotoSize>>>() {
        }.getType());
    }

    public static void setHelpCache(ApiResponse<List<HelpResponse>> response) {
        preferences.edit().putString(KEY_HELP, gson.toJson(response)).apply();
    }

    /**
     * The last successful help list, or a failed response when none is cached.
     */
    public static ApiResponse<List<HelpResponse>> getHelpCache() {
        String json = preferences.getString(KEY_HELP, null);
        if (json == null) {
            return ApiResponse.fail("没有缓存的帮助");
        }
        return gson.fromJson(json, new TypeToken<ApiResponse<List<HelpResponse>>>() {
        }.getType());
    }

    /**
     * Free use while now is before AppConfig.FREE_TIME_BEFORE ("yyyy-MM-dd HH:mm:ss", local time).
     */
    public static boolean isFree() {
        try {
            // A new formatter on every call, as SimpleDateFormat is not thread-safe.
            long before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .parse(AppConfig.FREE_TIME_BEFORE).getTime();
            return System.currentTimeMillis() < before;
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable FREE_TIME_BEFORE means no free use.
            return false;
        }
    }

    /**
     * The album may be exported: it was paid for, or the user is a member whose term has not ended.
     */
    public static boolean isVip(Album album) {
        // A paid album is enough, even with no login cached.
        if (album != null && album.isPay()) {
            return true;
        }
        LoginResponse loginResponse = getLoginResponse();
        // Without the vip flag or vip info there is no membership, whatever end time was sent.
        if (loginResponse == null || !loginResponse.isVip() || loginResponse.getVipInfo() == null) {
            return false;
        }
        LoginResponse.VipInfoBean vipInfo = loginResponse.getVipInfo();
        // getEndTime is compared with currentTimeMillis, so it is read as epoch milliseconds;
        // forever wins over any end time.
        return vipInfo.isForever() || vipInfo.getEndTime() > System.currentTimeMillis();
    }
}
