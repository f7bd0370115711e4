/*
 * Stand-in for the AMap SDK (com.amap.api.services.poisearch.SubPoiItem): own code written from the app's calls.
 * A part of a place (a terminal, an entrance), as stored in the stand-in's POI data file.
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;

public class SubPoiItem {
    private String title;
    private String subName;
    private String snippet;
    private LatLonPoint latLonPoint;

    public String getTitle() {
        return title;
    }

    public String getSubName() {
        return subName;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
