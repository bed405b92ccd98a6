/*
 * Wraps the orientation sensor. start registers at UI rate; each event's first value is compared
 * with the last reported one and passed to the callback only when it moved more than one degree;
 * stop unregisters. Call stop when done, or updates keep arriving.
 */
package com.elnorex.phonelocation.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the phone's heading (degrees from north, the orientation sensor's first value) while
 * started; changes under one degree are not reported.
 */
public class MyOrientationListener implements SensorEventListener {

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    private final Context context;
    private SensorManager sensorManager;
    private OnOrientationListener onOrientationListener;
    /**
     * Last reported heading; it starts at 0 and is not reset by stop or start, so the first
     * reading after a restart is compared with the old value.
     */
    private float lastX;

    public MyOrientationListener(Context context) {
        this.context = context;
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        this.onOrientationListener = onOrientationListener;
    }

    @SuppressWarnings("deprecation")
    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor manager or an orientation sensor, start does nothing and the callback
        // never fires.
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[0];
            // Strictly more than one degree: from 10.0, a reading of 11.0 is ignored and 11.2 is
            // reported and becomes the new reference. Across north, 359.5 to 0.3 gives a
            // difference of 359.2 and is reported.
            if (Math.abs(x - lastX) > 1.0f) {
                lastX = x;
                if (onOrientationListener != null) {
                    onOrientationListener.onOrientationChanged(x);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
