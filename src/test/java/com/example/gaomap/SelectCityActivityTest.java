/*
 * Opens SelectCityActivity with a located city name and types into the search field, checking how
 * many rows match. A tapped row finishes with cityName and cityId extras. The counts expect
 * matches by Chinese name, by a full pinyin prefix and by initials.
 */
package com.example.gaomap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    /**
     * Idling after setup lets the list be laid out before the test reads or scrolls it.
     */
    private SelectCityActivity open(String cityName) {
        Intent intent = new Intent().putExtra("cityName", cityName);
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        Views.idle();
        return activity;
    }

    private static void assertResult(SelectCityActivity activity, String cityName, String cityId) {
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(cityName, result.getStringExtra("cityName"));
        assertEquals(cityId, result.getStringExtra("cityId"));
    }

    @Test
    public void searchMatchesTheNameOrTheFullOrShortPinyin() {
        SelectCityActivity activity = open("上海市");
        RecyclerView list = activity.findViewById(R.id.rvList);
        EditText search = activity.findViewById(R.id.input_edt_cityName);

        // A prefix of the full pinyin is expected to match one city, while the initials sz are
        // expected to match two.
        search.setText("wuh");
        assertEquals(1, list.getAdapter().getItemCount());
        search.setText("sz");
        assertEquals(2, list.getAdapter().getItemCount());
        search.setText("杭州");
        assertEquals(1, list.getAdapter().getItemCount());
        // Row 0 of the filtered list is the only match left, so its city becomes the result.
        Views.row(list, 0).performClick();

        assertResult(activity, "杭州市", "330100");
    }

    @Test
    public void theLocatedCityAndTheHotCitiesCanBePicked() {
        SelectCityActivity located = open("北京市");
        // With no search typed, row 0 holds the located city passed in the intent.
        Views.row(located.findViewById(R.id.rvList), 0).performClick();
        assertResult(located, "北京市", "110000");

        SelectCityActivity hot = open("上海市");
        ((View) Views.text(Views.row(hot.findViewById(R.id.rvList), 1), "三亚市").getParent()).performClick();
        assertResult(hot, "三亚市", "460200");
    }
}
