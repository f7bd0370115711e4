/*
 * Stand-in for the AMap SDK (com.amap.api.maps.model.Polyline): own code written from the app's calls.
 * A line that AMap.addPolyline keeps until it is removed.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Object> overlays;
    private final List<LatLng> points;
    private boolean visible = true;

    /** Made by AMap.addPolyline, which keeps it in overlays. */
    public Polyline(List<Object> overlays, PolylineOptions options) {
        this.overlays = overlays;
        this.points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        overlays.remove(this);
    }
}
