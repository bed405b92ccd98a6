package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * Body of isNotFriend and requestFriend: the other user's phone number.
 */
public class RequestFriendDto extends BaseDto {
    /**
     * Same field name as in LastLocationDto and QueryLocationHistoryDto: a friend's phone number.
     */
    private String otherUserName;

    public RequestFriendDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }
}
