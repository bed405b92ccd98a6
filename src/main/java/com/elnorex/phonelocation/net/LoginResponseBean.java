package com.elnorex.phonelocation.net;

/**
 * Result of LoginInterface.Login, posted on the EventBus.
 */
public class LoginResponseBean {
    /**
     * Carries only a head: success or failure and its message, no user data.
     */
    private HeadBean head;

    public LoginResponseBean(HeadBean head) {
        this.head = head;
    }

    public HeadBean getHead() {
        return head;
    }
}
