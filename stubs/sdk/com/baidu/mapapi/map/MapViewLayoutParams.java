// Stand-in for Baidu's com.baidu.mapapi.map.MapViewLayoutParams: places a child view of the MapView at a map point.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

public final class MapViewLayoutParams extends ViewGroup.LayoutParams {

    public enum ELayoutMode {
        mapMode, absoluteMode
    }

    public final ELayoutMode layoutMode;
    public final LatLng position;
    public final int alignX;
    public final int alignY;
    public final int yOffset;

    MapViewLayoutParams(Builder builder) {
        // Size is always wrap content here; Baidu's Builder also sets width, height, x offset and
        // a screen point.
        super(WRAP_CONTENT, WRAP_CONTENT);
        layoutMode = builder.layoutMode;
        position = builder.position;
        alignX = builder.alignX;
        alignY = builder.alignY;
        yOffset = builder.yOffset;
    }

    public static final class Builder {
        private ELayoutMode layoutMode = ELayoutMode.absoluteMode;
        private LatLng position;
        private int alignX;
        private int alignY;
        private int yOffset;

        public Builder layoutMode(ELayoutMode layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        public Builder position(LatLng position) {
            this.position = position;
            return this;
        }

        public Builder align(int alignX, int alignY) {
            this.alignX = alignX;
            this.alignY = alignY;
            return this;
        }

        public Builder yOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(this);
        }
    }
}
