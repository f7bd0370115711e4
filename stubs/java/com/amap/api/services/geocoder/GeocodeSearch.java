/*
 * Stand-in for the AMap SDK (com.amap.api.services.geocoder.GeocodeSearch): own code written from the app's calls.
 * Reverse geocoding over the stand-in's POI data (see RegeocodeAddress), answered on the main looper.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(query.getPoint(), query.getRadius())),
                        AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
