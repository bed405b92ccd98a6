/*
 * Decides whether payment is required by combining the ischarge flag from cached login data with a
 * per-package, per-market version gate and an address ignore list taken from the cached config
 * JSON.
 */
package com.elnorex.phonelocation.help;

import android.text.TextUtils;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.PublicUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeExpireHelp {

    /**
     * Returns true only when ischarge is true and the gate passes; a missing package entry or any
     * JSONException gives false.
     */
    public static boolean isNeedPay() {
        LoginVO loginVO = CacheUtils.getLoginData();
        boolean isCharge = loginVO.getConfigBoolean("ischarge", false);
        String config = CacheUtils.getMyConfig();
        boolean version;
        try {
            JSONObject jsonObject = new JSONObject(config).optJSONObject(MyApplication.appContext.getPackageName());
            if (jsonObject != null) {
                String market = PublicUtil.metadata("APP_MARKET");
                String verCode = jsonObject.optString(market);
                JSONArray address = jsonObject.optJSONArray(market + "ignore");
                // Example: with a stored code of 12, version code 12 or lower passes and 13 fails;
                // an empty entry always fails.
                if (!TextUtils.isEmpty(verCode) && PublicUtil.getVersionCode() <= Integer.valueOf(verCode)) {
                    version = true;
                } else {
                    version = false;
                }
                String currentAddress = CacheUtils.getCurrentAddress();
                // A passing gate is revoked when the current address contains any ignore-list
                // string; an empty address or missing list leaves it unchanged.
                if (!TextUtils.isEmpty(currentAddress) && version && address != null) {
                    for (int i = 0; i < address.length(); i++) {
                        if (currentAddress.contains(address.getString(i))) {
                            version = false;
                            break;
                        }
                    }
                }
            } else {
                version = false;
            }
        } catch (JSONException e) {
            version = false;
            e.printStackTrace();
        }
        return version && isCharge;
    }

}
