/*
 * Drives SelectFlightActivity through search(). That helper taps btn_time and checks that
 * CalenderActivity started. It feeds back a date some days ahead as that screen's result, types a
 * flight number and presses search, then returns the intent started next. The found intent opens
 * FlightActivity, whose picked flight is handed back to the selector as its own result. Searched
 * numbers appear in a history list on the next open of the screen, and the delete button clears
 * it. MainApplication is set as the application for these tests.
 */
package com.example.gaomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.vellara.biztravel.MainApplication;

import com.example.gaomap.bean.FlightEntity;
import com.vellara.stubserver.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SelectFlightActivityTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    private static SelectFlightActivity open() {
        SelectFlightActivity activity = Robolectric.buildActivity(SelectFlightActivity.class).setup().get();
        // Idling lets the history layout fill before a test reads or taps it.
        Views.idle();
        return activity;
    }

    /** Picks the day `days` from today in the calendar, then searches for the number. */
    private static Intent search(SelectFlightActivity activity, String number, int days) {
        activity.findViewById(R.id.btn_time).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalenderActivity.class.getName(), calendar.getComponent().getClassName());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // The month extra is one-based like CalenderActivity's own result, hence Calendar.MONTH +
        // 1.
        shadowOf(activity).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("year", day.get(Calendar.YEAR))
                .putExtra("month", day.get(Calendar.MONTH) + 1).putExtra("day", day.get(Calendar.DAY_OF_MONTH)));
        ((EditText) activity.findViewById(R.id.edt_flight_no)).setText(number);
        activity.findViewById(R.id.btn_search).performClick();
        // This is null when the search is refused, since no screen is started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aFlightFoundByNumberAndDateIsReturnedAndKeptInTheHistory() throws InterruptedException {
        SelectFlightActivity select = open();
        Intent found = search(select, "MU5101", 3);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        // %02d pads each field, so month 3 and day 7 give -03-07 after the year.
        String date = String.format("%d-%02d-%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(date, found.getBundleExtra("bundle").getString("date"));

        FlightActivity flights = Robolectric.buildActivity(FlightActivity.class, found).setup().get();
        RecyclerView list = flights.findViewById(R.id.recyclerView);
        // Polls up to 100 times at 50 ms each, about five seconds, for the flight list to fill
        // from the server.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            Views.idle();
        }
        Views.row(list, 0).performClick();
        Intent picked = shadowOf(flights).getResultIntent();
        FlightEntity.Flight flight = (FlightEntity.Flight) picked.getSerializableExtra("bean");
        assertEquals("MU5101", flight.getFlightNo());
        // The expected departure falls on the searched date at 08:00:00.
        assertEquals(date + " 08:00:00", flight.getDepReadyTime());

        // The flight picked on FlightActivity goes back to the selector as the result of the found
        // intent, and the selector passes the same bean on as its own result.
        shadowOf(select).receiveResult(found, Activity.RESULT_OK, picked);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("MU5101", ((FlightEntity.Flight) shadowOf(select).getResultIntent().getSerializableExtra("bean")).getFlightNo());

        // A fresh selector lists MU5101 in its history. Tapping it starts a search with both the
        // number and the date, so the date is kept with the entry.
        SelectFlightActivity again = open();
        Views.text(again.findViewById(R.id.layout_history), "MU5101").performClick();
        Intent repeat = shadowOf(again).getNextStartedActivity();
        assertEquals("MU5101", repeat.getBundleExtra("bundle").getString("fnum"));
        assertEquals(date, repeat.getBundleExtra("bundle").getString("date"));
    }

    @Test
    public void aDeletedHistoryStaysDeletedAfterTheNextSearch() {
        SelectFlightActivity first = open();
        // A search with an empty result gets MU5101 into the history before the next open.
        shadowOf(first).receiveResult(search(first, "MU5101", 3), Activity.RESULT_OK, new Intent());
        SelectFlightActivity select = open();
        select.findViewById(R.id.btn_delete).performClick();
        // The delete button empties the history layout at once.
        assertEquals(0, ((ViewGroup) select.findViewById(R.id.layout_history)).getChildCount());
        shadowOf(select).receiveResult(search(select, "CA1501", 3), Activity.RESULT_OK, new Intent());
        ViewGroup history = open().findViewById(R.id.layout_history);
        // Only CA1501 is listed after the next search, so MU5101 does not come back.
        assertEquals(1, history.getChildCount());
        assertTrue(Views.text(history, "CA1501") != null);
    }

    @Test
    public void aSearchNeedsANumberAndADateWithinSixtyDays() {
        // With an empty number, nothing starts. At 61 days the search is refused with a toast,
        // while 60 days still starts a search, so the limit includes day 60.
        assertNull(search(open(), "", 0));
        assertNull(search(open(), "MU5101", 61));
        assertEquals("仅可查询60天以内的航班信息", ShadowToast.getTextOfLatestToast());
        assertTrue(search(open(), "MU5101", 60) != null);
    }
}
