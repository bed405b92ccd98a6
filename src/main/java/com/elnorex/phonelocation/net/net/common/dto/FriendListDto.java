package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * Body of friendList and getRequestAddList: the page wanted, from 0.
 */
public class FriendListDto extends BaseDto {
    /**
     * Defaults to 0, the first page, when never set.
     */
    private int pageIndex;

    public FriendListDto setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }
}
