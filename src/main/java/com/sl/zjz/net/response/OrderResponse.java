/*
 * Holds an order request's result as three strings: the generated order number, the third-party
 * payment order number and the payment platform. Each has a plain getter and setter with no
 * checks, and each stays null until set.
 */
package com.sl.zjz.net.response;

public class OrderResponse {

    private String payorder; /*订单生成编号*/
    private String thirdPayOrder; /*第三方支付订单号*/

    private String payPlatform; /*支付平台*/

    public String getPayorder() {
        return payorder;
    }

    public void setPayorder(String payorder) {
        this.payorder = payorder;
    }

    public String getThirdPayOrder() {
        return thirdPayOrder;
    }

    public void setThirdPayOrder(String thirdPayOrder) {
        this.thirdPayOrder = thirdPayOrder;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }
}
