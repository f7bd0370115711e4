/*
 * Stand-in for the AMap SDK (com.amap.api.maps.model.CameraPosition): own code written from the app's calls.
 */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
