package com.elnorex.phonelocation.net.net.common.vo;

/**
 * A friend: phone number and the remark given to them.
 */
public class UserVO {
    /**
     * The friend's phone number, the value lastLocation and history take as otherUserName.
     */
    private String userName;
    private String friendRemark;

    public String getUserName() {
        return userName;
    }

    public String getFriendRemark() {
        return friendRemark;
    }
}
