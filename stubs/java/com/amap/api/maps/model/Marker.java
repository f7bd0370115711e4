/*
 * Stand-in for the AMap SDK (com.amap.api.maps.model.Marker): own code written from the app's calls.
 * A marker that AMap.addMarker keeps until it is removed. A started translate animation moves it, after
 * its duration, to where its interpolator ends (a jump ends where it began).
 */
package com.amap.api.maps.model;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker {
    private final AMap map;
    private final List<Object> overlays;
    private final String title;
    private LatLng position;
    private BitmapDescriptor icon;
    private float zIndex;
    private boolean visible = true;
    private boolean clickable = true;
    private Animation animation;

    /** Made by AMap.addMarker, which keeps it in overlays. */
    public Marker(AMap map, List<Object> overlays, MarkerOptions options) {
        this.map = map;
        this.overlays = overlays;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setPositionByPixels(int x, int y) {
        position = map.getProjection().fromScreenLocation(new Point(x, y));
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        if (animation == null || position == null) {
            return false;
        }
        final Animation running = animation;
        final LatLng start = position;
        new Handler(Looper.getMainLooper()).postDelayed(() -> position = running.end(start), running.getDuration());
        return true;
    }

    public void remove() {
        overlays.remove(this);
    }

    public void destroy() {
        remove();
    }
}
