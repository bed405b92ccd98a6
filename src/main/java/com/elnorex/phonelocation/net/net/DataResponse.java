package com.elnorex.phonelocation.net.net;

/**
 * A reply that carries data.
 */
public class DataResponse<T> extends ApiResponse {
    /**
     * Filled only from a reply. A failed response built by HttpUtils has null data.
     */
    private T data;

    public T getData() {
        return data;
    }
}
