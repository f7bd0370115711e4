/*
 * Takes one completed ride through the complaint flow: validation and the character counter,
 * photos from the album and the camera, a failed send when a chosen photo's file is gone, a
 * successful send, the success and detail screens, a refused second complaint, and the detail
 * screen surviving recreation. The ride is booked and moved to stage 4 on the server first, and
 * hold keeps it there. Server state is read back with post to confirm what each screen claims.
 */
package com.example.carsservicinglibrary.activity;

import static com.example.carsservicinglibrary.RideSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.carsservicinglibrary.R;
import com.example.carsservicinglibrary.RideSession;
import com.vellara.library.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ComplaintsFeedbackActivityTest {

    @Test
    public void filesAComplaintWithAPhotoAndReadsItBack() throws Exception {
        RideSession.signIn();
        // The server is held before booking so the new order stays put, and advance then moves it
        // to stage 4, completed.
        hold();
        String orderId = bookedRide().getString("orderId");
        advance(orderId, 4);
        ComplaintsFeedbackActivity form = Robolectric.buildActivity(ComplaintsFeedbackActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        RecyclerView reasons = form.findViewById(R.id.reasonRecyclerView);
        // Five reasons in the adapter and a filled car-time line together show that the reason
        // list and the order details have both loaded.
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 5 && text(form, R.id.tvCarTimeInfo).startsWith("星途出行"));
        assertEquals("13800000001", text(form, R.id.feedbackPhone));
        form.findViewById(R.id.tvSubmit).performClick();
        // Submitting without a reason is refused locally, before any upload.
        assertEquals("请选择投诉原因", ShadowToast.getTextOfLatestToast());
        reasons.getChildAt(0).findViewById(R.id.txt_name).performClick();
        ((EditText) form.findViewById(R.id.etFeedbackProblem)).setText("司机一路打电话");
        // The counter shows typed characters out of 200; the seven-character problem text gives
        // 7/200.
        assertEquals("7/200", text(form, R.id.jishu));

        // Backing out of the album brings no picture back.
        form.findViewById(R.id.rl_upload_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSelectFromPhotoWall).performClick();
        // Answering the album request with RESULT_CANCELED and no data must leave every image slot
        // as it was.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // photo returns the file the camera wrote, so that file can be removed below.
        File first = photo(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_upload_img1).getVisibility());

        // Of two photos the first is gone from storage when sending: nothing is sent, the form stays and stops loading.
        photo(form);
        // With the first photo's file deleted, the next send cannot read it.
        assertTrue(first.delete());
        form.findViewById(R.id.tvSubmit).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The closing loading dialog marks the end of the failed attempt; the form must stay open
        // and the complaint status still read toEvaluable, so nothing was recorded.
        waitFor(() -> !loading.isShowing());
        assertFalse(form.isFinishing());
        assertEquals("toEvaluable", post("/now/order/process", "{\"orderId\":\"" + orderId + "\"}").get("complainStatus").getAsString());
        // Removing the first image leaves one photo, which hides the second slot.
        form.findViewById(R.id.delete_img1).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.rl_upload_img2).getVisibility());

        form.findViewById(R.id.tvSubmit).performClick();
        // After a successful send the form finishes and starts the success screen, whose intent is
        // replayed to build that screen here.
        waitFor(form::isFinishing);
        Intent sent = shadowOf(form).getNextStartedActivity();
        assertEquals(ComplaintsFeedBackSuccessActivity.class.getName(), sent.getComponent().getClassName());
        ComplaintsFeedBackSuccessActivity success = Robolectric.buildActivity(ComplaintsFeedBackSuccessActivity.class, sent).setup().get();
        success.findViewById(R.id.tvWatchDetail).performClick();

        ActivityController<ComplaintsFeedBackDetailActivity> shown = Robolectric.buildActivity(ComplaintsFeedBackDetailActivity.class,
                shadowOf(success).getNextStartedActivity()).setup();
        ComplaintsFeedBackDetailActivity detail = shown.get();
        // tvReason is polled until it shows the text of the first reason in the list, the one
        // tapped on the form.
        waitFor(() -> detail.findViewById(R.id.tvReason) != null && text(detail, R.id.tvReason).equals("司机服务态度差"));
        assertEquals("司机一路打电话", text(detail, R.id.tvfeedbackProblem));
        assertEquals("13800000001", text(detail, R.id.feedbackPhone));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.uploadImg1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.uploadImg2).getVisibility());
        // Exactly one image link on the server matches the single photo left after the removal.
        assertTrue(post("/now/complaint/detail", "{\"orderId\":\"" + orderId + "\"}").getAsJsonArray("imgLinks").size() == 1);

        // A second form for the same order is refused by the server: it says so and stays.
        ComplaintsFeedbackActivity again = Robolectric.buildActivity(ComplaintsFeedbackActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        RecyclerView reasonsAgain = again.findViewById(R.id.reasonRecyclerView);
        // One laid-out child is enough to tap the first reason.
        waitFor(() -> reasonsAgain.getAdapter() != null && reasonsAgain.getChildCount() > 0);
        reasonsAgain.getChildAt(0).findViewById(R.id.txt_name).performClick();
        again.findViewById(R.id.tvSubmit).performClick();
        // The server rejects a second complaint on the same order; the form shows the refusal
        // toast and stays open.
        waitFor(() -> "该订单不能投诉".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        // Turned (recreated by the system), the detail screen comes back with the same feedback.
        ComplaintsFeedBackDetailActivity turned = shown.recreate().get();
        waitFor(() -> turned.findViewById(R.id.tvReason) != null && text(turned, R.id.tvReason).equals("司机服务态度差"));
        assertEquals("13800000001", text(turned, R.id.feedbackPhone));
    }

    /** Takes a photo with the camera, which writes it to the file behind the screen's FileProvider address. */
    private static File photo(Activity form) throws Exception {
        form.findViewById(R.id.rl_upload_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvtakePhotoUp).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The FileProvider address's path starts with /external/; dropping that prefix maps it
        // onto the external storage directory, where the file behind it lives.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external/", ""));
        try (OutputStream out = new FileOutputStream(photo)) {
            // A blank 64x48 bitmap saved as JPEG at quality 90 gives the screen a real image file
            // to load.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with null data matches a camera that wrote to EXTRA_OUTPUT and returned
        // nothing else.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return photo;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
