package com.sl.zjz.net.response;

/**
 * Reply of every ID-photo server call: resCode 0 is success, resMsg the server's message, data the
 * call's result.
 */
public class ApiResponse<T> {

    public static final int CODE_SUCCESS = 0;
    /**
     * Used by fail for local errors (network, status, empty body). Any server code other than 0
     * also counts as failure.
     */
    public static final int CODE_FAIL = -1;

    private int resCode;
    private String resMsg;
    private T data;

    /**
     * Gson builds instances through this constructor and then sets the fields.
     */
    public ApiResponse() {
    }

    public ApiResponse(int resCode, String resMsg, T data) {
        this.resCode = resCode;
        this.resMsg = resMsg;
        this.data = data;
    }

    public static <T> ApiResponse<T> fail(String resMsg) {
        // data is null here, so check isSuccess before using getData.
        return new ApiResponse<>(CODE_FAIL, resMsg, null);
    }

    public boolean isSuccess() {
        return resCode == CODE_SUCCESS;
    }

    public String getResMsg() {
        return resMsg;
    }

    public T getData() {
        return data;
    }
}
