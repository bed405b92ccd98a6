// Stand-in for the Baidu map SDK: a change of the map's status; parts it does not set keep their current value.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    private final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(change.target != null ? change.target : current.target,
                change.zoomSet ? change.zoom : current.zoom, true);
    }
}
