/*
 * Maps a payment platform code to its display title, description and icon resource, with NON as
 * the fallback when no code matches.
 */
package com.sl.zjz.constant;

import com.sl.zjz.R;

public enum PayConfigEnum {
    ALI_PAY("ALI_PAY", "支付宝支付", "", R.drawable.alipay_logo),
    WECHAT_PAY("WECHAT_PAY", "微信支付", "", R.drawable.wechat_logo),
    NON("", "", "", 0);
    private String payPlatform;
    private String payTitle;
    private String payDesc;
    private int icon;

    PayConfigEnum(String payPlatform, String payTitle, String payDesc, int icon) {
        this.payPlatform = payPlatform;
        this.payTitle = payTitle;
        this.payDesc = payDesc;
        this.icon = icon;
    }

    /**
     * Matching ignores case and walks the constants in declaration order; a null type matches none
     * because equalsIgnoreCase(null) is false, so NON is returned.
     */
    public static PayConfigEnum of(String type) {
        for (PayConfigEnum payConfigEnum : values()) {
            if (payConfigEnum.getPayPlatform().equalsIgnoreCase(type))
                return payConfigEnum;
        }
        return NON;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public String getPayTitle() {
        return payTitle;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public int getIcon() {
        return icon;
    }
}
