// Stand-in for AMap's com.amap.api.location.AMapLocationClient: locates through Android's LocationManager and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * After startLocation(), the newest fix known to the device's location providers goes to the listener on
 * the main thread, again every interval until stopLocation() unless onceLocation is set. The address,
 * when asked for, comes from the platform Geocoder. Nothing is delivered while the device has no fix.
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
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address a = addresses.get(0);
                    location.setAddress(a.getAdminArea(), a.getLocality(), a.getSubLocality(), a.getAddressLine(0),
                            a.getFeatureName());
                }
            } catch (IOException e) {
                // The fix goes out without an address, as when the address service can't be reached.
            }
        }
        return location;
    }
}
