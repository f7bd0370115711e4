/*
 * Checks the emergency-call screen: it shows an address resolved from a location fed in through
 * the biztravel.location system property, it dials 110 through a confirm dialog, and it opens the
 * detail screen from the other button. The property is set before the activity is built and is
 * restored in a finally block, so later tests in the same JVM see its earlier value.
 */
package com.example.carsservicinglibrary.activity;

import static com.example.carsservicinglibrary.RideSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.carsservicinglibrary.R;
import com.example.carsservicinglibrary.RideSession;
import com.vellara.library.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Call110ActivityTest {

    @Test
    public void showsWhereTheUserIsAndCalls110() {
        RideSession.signIn();
        // setProperty returns the previous value, or null if there was none, and the finally block
        // uses that to restore or clear the property.
        String before = System.setProperty("biztravel.location", "31.1945,121.3206");
        Call110Activity activity = Robolectric.buildActivity(Call110Activity.class).setup().get();
        TextView where = activity.findViewById(R.id.tv_location);
        try {
            // The address arrives asynchronously, so the text is polled until it is not empty.
            waitFor(() -> where.getText().length() > 0);
        } finally {
            if (before == null) System.clearProperty("biztravel.location"); else System.setProperty("biztravel.location", before);
        }
        assertEquals("上海市闵行区申贵路1500号", where.getText().toString());

        activity.findViewById(R.id.btn_call).performClick();
        // The call starts from the dialog's number view, and ACTION_CALL goes out because signIn
        // granted CALL_PHONE.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCallPhoneNumber).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:110", call.getDataString());

        activity.findViewById(R.id.other).performClick();
        assertEquals(Call110DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
