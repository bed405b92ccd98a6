package com.elnorex.phonelocation.bean.eventbus;

/**
 * Outcome of a login started by WelecomeInterface.Login.
 */
public class AutoLoginEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns this so the event can be built and posted in one expression.
     */
    public AutoLoginEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
