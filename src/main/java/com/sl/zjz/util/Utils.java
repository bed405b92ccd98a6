package com.sl.zjz.util;

import android.app.Application;

/**
 * Holds the application for the utilities that need a context.
 */
public class Utils {

    private static Application app;

    /**
     * Must run before getApp is used; until then getApp returns null.
     */
    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
