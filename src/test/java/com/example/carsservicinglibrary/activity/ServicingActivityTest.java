/*
 * Follows one booked ride on the servicing screen, which swaps the fragment in
 * fragment_servicing_action as the server's order moves from state to state. The @Before step
 * signs in, holds the server, books a ride and opens the screen on it, then waits for the waiting
 * fragment. Each test moves the order with advance and waits, through showing, for the matching
 * fragment before reading its views with text. status and post read the server's side to confirm
 * cancellations and the driver's phone, and answer feeds a permission result back to the activity.
 */
package com.example.carsservicinglibrary.activity;

import static com.example.carsservicinglibrary.RideSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.carsservicinglibrary.R;
import com.example.carsservicinglibrary.RideSession;
import com.example.carsservicinglibrary.fragment.servicing.ServicingCancelFragment;
import com.example.carsservicinglibrary.fragment.servicing.ServicingDriverArriveFragment;
import com.example.carsservicinglibrary.fragment.servicing.ServicingDriverOrdersFragment;
import com.example.carsservicinglibrary.fragment.servicing.ServicingFinishFragment;
import com.example.carsservicinglibrary.fragment.servicing.ServicingFragment;
import com.example.carsservicinglibrary.fragment.servicing.ServicingWaitingFragment;
import com.google.gson.JsonObject;
import com.vellara.library.CommonApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServicingActivityTest {
    /**
     * The booking bundle, passed to the screen as the "bundle" extra; orderId is read from it.
     */
    private Bundle ride;
    private String orderId;
    private ServicingActivity activity;

    @Before
    public void bookAndFollow() {
        RideSession.signIn();
        // Holding before bookedRide keeps the new order in its first state until a test calls
        // advance.
        hold();
        ride = bookedRide();
        orderId = ride.getString("orderId");
        activity = Robolectric.buildActivity(ServicingActivity.class, new Intent().putExtra("bundle", ride)).setup().get();
        // Every test starts with the waiting fragment's view in place, so its first assertions
        // read a loaded fragment.
        showing(ServicingWaitingFragment.class);
    }

    @Test
    public void followsTheRideThroughItsStates() {
        assertEquals("等待应答", text(R.id.tv_title));
        // Stage 1 dispatches the order, and the screen must replace the waiting fragment with the
        // driver-orders fragment.
        advance(orderId, 1);
        showing(ServicingDriverOrdersFragment.class);
        assertTrue(text(R.id.tv_car_type).endsWith("师傅"));
        assertTrue(text(R.id.tv_status).startsWith("司机正在赶来"));
        advance(orderId, 2);
        showing(ServicingDriverArriveFragment.class);
        assertEquals("司机已到达上车点，请尽快上车", text(R.id.tv_status));
        advance(orderId, 3);
        showing(ServicingFragment.class);
        assertEquals("行程中", text(R.id.tvTitle));
        // Within 24 hours and without a complaint, feedback opens the complaint form.
        fragment().requireView().findViewById(R.id.btn_feedback_complaints).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertNotNull("feedback opened nothing", feedback);
        assertEquals(ComplaintsFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(orderId, feedback.getStringExtra("orderId"));
        advance(orderId, 4);
        showing(ServicingFinishFragment.class);
        // The finish fragment appears before its title is filled, so the title is polled.
        waitFor(() -> text(R.id.tvTitle).equals("待支付"));
        // The payment button must be enabled once the ride is awaiting payment.
        assertTrue(fragment().requireView().findViewById(R.id.but_submit).isEnabled());
    }

    @Test
    public void cancelsWhileDispatchingAndShowsTheCancelledOrder() {
        // Before dispatch, cancelling takes only the confirm dialog's left button; no reason
        // screen is opened.
        fragment().requireView().findViewById(R.id.layout_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_left).performClick();
        showing(ServicingCancelFragment.class);
        waitFor(() -> text(R.id.tvTitle).equals("已取消"));
        assertEquals("订单已取消", text(R.id.tv_status));
        assertEquals("上海虹桥站", text(R.id.orderStartAddress));
        // An order cancelled before any trip shows no price block.
        assertEquals(View.GONE, fragment().requireView().findViewById(R.id.constrain_price).getVisibility());
        assertEquals("canceled", status());
    }

    @Test
    public void cancelsAfterDispatchWithTheReasonChosen() {
        advance(orderId, 1);
        showing(ServicingDriverOrdersFragment.class);
        // After dispatch, cancelling goes through a reason screen that is started for a result.
        fragment().requireView().findViewById(R.id.btn_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_left).performClick();
        ShadowActivity.IntentForResult reasons = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CancelOrderReasonActivity.class.getName(), reasons.intent.getComponent().getClassName());

        // Backing out of the reason screen cancels nothing.
        shadowOf(activity).receiveResult(reasons.intent, Activity.RESULT_CANCELED, null);
        // A RESULT_CANCELED reply with no data must leave the order dispatched on the server.
        assertEquals("dispatched", status());

        // The reason screen is built from the same intent the servicing screen sent, so its result
        // can be handed back as a real reply.
        CancelOrderReasonActivity reasonScreen = Robolectric.buildActivity(CancelOrderReasonActivity.class, reasons.intent).setup().get();
        reasonScreen.findViewById(R.id.layout_reason_2).performClick();
        reasonScreen.findViewById(R.id.btn_ok).performClick();
        assertTrue(reasonScreen.isFinishing());
        shadowOf(activity).receiveResult(reasons.intent, shadowOf(reasonScreen).getResultCode(), shadowOf(reasonScreen).getResultIntent());
        showing(ServicingCancelFragment.class);
        // The second reason is the driver-late one, and the cancel fragment shows it as the cancel
        // reason.
        waitFor(() -> text(R.id.tv_status).equals("取消原因：司机迟到"));
        assertEquals(View.VISIBLE, fragment().requireView().findViewById(R.id.btn_feedback_complaints).getVisibility());
        assertEquals("canceled", status());
    }

    @Test
    public void callsTheDriverOnlyOnceCallingIsAllowed() {
        // CALL_PHONE is denied up front, so the first call attempt has to ask for it.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        advance(orderId, 3);
        showing(ServicingFragment.class);
        fragment().requireView().findViewById(R.id.btn_contact_driver).performClick();
        View number = ShadowDialog.getLatestDialog().findViewById(R.id.tvCallPhoneNumber);
        number.performClick();
        // A denied answer must bring up the library's missing-permission dialog with the
        // permission_prompt title.
        answer(PackageManager.PERMISSION_DENIED);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no missing-permission dialog", prompt != null && prompt.isShowing());
        assertEquals(activity.getString(com.vellara.library.R.string.permission_prompt), shadowOf(prompt).getTitle().toString());

        number.performClick();
        // The grant is made before the granted answer, so the call passes the permission check
        // that follows.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        answer(PackageManager.PERMISSION_GRANTED);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        JsonObject driver = post("/now/order/process", "{\"orderId\":\"" + orderId + "\"}").getAsJsonObject("inService");
        // The number dialled must be the driver's phone that the server reports for the in-service
        // order.
        assertEquals("tel:" + driver.get("driverPhone").getAsString(), call.getDataString());
    }

    /** Answers the system's permission screen, which the call request opened. */
    private void answer(int result) {
        // The next started activity is the system's permission request; replying with the
        // permission-name and result extras delivers the given result to the activity's permission
        // callback.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        // Idling the main looper runs the work the callback posts before the test looks for
        // dialogs or intents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String status() {
        return post("/now/order/process", "{\"orderId\":\"" + orderId + "\"}").get("status").getAsString();
    }

    private Fragment fragment() {
        // Returns null until the activity has added a fragment to the servicing container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_servicing_action);
    }

    private void showing(Class<? extends Fragment> type) {
        // A fragment of the right type may not have its view yet, so both conditions are polled
        // together.
        waitFor(() -> type.isInstance(fragment()) && fragment().getView() != null);
    }

    private String text(int id) {
        return ((TextView) fragment().requireView().findViewById(id)).getText().toString();
    }
}
