/*
 * Stand-in for the AMap SDK (com.amap.api.services.geocoder.AoiItem): own code written from the app's calls.
 * The place (from the stand-in's POI data) that a geocoded point lies inside.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

public class AoiItem {
    private final String aoiName;

    AoiItem(PoiItem poi) {
        aoiName = poi.getTitle();
    }

    public String getAoiName() {
        return aoiName;
    }

    @Override
    public String toString() {
        return aoiName;
    }
}
