package com.sl.zjz.net.response;

/**
 * One way to pay (payPlatform ALI_PAY or WECHAT_PAY); select is the screen's choice.
 */
public class PayConfig {

    private String payPlatform;
    private String payTitle;
    private String payDesc;
    /**
     * Not sent by the server. setSelect marks the chosen way to pay; there is no getter.
     */
    private boolean select;

    public String getPayPlatform() {
        return payPlatform;
    }

    public String getPayTitle() {
        return payTitle;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
