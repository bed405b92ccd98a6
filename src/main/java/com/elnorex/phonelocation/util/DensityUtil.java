package com.elnorex.phonelocation.util;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the screen's density.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
