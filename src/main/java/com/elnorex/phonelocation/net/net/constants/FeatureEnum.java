package com.elnorex.phonelocation.net.net.constants;

/**
 * Paid features.
 */
public enum FeatureEnum {
    /**
     * Locating a friend's phone.
     */
    LOCATION
}
