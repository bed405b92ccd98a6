package com.elnorex.phonelocation.net;

/**
 * Pay info reply that PayDao.onReceive turns into an Alipay or WeChat payment.
 */
public class PayResponseBean {
    private HeadBean head;
    /**
     * No constructor or setters, so head and data are set only from the reply.
     */
    private PayInfo data;

    public HeadBean getHead() {
        return head;
    }

    public PayInfo getData() {
        return data;
    }

    public static class PayInfo {
        private String payplatformno;
        private String payorder;

        public String getPayplatformno() {
            return payplatformno;
        }

        public String getPayorder() {
            return payorder;
        }
    }
}
