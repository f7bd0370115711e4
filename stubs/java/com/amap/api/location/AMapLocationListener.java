/*
 * Stand-in for the AMap SDK (com.amap.api.location.AMapLocationListener): own code written from the app's calls.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
