/*
 * Stand-in for the AMap SDK (com.amap.api.maps.CameraUpdate): own code written from the app's calls.
 * A camera change: a new target, a new zoom (NaN keeps it) or bounds to fit inside a padded rectangle.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int[] padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int... padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
