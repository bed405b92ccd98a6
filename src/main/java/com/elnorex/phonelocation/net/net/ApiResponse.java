package com.elnorex.phonelocation.net.net;

/**
 * Reply of the locator server: code 0 is success, 900 means the token is no longer valid.
 */
public class ApiResponse {
    private int code;
    private String message;

    public boolean success() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Package-private. HttpUtils uses it to mark transport failures with CODE_NETWORK_ERROR (-1).
     */
    void fail(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
