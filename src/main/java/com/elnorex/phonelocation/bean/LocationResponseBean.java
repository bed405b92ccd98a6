package com.elnorex.phonelocation.bean;

import com.elnorex.phonelocation.net.HeadBean;

/**
 * Reply of the old location query (PayDao.onLocationQuery): a head and the location info.
 */
public class LocationResponseBean {
    private HeadBean head;
    private LocationInfo data;

    public HeadBean getHead() {
        return head;
    }

    public LocationInfo getData() {
        return data;
    }

    /**
     * It has no fields, so nothing of the location info is kept.
     */
    public static class LocationInfo {
    }
}
