// Stand-in for the Baidu map SDK: an icon for a marker; nothing is drawn, so it keeps nothing.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
