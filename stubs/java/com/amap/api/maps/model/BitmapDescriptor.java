/*
 * Stand-in for the AMap SDK (com.amap.api.maps.model.BitmapDescriptor): own code written from the app's calls.
 * An icon: a bitmap, or the id of a drawable resource.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
