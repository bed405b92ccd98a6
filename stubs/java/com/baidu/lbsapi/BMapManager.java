// Stand-in for the Baidu panorama SDK: the engine manager PanoramaView needs; its key check always grants.
package com.baidu.lbsapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {

    public static final int PERMISSION_OK = 0;

    public BMapManager(Context context) {
    }

    /** Whether the app lacks a valid panorama key; the stand-in's key check always passes. */
    public static boolean isIllegalPanoSDKUser() {
        return false;
    }

    /** Starts the engine; the listener hears the key check's result on the main thread. */
    public boolean init(final MKGeneralListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onGetPermissionState(PERMISSION_OK);
                }
            });
        }
        return true;
    }
}
