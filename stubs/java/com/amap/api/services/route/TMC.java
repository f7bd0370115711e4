/*
 * Stand-in for the AMap SDK (com.amap.api.services.route.TMC): own code written from the app's calls.
 * A traffic section of a step; the stand-in's routes have none (DriveStep.getTMCs is empty).
 */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TMC {
    private String status;
    private List<LatLonPoint> polyline;

    public String getStatus() {
        return status;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
