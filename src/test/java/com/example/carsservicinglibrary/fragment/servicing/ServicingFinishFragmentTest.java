/*
 * Drives a signed-in ride through the driver rating flow on ServicingActivity, with the order
 * advanced and paid before the screen is built. The test then waits for the rating layout to show.
 * A five-star click opens a dialog whose tag list loads asynchronously, and ticking a tag enables
 * submit. After submit the stars lock and the chosen level's text shows on the screen. Opening the
 * details again shows only the ticked tag, with no submit button, and the server's evaluate detail
 * returns the same tag. tags() re-reads the latest dialog on every call, so each check sees
 * whichever dialog opened last.
 */
package com.example.carsservicinglibrary.fragment.servicing;

import static com.example.carsservicinglibrary.RideSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.carsservicinglibrary.R;
import com.example.carsservicinglibrary.RideSession;
import com.example.carsservicinglibrary.activity.ServicingActivity;
import com.example.carsservicinglibrary.custom.RatingBarView;
import com.vellara.library.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServicingFinishFragmentTest {

    @Test
    public void ratesTheDriverWithTagsAndShowsTheRating() {
        RideSession.signIn();
        hold();
        Bundle ride = bookedRide();
        // The JSON body is reused for the wallet payment and the detail query; an orderId of A
        // gives {"orderId":"A"}.
        String order = "{\"orderId\":\"" + ride.getString("orderId") + "\"}";
        advance(ride.getString("orderId"), 4);
        // Paying comes before the activity is built, and the wait below expects the evaluation
        // layout to show for this order from the start.
        post("/now/payment/walletpay", order);
        ServicingActivity activity = Robolectric.buildActivity(ServicingActivity.class, new Intent().putExtra("bundle", ride)).setup().get();
        // The id may not resolve until the finish content is attached, so the null check guards
        // the visibility read while waitFor polls.
        waitFor(() -> activity.findViewById(R.id.layout_evaluation) != null
                && activity.findViewById(R.id.layout_evaluation).getVisibility() == View.VISIBLE);
        RatingBarView stars = activity.findViewById(R.id.ratingBar);

        // Five stars ask the server for that level's tags; submitting needs one of them ticked.
        stars.getChildAt(4).performClick();
        assertEquals(5, stars.getStarCount());
        // Tags arrive from the server after the click, so the check waits for at least one row.
        waitFor(() -> tags() != null && tags().getChildCount() > 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("非常满意", ((TextView) sheet.findViewById(R.id.tvRatingBarDescription)).getText().toString());
        // Submit starts disabled until a tag is ticked.
        assertFalse(sheet.findViewById(R.id.tvEvaluateSubmit).isEnabled());
        CheckBox tag = ((ViewGroup) tags().getChildAt(0)).findViewById(R.id.txt_anonymous);
        tag.performClick();
        assertTrue(sheet.findViewById(R.id.tvEvaluateSubmit).isEnabled());
        sheet.findViewById(R.id.tvEvaluateSubmit).performClick();

        waitFor(() -> activity.findViewById(R.id.evaluation_details).getVisibility() == View.VISIBLE);
        // Once submitted, the stars no longer take clicks.
        assertFalse(stars.isEnabled());
        assertEquals("非常满意", ((TextView) activity.findViewById(R.id.txt_service)).getText().toString());
        // The rating reads back from the server with the tag chosen.
        activity.findViewById(R.id.evaluation_details).performClick();
        // Read-only mode is recognised by exactly one tag row, the ticked one, and a hidden submit
        // button.
        waitFor(() -> tags() != null && tags().getChildCount() == 1 && !ShadowDialog.getLatestDialog().findViewById(R.id.tvEvaluateSubmit).isShown());
        assertEquals(tag.getText().toString(), ((CheckBox) tags().getChildAt(0).findViewById(R.id.txt_anonymous)).getText().toString());
        assertEquals(tag.getText().toString(), post("/now/evaluate/detail", order).getAsJsonArray("commentList").get(0).getAsString());
    }

    /**
     * Returns null while no dialog exists, so the waitFor conditions short-circuit instead of
     * throwing.
     */
    private static RecyclerView tags() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        return sheet == null ? null : sheet.findViewById(R.id.recyclerView);
    }
}
