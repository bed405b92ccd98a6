/*
 * Computes the distance in metres between two coordinates given in degrees, with longitude before
 * latitude in each pair.
 */
package com.elnorex.phonelocation.util;

/**
 * Distance between two coordinates.
 */
public class LatngUtil {
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Great-circle distance in metres (haversine).
     */
    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Math.min keeps rounding error from handing asin a value above 1, which would give NaN.
        // For example, identical points give a = 0 and a distance of 0.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
