// Stand-in for Baidu's com.baidu.mapapi.map.BaiduMap: keeps the overlays, status, location layer and listeners of a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MapStatus mapStatus = new MapStatus.Builder().build();

    BaiduMap() {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Applied at once; Baidu's map animates, reaching the new status only when the animation
        // ends.
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /** What a tap on the map would do: a tap on a marker goes to the marker listener, else to the map listener. */
    public void performClick(LatLng point) {
        for (Overlay overlay : overlays) {
            // A marker is hit only at exactly its coordinates; Baidu's map hit-tests the drawn
            // icon.
            if (overlay instanceof Marker && markerClickListener != null
                    && ((Marker) overlay).getPosition().latitude == point.latitude
                    && ((Marker) overlay).getPosition().longitude == point.longitude) {
                markerClickListener.onMarkerClick((Marker) overlay);
                return;
            }
        }
        // onMapPoiClick is never called; Baidu's map calls it for taps on base-map POIs.
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }
}
