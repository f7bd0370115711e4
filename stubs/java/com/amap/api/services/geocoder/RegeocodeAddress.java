/*
 * Stand-in for the AMap SDK (com.amap.api.services.geocoder.RegeocodeAddress): own code written from the app's calls.
 * The address of a point from the stand-in's POI data: province, city, district, codes and formatted
 * address of the nearest place; pois are the places within the radius, nearest first (the nearest place
 * when none is), aois the place the point lies inside.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String cityCode;
    private final String district;
    private final String adCode;
    private final List<PoiItem> pois = new ArrayList<>();
    private final List<AoiItem> aois = new ArrayList<>();

    RegeocodeAddress(LatLonPoint point, float radius) {
        List<PoiItem> places = PoiData.byDistance(point);
        PoiItem nearest = places.get(0);
        for (PoiItem poi : places) {
            if (PoiData.distance(point, poi.getLatLonPoint()) <= radius) {
                pois.add(poi);
            }
        }
        if (pois.isEmpty()) {
            pois.add(nearest);
        }
        if (PoiData.distance(point, nearest.getLatLonPoint()) <= PoiData.AOI_RADIUS) {
            aois.add(new AoiItem(nearest));
        }
        formatAddress = PoiData.formatAddress(nearest);
        province = nearest.getProvinceName();
        city = nearest.getCityName();
        cityCode = nearest.getCityCode();
        district = nearest.getAdName();
        adCode = nearest.getAdCode();
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    /** The data file has no townships. */
    public String getTownship() {
        return "";
    }

    public String getAdCode() {
        return adCode;
    }

    public List<PoiItem> getPois() {
        return pois;
    }

    public List<AoiItem> getAois() {
        return aois;
    }
}
