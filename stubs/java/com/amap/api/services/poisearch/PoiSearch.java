/*
 * Stand-in for the AMap SDK (com.amap.api.services.poisearch.PoiSearch): own code written from the app's calls.
 * Searches the stand-in's POI data (PoiData): a keyword matches the title or the address, no keyword
 * matches the types ("a|b|c" against the start of a place's type), the city (name, or its code) limits the
 * places when cityLimit is set, and a bound keeps the places within its radius, nearest first. The result
 * page is answered on the main looper.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(new PoiResult(search()), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private ArrayList<PoiItem> search() {
        List<PoiItem> places = bound == null ? PoiData.all() : PoiData.byDistance(bound.getCenter());
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem poi : places) {
            if (found.size() == query.pageSize) {
                break;
            }
            boolean inCity = query.city.isEmpty() || poi.getCityName().startsWith(query.city) || query.city.equals(poi.getCityCode());
            if (bound != null && PoiData.distance(bound.getCenter(), poi.getLatLonPoint()) > bound.getRange()
                    || query.cityLimit && !inCity) {
                continue;
            }
            if (query.keyword.isEmpty() ? matchesType(poi) : poi.getTitle().contains(query.keyword) || poi.getSnippet().contains(query.keyword)) {
                found.add(poi);
            }
        }
        return found;
    }

    private boolean matchesType(PoiItem poi) {
        if (query.types.isEmpty()) {
            return true;
        }
        for (String type : query.types.split("\\|")) {
            if (poi.getTypeDes().startsWith(type)) {
                return true;
            }
        }
        return false;
    }

    public static class Query {
        private final String keyword;
        private final String types;
        private final String city;
        private int pageSize = 20;
        private boolean cityLimit;
        private String extensions = "base";

        public Query(String keyword, String types, String city) {
            this.keyword = keyword;
            this.types = types;
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Every place of the data file carries its sub-POIs, so there is nothing to switch. */
        public void requireSubPois(boolean require) {
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public String getExtensions() {
            return extensions;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
