// Stand-in for AMap's com.amap.api.services.help.Inputtips: place suggestions from the stand-ins' table of places.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import geo.Gazetteer;

/**
 * The places of the query's city whose name or address contains the typed text go to the listener on
 * the main thread, with code 1000 (success).
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<Tip>();
        for (Gazetteer.Place place : Gazetteer.search(query.keyword, query.city)) {
            tips.add(new Tip(place.name, place.district, place.address, new LatLonPoint(place.latitude, place.longitude)));
        }
        final InputtipsListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
