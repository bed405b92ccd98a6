/*
 * Immutable pair of user name and password. Both fields are final and set only in the constructor,
 * so a changed credential needs a new object.
 */
package com.elnorex.phonelocation.net.net.common.vo;

/**
 * The saved credentials.
 */
public class UserPassword {
    private final String userName;
    private final String password;

    public UserPassword(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
