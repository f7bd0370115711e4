/*
 * Stand-in for the AMap SDK (com.amap.api.maps.model.animation.Animation): own code written from the app's calls.
 */
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;

public abstract class Animation {
    private long duration = 250;
    Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Where a marker that starts at start stands when the animation ends. */
    public abstract LatLng end(LatLng start);
}
