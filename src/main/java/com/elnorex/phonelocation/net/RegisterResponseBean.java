package com.elnorex.phonelocation.net;

/**
 * Result of RegisterInterface.loadRegister, posted on the EventBus.
 */
public class RegisterResponseBean {
    private HeadBean head;

    /**
     * Carries only a head: success or failure and its message.
     */
    public RegisterResponseBean(HeadBean head) {
        this.head = head;
    }

    public HeadBean getHead() {
        return head;
    }
}
