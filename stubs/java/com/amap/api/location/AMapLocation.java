/*
 * Stand-in for the AMap SDK (com.amap.api.location.AMapLocation): own code written from the app's calls.
 * A successful fix whose address fields come from the nearest place in the stand-in's POI data.
 */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

public class AMapLocation extends Location {
    private final String address;
    private final String province;
    private final String city;
    private final String district;
    private final String poiName;
    private final String aoiName;

    AMapLocation(double latitude, double longitude) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        setAccuracy(10);
        setTime(System.currentTimeMillis());
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        PoiItem nearest = PoiData.byDistance(point).get(0);
        address = PoiData.formatAddress(nearest);
        province = nearest.getProvinceName();
        city = nearest.getCityName();
        district = nearest.getAdName();
        poiName = nearest.getTitle();
        aoiName = PoiData.distance(point, nearest.getLatLonPoint()) <= PoiData.AOI_RADIUS ? nearest.getTitle() : "";
    }

    /**
     * The error code is always 0 and the error info "success" here, so a fix never fails; the real
     * SDK gives a non-zero code and its reason when locating fails.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getLocationDetail() {
        return "";
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String toStr() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#province=" + province + "#city=" + city
                + "#district=" + district + "#address=" + address + "#poiName=" + poiName + "#errorCode=0";
    }
}
