// Stand-in for the Baidu map SDK: an overlay kept by the map (its options are read back through the subclasses).
package com.baidu.mapapi.map;

public class Overlay {

    Overlay() {
    }

    /**
     * Ignored here; the SDK reorders overlays by z-index.
     */
    public void setZIndex(int zIndex) {
    }
}
