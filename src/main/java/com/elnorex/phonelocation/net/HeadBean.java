package com.elnorex.phonelocation.net;

/**
 * Head of a result event: resultCode "0" means success, resultMsg says what happened.
 */
public class HeadBean {
    /**
     * A String, so compare it with equals("0"), not ==.
     */
    private String resultCode;
    private String resultMsg;

    public HeadBean(String resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
