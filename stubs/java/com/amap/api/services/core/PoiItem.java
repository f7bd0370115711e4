/*
 * Stand-in for the AMap SDK (com.amap.api.services.core.PoiItem): own code written from the app's calls.
 * Its fields are the shape of the stand-in's POI data file (stubs/amap/pois.json) and of the Gson history.
 */
package com.amap.api.services.core;

import com.amap.api.services.poisearch.SubPoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiItem {
    private String poiId;
    private String title;
    private String snippet;
    private String typeDes;
    private String provinceName;
    private String cityName;
    private String cityCode;
    private String adName;
    private String adCode;
    private LatLonPoint latLonPoint;
    private LatLonPoint enter;
    private LatLonPoint exit;
    private List<SubPoiItem> subPois = new ArrayList<>();

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public LatLonPoint getEnter() {
        return enter;
    }

    public LatLonPoint getExit() {
        return exit;
    }

    public List<SubPoiItem> getSubPois() {
        return subPois;
    }
}
