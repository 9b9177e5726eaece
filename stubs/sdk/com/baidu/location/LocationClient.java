// Stand-in for Baidu's com.baidu.location.LocationClient: locates through Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import geo.Gazetteer;

/**
 * After start(), the newest fix known to the device's location providers goes to every listener on
 * the main thread, again every scan span (at least 1000 ms) until stop(). The address, when asked
 * for, is that of the nearest place of the stand-ins' table. Nothing is delivered while the device has no fix.
 */
public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            BDLocation location = currentLocation();
            // With no fix listeners hear nothing; Baidu's client still calls them with an error
            // getLocType.
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            // Below 1000 ms a missing fix is retried each second until one arrives, whereas
            // Baidu's client makes a single attempt.
            if (started && (option.scanSpan >= 1000 || location == null)) {
                handler.postDelayed(this, Math.max(option.scanSpan, 1000));
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private BDLocation currentLocation() {
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        BDLocation location = new BDLocation();
        // Coordinates are copied unconverted whatever coorType says; Baidu's client converts them
        // to that type.
        location.setLatitude(best.getLatitude());
        location.setLongitude(best.getLongitude());
        location.setRadius(best.getAccuracy());
        Gazetteer.Place place = option.needAddress ? Gazetteer.nearest(best.getLatitude(), best.getLongitude()) : null;
        if (place != null) {
            location.setAddress(place.province, place.city, place.district, place.address);
        }
        return location;
    }
}
