// Stand-in for the Baidu map SDK: an overlay kept by the map (its options are read back through the subclasses).
package com.baidu.mapapi.map;

public class Overlay {

    private int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getZIndex() {
        return zIndex;
    }
}
