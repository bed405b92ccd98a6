// Stand-in for the Baidu location SDK: a location device that hands the system LocationManager's newest last known fix, as a BDLocation, to its listeners on the main thread (no reverse geocoding: address fields stay null).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    // Delivers one fix, then comes back after scanSpan ms while the client is started.
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            int span = option.getScanSpan();
            if (started && span >= 1000 && !handler.hasCallbacks(this)) {
                handler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    private void deliver() {
        BDLocation location = currentLocation();
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation currentLocation() {
        BDLocation result = new BDLocation();
        Location fix = newestLastKnownFix();
        if (fix == null) {
            // No fix: latitude/longitude stay Double.MIN_VALUE, as the SDK reports them.
            return result;
        }
        String coorType = option.getCoorType();
        LatLng point = new LatLng(fix.getLatitude(), fix.getLongitude());
        if ("bd09ll".equalsIgnoreCase(coorType)) {
            point = CoordinateConverter.gcj02ToBd09(CoordinateConverter.wgs84ToGcj02(point));
        } else if (!"wgs84".equalsIgnoreCase(coorType)) {
            point = CoordinateConverter.wgs84ToGcj02(point);
        }
        result.setLatitude(point.latitude);
        result.setLongitude(point.longitude);
        return result;
    }

    // The newest last known fix over all providers (gps, network, passive, ...), or null.
    private Location newestLastKnownFix() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        for (String provider : lm.getAllProviders()) {
            try {
                Location fix = lm.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            } catch (SecurityException e) {
                // No location permission: this provider gives nothing.
            }
        }
        return best;
    }
}
