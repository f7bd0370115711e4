/*
 * Stand-in for the AMap SDK (com.amap.api.services.geocoder.RegeocodeQuery): own code written from the app's calls.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;
    private String extensions = "base";

    /**
     * The latLonType argument is dropped, whereas the SDK uses it to choose between GPS and AMap
     * coordinates.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }

    public String getExtensions() {
        return extensions;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }
}
