package com.sl.zjz.busevent;

/**
 * Result of a WeChat payment: code 0 paid, 1 cancelled, 2 failed, with its message.
 */
public class WeixinPayState {

    private int code;
    private String message;

    /**
     * No setters, so an event keeps the values it was built with.
     */
    public WeixinPayState(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
