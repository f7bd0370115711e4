/*
 * Opens SelectTrainStationActivity and checks its list: hot stations first, then a header row for
 * each letter followed by its stations. A tapped row finishes with a StationEntity under the
 * station extra. Typing keeps only the stations whose name contains the text.
 */
package com.example.gaomap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gaomap.bean.StationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectTrainStationActivityTest {

    private static StationEntity picked(SelectTrainStationActivity activity) {
        // The result is read as a Serializable extra and cast to StationEntity.
        return (StationEntity) shadowOf(activity).getResultIntent().getSerializableExtra("station");
    }

    @Test
    public void stationsComeHotFirstThenUnderTheirLetter() {
        SelectTrainStationActivity activity = Robolectric.buildActivity(SelectTrainStationActivity.class).setup().get();
        Views.idle();
        RecyclerView list = activity.findViewById(R.id.rvList);

        // 2 hot stations, then B: header + 3, G: header + 1, H: header + 1, S: header + 3
        assertEquals(2 + 4 + 2 + 2 + 4, list.getAdapter().getItemCount());
        assertEquals("S", Views.text(Views.row(list, 10), "S").getText().toString());
        // Position 11 is the first station under the S header.
        Views.row(list, 11).performClick();

        assertEquals("上海站", picked(activity).getName());
        assertEquals(310000, picked(activity).getCityID());
    }

    @Test
    public void searchKeepsTheStationsWhoseNameHoldsTheText() {
        SelectTrainStationActivity activity = Robolectric.buildActivity(SelectTrainStationActivity.class).setup().get();
        Views.idle();
        RecyclerView list = activity.findViewById(R.id.rvList);

        ((EditText) activity.findViewById(R.id.input_edt_cityName)).setText("虹桥");
        // The text is matched anywhere in a station name, and one station holds it.
        assertEquals(1, list.getAdapter().getItemCount());
        Views.row(list, 0).performClick();

        assertEquals("上海虹桥站", picked(activity).getName());
    }
}
