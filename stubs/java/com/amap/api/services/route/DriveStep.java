/*
 * Stand-in for the AMap SDK (com.amap.api.services.route.DriveStep): own code written from the app's calls.
 * A step with its polyline; the stand-in knows no traffic, so it has no TMC sections.
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline;

    DriveStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public List<TMC> getTMCs() {
        return new ArrayList<>();
    }
}
