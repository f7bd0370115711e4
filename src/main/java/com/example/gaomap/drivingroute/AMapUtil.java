package com.example.gaomap.drivingroute;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Conversions and readable distances and durations for the route overlays.
 */
public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 1500 gives "1.5公里", 800 gives "800米".
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter >= 1000) {
            return String.format("%.1f公里", lenMeter / 1000f);
        }
        return lenMeter + "米";
    }

    /**
     * 3900 gives "1小时5分钟", 300 gives "5分钟", 40 gives "1分钟".
     */
    public static String getFriendlyTime(int second) {
        int minutes = (second + 59) / 60;
        if (minutes >= 60) {
            return minutes / 60 + "小时" + minutes % 60 + "分钟";
        }
        return minutes + "分钟";
    }
}
