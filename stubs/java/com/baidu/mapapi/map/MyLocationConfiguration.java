// Stand-in for the Baidu map SDK: how the map shows the own-location layer.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    /**
     * Arguments are ignored in this stub; the SDK draws the location layer with them.
     */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
