// Stand-in for the Baidu panorama SDK: a street-view renderer that draws nothing; it keeps the requested position and reports load begin/end to its listener.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Locale;

public class PanoramaView extends FrameLayout {

    public enum ImageDefinition {
        ImageDefinitionMiddle
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PanoramaViewListener listener;
    private double longitude;
    private double latitude;

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored in this stub; the Baidu SDK loads the panorama images at the given definition.
     */
    public void setPanoramaImageLevel(ImageDefinition definition) {
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    /** Shows the panorama nearest to the point (longitude first); the listener hears begin, then end, on the main thread. */
    public void setPanorama(final double lng, final double lat) {
        longitude = lng;
        latitude = lat;
        handler.post(new Runnable() {
            @Override
            public void run() {
                PanoramaViewListener l = listener;
                if (l == null) {
                    return;
                }
                l.onLoadPanoramaBegin();
                l.onLoadPanoramaEnd(String.format(Locale.US, "{\"x\":%.6f,\"y\":%.6f}", lng, lat));
            }
        });
    }

    /** Read-back: the longitude of the last setPanorama call. */
    public double getPanoramaLongitude() {
        return longitude;
    }

    /** Read-back: the latitude of the last setPanorama call. */
    public double getPanoramaLatitude() {
        return latitude;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
