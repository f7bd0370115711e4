/*
 * Opens CalenderActivity and taps today's date in the first month of the picker. It checks that
 * the activity finishes with RESULT_OK and year, month and day extras, with the month counted from
 * one.
 */
package com.example.gaomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalenderActivityTest {

    @Test
    public void aPickedDayComesBackWithItsMonthCountedFromOne() {
        CalenderActivity activity = Robolectric.buildActivity(CalenderActivity.class).setup().get();
        Views.idle();
        Calendar today = Calendar.getInstance();
        // Row 0 is taken to be the current month; on the 5th of a month, the cell whose text is 5
        // in that row is tapped.
        View month = Views.row(activity.findViewById(R.id.pickerView), 0);

        Views.text(month, String.valueOf(today.get(Calendar.DAY_OF_MONTH))).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(today.get(Calendar.YEAR), result.getIntExtra("year", 0));
        // Calendar.MONTH counts from zero, so March reads as 2 and the extra must be 3.
        assertEquals(today.get(Calendar.MONTH) + 1, result.getIntExtra("month", 0));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), result.getIntExtra("day", 0));
        assertTrue(activity.isFinishing());
    }
}
