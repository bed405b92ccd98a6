/*
 * Runs a repeating one-minute timer on the main thread and calls back into whoever bound the
 * service. registerCallback stores the callback, and startRequest schedules the first tick one
 * interval later. Each tick calls requestLocation and then reschedules itself. stopRequest,
 * unbinding and destruction all remove the pending tick, and unbinding also drops the callback.
 */
package com.elnorex.phonelocation.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;

/**
 * Bound by the home screen. While the screen is away (startRequest until stopRequest) it asks the
 * registered callback for a fresh fix once a minute; the screen's LocationClient takes the fix and
 * uploads it.
 */
public class LocationService extends Service {

    public static final long REQUEST_INTERVAL = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ILocationServiceCallback callback;

    private final Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            // With no callback registered, a tick does nothing but still reschedules itself.
            if (callback != null) {
                try {
                    // A failed remote call is only logged; the rescheduling below still runs, so
                    // one dead callback does not stop the timer.
                    callback.requestLocation();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            handler.postDelayed(this, REQUEST_INTERVAL);
        }
    };

    private final ILocationService.Stub binder = new ILocationService.Stub() {
        @Override
        public void registerCallback(ILocationServiceCallback cb) {
            callback = cb;
        }

        @Override
        public void startRequest() {
            // Removing the pending tick first keeps repeated startRequest calls from stacking
            // several timers.
            handler.removeCallbacks(requestTask);
            handler.postDelayed(requestTask, REQUEST_INTERVAL);
        }

        @Override
        public void stopRequest() {
            handler.removeCallbacks(requestTask);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        handler.removeCallbacks(requestTask);
        callback = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(requestTask);
        super.onDestroy();
    }
}
