package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * Body of history: a friend's number and the day, yyyy-MM-dd.
 */
public class QueryLocationHistoryDto extends BaseDto {
    private String otherUserName;
    /**
     * Sent as given; nothing here checks the yyyy-MM-dd form, so format it before setDay.
     */
    private String day;

    public QueryLocationHistoryDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

    public QueryLocationHistoryDto setDay(String day) {
        this.day = day;
        return this;
    }
}
