package com.elnorex.phonelocation.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Input checks: mainland mobile numbers and letters-and-digits passwords.
 */
public class AppValidationMgr {

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isPhone(String phone) {
        // A +86 prefix, spaces or dashes make this fail; strip them before calling.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * True when the text holds anything but letters and digits.
     */
    public static boolean hasSpecialCharacter(String text) {
        // Null and the empty string count as having none.
        return text != null && !text.matches("^[a-zA-Z0-9]*$");
    }

    /**
     * Checks an entered number and shows a toast when it is empty or not a mobile number.
     */
    public static boolean isInputPhoneSucceed(Context context, String phone) {
        // The empty check comes first so the user sees the more specific message.
        if (TextUtils.isEmpty(phone)) {
            T.showShort(context, "请输入手机号码");
            return false;
        }
        if (!isPhone(phone)) {
            T.showShort(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }
}
