package com.elnorex.phonelocation.net.net.common.vo;

import java.util.List;
import java.util.Map;

/**
 * Login result: the user, the session token, the server's config switches (ischarge, wxpay,
 * wxappid) and the features the user has bought.
 */
public class LoginVO {
    private String userName;
    private String token;
    private Map<String, String> config;
    private List<UserFeatureVO> userFeatures;

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    /**
     * A missing config or key gives the default; any text other than "true" in any case, such as
     * "1", parses as false.
     */
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        String value = config == null ? null : config.get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * A missing config or key gives the default; an empty string is returned as is.
     */
    public String getConfigString(String key, String defaultValue) {
        String value = config == null ? null : config.get(key);
        return value == null ? defaultValue : value;
    }

    public List<UserFeatureVO> getUserFeatures() {
        return userFeatures;
    }

    public void setUserFeatures(List<UserFeatureVO> userFeatures) {
        this.userFeatures = userFeatures;
    }
}
