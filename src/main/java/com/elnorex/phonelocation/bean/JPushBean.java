package com.elnorex.phonelocation.bean;

/**
 * A friend request: its id and the requester's phone number.
 */
public class JPushBean {
    /**
     * Filled by Gson from the push extras. A missing field stays 0 or null.
     */
    private long id;
    private String userName;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }
}
