// Stand-in for the Baidu panorama SDK: a street-view renderer that draws nothing; it keeps the requested position and image level and reports load begin/end to its listener.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Locale;

public class PanoramaView extends FrameLayout {

    public enum ImageDefinition {
        ImageDefinitionLow,
        ImageDefinitionMiddle,
        ImageDefinitionHigh
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PanoramaViewListener listener;
    private ImageDefinition imageDefinition = ImageDefinition.ImageDefinitionMiddle;
    private double longitude;
    private double latitude;
    private boolean panoramaSet;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPanoramaImageLevel(ImageDefinition definition) {
        imageDefinition = definition;
    }

    public ImageDefinition getPanoramaImageLevel() {
        return imageDefinition;
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public PanoramaViewListener getPanoramaViewListener() {
        return listener;
    }

    /** Shows the panorama nearest to the point (longitude first); the listener hears begin, then end, on the main thread. */
    public void setPanorama(final double lng, final double lat) {
        longitude = lng;
        latitude = lat;
        panoramaSet = true;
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

    /** Read-back: whether setPanorama was called. */
    public boolean isPanoramaSet() {
        return panoramaSet;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
