/*
 * Stand-in for the AMap SDK (com.amap.api.maps.model.Circle): own code written from the app's calls.
 * A circle that AMap.addCircle keeps until it is removed.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final List<Object> overlays;
    private final LatLng center;
    private double radius;
    private int fillColor;

    /** Made by AMap.addCircle, which keeps it in overlays. */
    public Circle(List<Object> overlays, CircleOptions options) {
        this.overlays = overlays;
        this.center = options.center;
        this.radius = options.radius;
        this.fillColor = options.fillColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void remove() {
        overlays.remove(this);
    }
}
