// Stand-in for the Baidu map SDK: the map's camera state (centre and zoom level).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;

    // Whether the builder set the zoom; an update leaves unset parts of the current status as they are.
    final boolean zoomSet;

    MapStatus(LatLng target, float zoom, boolean zoomSet) {
        this.target = target;
        this.zoom = zoom;
        this.zoomSet = zoomSet;
    }

    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private boolean zoomSet;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            this.zoomSet = true;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, zoomSet);
        }
    }
}
