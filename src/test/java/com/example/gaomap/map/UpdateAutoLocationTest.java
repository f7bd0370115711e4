/*
 * Builds an AMap on a TextureMapView hosted by a CalenderActivity, gives it to the MapInitUtils
 * singleton and runs mapInit and mapListener. A listener on UpdateAutoLocation then copies every
 * geocode result into one map. After the camera moves and the looper idles, the result should hold
 * the reverse-geocoded address, the city fields and the camera's coordinates, with one marker on
 * screen.
 */
package com.example.gaomap.map;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.example.gaomap.CalenderActivity;
import com.example.gaomap.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateAutoLocationTest {

    @Test
    public void whereTheCameraStopsIsReverseGeocodedIntoThePickupMap() {
        // The activity serves only as the Context for the map view and the singletons.
        CalenderActivity host = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        AMap map = new TextureMapView(host).getMap();
        MapInitUtils utils = MapInitUtils.Companion.getInstance(host);
        utils.setAMap(map);
        utils.mapInit(true);
        utils.mapListener();
        Map<String, Object> result = new HashMap<>();
        // result::putAll merges each reported map, so a later callback overwrites earlier keys.
        UpdateAutoLocation.Companion.getInstance(host).addOnGeocodeSearchListener(result::putAll);
        Views.idle();

        // The camera move starts the lookup, and idling the looper lets the answer reach the
        // listener.
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.1945, 121.3203)));
        Views.idle();

        assertEquals("上海虹桥站", result.get("address"));
        assertEquals("上海市", result.get("cityName"));
        assertEquals("310112", result.get("cityId"));
        assertEquals("021", result.get("cityCode"));
        // The stored coordinates are the camera target itself, compared to within 1e-9.
        assertEquals(31.1945, (Double) result.get("latitude"), 1e-9);
        assertEquals(121.3203, (Double) result.get("longitude"), 1e-9);
        assertEquals(1, map.getMapScreenMarkers().size());
    }
}
