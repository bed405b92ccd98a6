/*
 * Static store over one private preferences file: the login data as JSON, the user name and
 * password, the remote config string and the current address. init must run before any other
 * method, since every method uses the preferences field it sets. canUse, isWxPay and getWxappId
 * parse the login JSON again on each call, so they follow the latest setLoginData.
 */
package com.elnorex.phonelocation.net.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.common.vo.UserPassword;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.google.gson.Gson;

import java.util.List;

/**
 * Cached login data, credentials, remote config and the current address (SharedPreferences).
 */
public class CacheUtils {
    private static final String PREFS_NAME = "locator_cache";
    private static final String KEY_LOGIN_DATA = "login_data";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_MY_CONFIG = "my_config";
    private static final String KEY_CURRENT_ADDRESS = "current_address";

    /**
     * One Gson instance writes and reads LoginVO, so the stored JSON keeps LoginVO's field names.
     */
    private static final Gson GSON = new Gson();
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: without a cached login an empty LoginVO is returned.
     */
    public static LoginVO getLoginData() {
        // Gson.fromJson returns null for a null string, which is how a missing login becomes the
        // empty LoginVO below.
        LoginVO loginVO = GSON.fromJson(preferences.getString(KEY_LOGIN_DATA, null), LoginVO.class);
        return loginVO == null ? new LoginVO() : loginVO;
    }

    public static void setLoginData(LoginVO loginVO) {
        preferences.edit().putString(KEY_LOGIN_DATA, GSON.toJson(loginVO)).apply();
    }

    public static UserPassword getUserPassword() {
        return new UserPassword(preferences.getString(KEY_USER_NAME, ""), preferences.getString(KEY_PASSWORD, ""));
    }

    public static void setUserNamePassword(String userName, String password) {
        // Both values go in one edit, so they are saved together.
        preferences.edit().putString(KEY_USER_NAME, userName).putString(KEY_PASSWORD, password).apply();
    }

    /**
     * True when the cached user features hold the feature, not expired and not used up.
     */
    public static boolean canUse(FeatureEnum featureEnum) {
        // Parses the stored login JSON anew on each call.
        List<UserFeatureVO> features = getLoginData().getUserFeatures();
        if (features == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        for (UserFeatureVO feature : features) {
            // The feature must match, and a limit counts only when its flag is set. With
            // limitExpireTime true an expireTime before now (epoch ms) fails, and with limitAmount
            // true an amount of 0 fails. The first feature that passes returns true.
            if (feature != null && feature.getFeature() == featureEnum
                    && (!feature.isLimitExpireTime() || feature.getExpireTime() > now)
                    && (!feature.isLimitAmount() || feature.getAmount() > 0)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWxPay() {
        return getLoginData().getConfigBoolean("wxpay", false);
    }

    public static String getWxappId() {
        return getLoginData().getConfigString("wxappid", "");
    }

    /**
     * The remote app config (JSON); "{}" until one was fetched.
     */
    public static String getMyConfig() {
        return preferences.getString(KEY_MY_CONFIG, "{}");
    }

    public static void setMyConfig(String config) {
        preferences.edit().putString(KEY_MY_CONFIG, config).apply();
    }

    public static String getCurrentAddress() {
        return preferences.getString(KEY_CURRENT_ADDRESS, "");
    }

    public static void saveCurrentAddress(String address) {
        preferences.edit().putString(KEY_CURRENT_ADDRESS, address).apply();
    }
}
