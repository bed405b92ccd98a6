/*
 * Carries one payment record: ids, order number, platform, device platform number, two timestamps,
 * name and content, listed and actual price, state and product SKU. Every field is read and
 * written through plain accessors that do no validation, so numbers start at zero and strings at
 * null until set. isPaySuccess is the only member that derives anything, and it looks at paystate
 * alone.
 */
package com.sl.zjz.net.response;

public class PayInfo {

    private long payInfoId;
    private long uid;
    private String payorder;  /*订单生成号*/
    private String payplatform;  /*支付平台*/
    private int deviceplatformno;
    private long payordercreatetime; /*订单时间*/
    private long payordertime; /*支付订单时间*/
    private String payname;
    private String paycontent;
    /**
     * Both prices are float, so decimal amounts such as 0.1 are held only approximately, and
     * comparing payprice with realprice using == can fail for amounts that look equal.
     */
    private float payprice; /*支付金额*/
    private float realprice; /*实际支付*/
    private int paystate;
    private String productSku;

    /**
     * True only when paystate is exactly 9000; every other value, including the default 0 of a
     * record whose state was never set, reads as not successful.
     */
    public boolean isPaySuccess() {
        return paystate == 9000;
    }

    public long getPayInfoId() {
        return payInfoId;
    }

    public void setPayInfoId(long payInfoId) {
        this.payInfoId = payInfoId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPayorder() {
        return payorder;
    }

    public void setPayorder(String payorder) {
        this.payorder = payorder;
    }

    public String getPayplatform() {
        return payplatform;
    }

    public void setPayplatform(String payplatform) {
        this.payplatform = payplatform;
    }

    public int getDeviceplatformno() {
        return deviceplatformno;
    }

    public void setDeviceplatformno(int deviceplatformno) {
        this.deviceplatformno = deviceplatformno;
    }

    public long getPayordercreatetime() {
        return payordercreatetime;
    }

    public void setPayordercreatetime(long payordercreatetime) {
        this.payordercreatetime = payordercreatetime;
    }

    public long getPayordertime() {
        return payordertime;
    }

    public void setPayordertime(long payordertime) {
        this.payordertime = payordertime;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getPaycontent() {
        return paycontent;
    }

    public void setPaycontent(String paycontent) {
        this.paycontent = paycontent;
    }

    public float getPayprice() {
        return payprice;
    }

    public void setPayprice(float payprice) {
        this.payprice = payprice;
    }

    public float getRealprice() {
        return realprice;
    }

    public void setRealprice(float realprice) {
        this.realprice = realprice;
    }

    public int getPaystate() {
        return paystate;
    }

    public void setPaystate(int paystate) {
        this.paystate = paystate;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }


}
