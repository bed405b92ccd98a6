/*
 * Request body for uploading a position. Each setter returns this, so a caller can chain all four
 * fields in one expression before sending.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

/**
 * Body of addLocation: the user's own position.
 */
public class AddLocationDto extends BaseDto {
    private String address;
    /**
     * Both coordinates are primitive doubles, so one that is never set stays 0.0 rather than null.
     */
    private double latituide;
    private double logituide;
    private String netName;

    public AddLocationDto setAddress(String address) {
        this.address = address;
        return this;
    }

    public AddLocationDto setLatituide(double latituide) {
        this.latituide = latituide;
        return this;
    }

    public AddLocationDto setLogituide(double logituide) {
        this.logituide = logituide;
        return this;
    }

    public AddLocationDto setNetName(String netName) {
        this.netName = netName;
        return this;
    }
}
