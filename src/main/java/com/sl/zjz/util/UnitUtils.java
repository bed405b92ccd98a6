/*
 * Converts physical millimetres to whole pixels using the screen's display metrics.
 */
package com.sl.zjz.util;

import android.content.Context;
import android.util.TypedValue;

public class UnitUtils {

    /**
     * Millimetres to pixels on this screen, rounded.
     */
    public static int mm2px(Context context, float mm) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, for example
        // 3.6 to 4.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
