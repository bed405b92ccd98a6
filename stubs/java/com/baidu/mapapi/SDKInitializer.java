// Stand-in for the Baidu map SDK: initialisation; keeps the global coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static CoordType coordType = CoordType.BD09LL;

    /**
     * Does nothing in this stub; the Baidu SDK initialises its map engine in this call.
     */
    public static void initialize(Context ctx) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
