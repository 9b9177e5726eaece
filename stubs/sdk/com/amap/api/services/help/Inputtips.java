// Stand-in for AMap's com.amap.api.services.help.Inputtips: place suggestions from Android's platform Geocoder.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Up to 10 places named like "city keyword" go to the listener on the main thread with code 1000
 * (success), or 1804 when the geocoding service is unavailable.
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        int code = 1000;
        try {
            if (Geocoder.isPresent() && query.keyword != null && !query.keyword.isEmpty()) {
                String city = query.city == null ? "" : query.city;
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocationName(city + query.keyword, 10);
                for (Address a : found == null ? new ArrayList<Address>() : found) {
                    tips.add(new Tip(a.getFeatureName() != null ? a.getFeatureName() : query.keyword,
                            a.getSubLocality() != null ? a.getSubLocality() : "", a.getAddressLine(0),
                            new LatLonPoint(a.getLatitude(), a.getLongitude())));
                }
            }
        } catch (IOException e) {
            code = 1804;
        }
        final int rCode = code;
        final InputtipsListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGetInputtips(tips, rCode);
                }
            }
        });
    }
}
