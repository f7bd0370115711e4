/*
 * Opens PioSelectActivity with a city name and id in a bundle extra, then types a keyword and
 * idles so the results list fills. A tapped row finishes with a map under poiData holding the
 * address, coordinates and city. Opening again with an empty keyword lists the last pick first. A
 * sub-place shown inside a row can be tapped to pick it on its own.
 */
package com.example.gaomap.poi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gaomap.R;
import com.example.gaomap.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PioSelectActivityTest {

    /**
     * The keyword is typed after a first idle, once the screen has finished setting up; the second
     * idle delivers the search results.
     */
    private static PioSelectActivity search(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("cityName", "上海市");
        bundle.putString("cityId", "310000");
        PioSelectActivity activity = Robolectric.buildActivity(PioSelectActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        Views.idle();
        ((EditText) activity.findViewById(R.id.edt_addr)).setText(keyword);
        Views.idle();
        return activity;
    }

    private static Map<?, ?> picked(PioSelectActivity activity) {
        // The Serializable extra is cast to a raw map, since its key and value types are mixed.
        return (Map<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("poiData");
    }

    @Test
    public void aPlaceFoundByKeywordIsReturnedAndShownFirstNextTime() {
        PioSelectActivity activity = search("浦东国际机场");
        Views.row(activity.findViewById(R.id.recyclerView), 0).performClick();

        Map<?, ?> poi = picked(activity);
        assertEquals("上海浦东国际机场", poi.get("address"));
        assertEquals(31.1443, (Double) poi.get("latitude"), 1e-6);
        assertEquals(121.8083, (Double) poi.get("longitude"), 1e-6);
        assertEquals("上海市", poi.get("cityName"));
        assertEquals("310000", poi.get("cityId"));

        // search("") opens a new screen with an empty keyword, where row 0 shows the earlier pick.
        RecyclerView history = search("").findViewById(R.id.recyclerView);
        TextView first = Views.row(history, 0).findViewById(R.id.tv_address);
        assertEquals("上海浦东国际机场", first.getText().toString());
    }

    @Test
    public void aSubPoiPickTakesItsOwnTitleAndPlaceAndItsParentsCity() {
        PioSelectActivity activity = search("虹桥国际机场");
        // The sub-place text inside row 0 is clicked rather than the row itself.
        Views.text(Views.row(activity.findViewById(R.id.recyclerView), 0), "T2航站楼").performClick();

        Map<?, ?> poi = picked(activity);
        // The address joins the parent's name with the sub-place title, while the city comes from
        // the parent.
        assertEquals("上海虹桥国际机场T2航站楼", poi.get("address"));
        assertEquals(31.1944, (Double) poi.get("latitude"), 1e-6);
        assertEquals("上海市", poi.get("cityName"));
    }
}
