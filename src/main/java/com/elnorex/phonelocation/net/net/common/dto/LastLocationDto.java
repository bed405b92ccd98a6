package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * Body of lastLocation (a friend's number) and updaeLocationTime (no number: the user's own).
 */
public class LastLocationDto extends BaseDto {
    /**
     * Stays null unless set; that absence is what makes updaeLocationTime act on the caller's own
     * record.
     */
    private String otherUserName;

    public String getOtherUserName() {
        return otherUserName;
    }

    public LastLocationDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }
}
