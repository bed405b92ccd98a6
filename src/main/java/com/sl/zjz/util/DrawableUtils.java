/*
 * Scales a bitmap to an exact size through a matrix, with filtering. Each axis has its own factor,
 * so the aspect ratio may change.
 */
package com.sl.zjz.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class DrawableUtils {

    /**
     * A copy of bitmap scaled to newWidth x newHeight.
     */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // For example, 600x800 scaled to 295x413 gives factors of about 0.4917 and 0.51625.
        matrix.postScale(newWidth * 1.0f / width, newHeight * 1.0f / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
