package com.elnorex.phonelocation.net.net.constants;

/**
 * How an order is paid.
 */
public enum PayTypeEnum {
    /**
     * Sent in PayOrderDto; decides whether payOrder returns an Alipay string or WeChat JSON.
     */
    ALIPAY_APP,
    WXPAY_APP
}
