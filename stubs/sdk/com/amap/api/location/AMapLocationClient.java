// Stand-in for AMap's com.amap.api.location.AMapLocationClient: locates through Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import geo.Gazetteer;


/**
 * After startLocation(), the newest fix known to the device's location providers goes to the listener on
 * the main thread, again every interval until stopLocation() unless onceLocation is set. The address,
 * when asked for, is that of the nearest place of the stand-ins' table. Nothing is delivered while the device has no fix.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = currentLocation();
            if (location != null && listener != null) {
                listener.onLocationChanged(location);
            }
            if (started && (!option.onceLocation || location == null)) {
                handler.postDelayed(this, Math.max(option.interval, 1000));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** Stops locating and lets go of the listener; the client is not used again. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation currentLocation() {
        Location best = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                if (option.locationMode == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                        && LocationManager.GPS_PROVIDER.equals(provider)) {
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
        AMapLocation location = new AMapLocation(best);
        Gazetteer.Place place = option.needAddress ? Gazetteer.nearest(best.getLatitude(), best.getLongitude()) : null;
        if (place != null) {
            location.setAddress(place.province, place.city, place.district, place.address, place.name);
        }
        return location;
    }
}
