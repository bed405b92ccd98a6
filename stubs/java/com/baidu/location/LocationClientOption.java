// Stand-in for the Baidu location SDK: the settings of a LocationClient (only the coordinate type and scan span are acted on).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private String coorType = "gcj02";
    private int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    /** "gcj02" (default), "bd09ll" or "wgs84"; any other value is taken as gcj02. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setOpenGps(boolean openGps) {
    }

    /** Interval between fixes in ms; below 1000 the client delivers one fix per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }
}
