/*
 * Part of the stand-in for the AMap SDK (not an SDK class): the places that its POI search, reverse
 * geocoding, driving routes and location work on. They are read once with Gson from the file named by the
 * setting biztravel.amap.pois, by default stubs/amap/pois.json under the project root.
 */
package com.amap.api.services.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class PoiData {
    /** A point this close to a place lies inside it (its AOI). */
    public static final float AOI_RADIUS = 200;

    private static List<PoiItem> pois;

    public static synchronized List<PoiItem> all() {
        if (pois == null) {
            String path = System.getProperty("biztravel.amap.pois", "stubs/amap/pois.json");
            try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
                pois = new Gson().fromJson(reader, new TypeToken<List<PoiItem>>() {}.getType());
            } catch (IOException e) {
                throw new IllegalStateException("AMap stand-in: cannot read its POI data " + path, e);
            }
        }
        return pois;
    }

    /** Great-circle distance in metres. */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    /** Every place, nearest to point first. */
    public static List<PoiItem> byDistance(LatLonPoint point) {
        List<PoiItem> sorted = new ArrayList<>(all());
        sorted.sort(Comparator.comparingDouble(poi -> distance(point, poi.getLatLonPoint())));
        return sorted;
    }

    /** Province, city (when it differs), district and street address, e.g. 上海市浦东新区启航路900号. */
    public static String formatAddress(PoiItem poi) {
        String city = poi.getCityName().equals(poi.getProvinceName()) ? "" : poi.getCityName();
        return poi.getProvinceName() + city + poi.getAdName() + poi.getSnippet();
    }
}
