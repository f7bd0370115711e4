/*
 * Stand-in for the AMap SDK (com.amap.api.maps.model.animation.TranslateAnimation): own code written from the app's calls.
 * Moves a marker towards target by the interpolated fraction (1 without an interpolator).
 */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    public LatLng end(LatLng start) {
        float fraction = interpolator == null ? 1f : interpolator.getInterpolation(1f);
        return new LatLng(start.latitude + (target.latitude - start.latitude) * fraction,
                start.longitude + (target.longitude - start.longitude) * fraction);
    }
}
