// Part of the Baidu search stand-in: looks places up with Android's platform Geocoder, in the context given to SDKInitializer.
package com.baidu.mapapi.search.core;

import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class PlatformGeocoder {

    private PlatformGeocoder() {
    }

    /**
     * Up to max places named like the text; inside the box (lower-left lat/lng, upper-right lat/lng) when one is given.
     * An empty list when nothing matches or no geocoder is available.
     */
    public static List<Address> find(String text, int max, double[] box) {
        if (text == null || text.isEmpty() || !Geocoder.isPresent()) {
            return Collections.emptyList();
        }
        try {
            Geocoder geocoder = new Geocoder(SDKInitializer.getContext(), Locale.CHINA);
            List<Address> found = box == null ? geocoder.getFromLocationName(text, max)
                    : geocoder.getFromLocationName(text, max, box[0], box[1], box[2], box[3]);
            return found == null ? Collections.<Address>emptyList() : found;
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }
}
