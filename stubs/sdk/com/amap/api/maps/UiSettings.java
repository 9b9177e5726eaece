// Stand-in for AMap's com.amap.api.maps.UiSettings: the map's controls.
package com.amap.api.maps;

/**
 * Stored logo margin moves nothing here, unlike AMap's.
 */
public class UiSettings {

    private boolean zoomControlsEnabled = true;
    private int logoBottomMargin;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }
}
