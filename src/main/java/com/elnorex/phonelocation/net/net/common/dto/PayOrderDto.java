package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;

/**
 * Body of payOrder: the product, how to pay and the buyer's contact number.
 */
public class PayOrderDto extends BaseDto {
    private long productId;
    private PayTypeEnum payType;
    private String phone;

    /**
     * All fields are set only here; payType decides whether payOrder returns an Alipay order
     * string or WeChat JSON.
     */
    public PayOrderDto(long productId, PayTypeEnum payType, String phone) {
        this.productId = productId;
        this.payType = payType;
        this.phone = phone;
    }
}
