/*
 * Before each test, a ride is advanced and shown on ServicingActivity, and the finish fragment's
 * pay button starts PaymentDialogActivity for a result. pressPay records this shared state in
 * orderId, rideScreen and payment. Each test builds the payment screen from that intent and pays
 * by wallet, by an alipay payment that does not go through, or by company. It then checks the
 * payResult extra, the wallet balance and the order status, each read from the server. The company
 * test books another ride and calls pressPay again, which overwrites all three fields.
 */
package com.example.paymentlibrary;

import static com.example.carsservicinglibrary.RideSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.carsservicinglibrary.RideSession;
import com.example.carsservicinglibrary.activity.ServicingActivity;
import com.example.carsservicinglibrary.activity.ServicingCarTypeActivity;
import com.example.carsservicinglibrary.fragment.servicing.ServicingFinishFragment;
import com.vellara.library.CommonApplication;
import com.vellara.library.config.Contans;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentDialogActivityTest {
    /**
     * Holds the order of the ride last passed to pressPay, for the status queries.
     */
    private String orderId;
    private ServicingActivity rideScreen;
    /**
     * The started-for-result intent both builds the payment screen and routes its result back to
     * rideScreen.
     */
    private ShadowActivity.IntentForResult payment;

    /** A finished ride on its screen, whose pay button opens the payment screen. */
    @Before
    public void finishRideAndPressPay() {
        RideSession.signIn();
        hold();
        pressPay(bookedRide());
    }

    private void pressPay(Bundle ride) {
        orderId = ride.getString("orderId");
        advance(orderId, 4);
        rideScreen = Robolectric.buildActivity(ServicingActivity.class, new Intent().putExtra("bundle", ride)).setup().get();
        // Waits through three gaps: the action container may hold another fragment, its view may
        // not exist yet, or the pay button may still be disabled.
        waitFor(() -> finish() != null && finish().getView() != null && finish().requireView().findViewById(R.id.but_submit).isEnabled());
        finish().requireView().findViewById(R.id.but_submit).performClick();
        payment = shadowOf(rideScreen).getNextStartedActivityForResult();
        assertEquals(PaymentDialogActivity.class.getName(), payment.intent.getComponent().getClassName());
    }

    @Test
    public void paysTheFinishedRideFromTheWallet() {
        // The balance is read before paying, so the drop can be compared with the fare.
        double balance = wallet();
        PaymentDialogActivity pay = Robolectric.buildActivity(PaymentDialogActivity.class, payment.intent).setup().get();
        // The wallet covers the fare, so it is chosen; the company is not offered for a private ride.
        waitFor(() -> ((CheckBox) pay.findViewById(R.id.cbx_wallet)).isChecked());
        // The company pay group is hidden for this ride.
        assertEquals(View.GONE, pay.findViewById(R.id.enterprisePayGroup).getVisibility());
        pay.findViewById(R.id.but_submit).performClick();
        waitFor(pay::isFinishing);
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(Contans.Companion.getPAYMENT_SUCCESS(), result.getIntExtra("payResult", 0));
        // The fare comes from the orderPrice float; a balance of 100 and a fare of 25.5 must leave
        // 74.5, within 0.01.
        float fare = payment.intent.getBundleExtra("bundle").getFloat("orderPrice");
        assertEquals(balance - fare, wallet(), 0.01);

        // Back on the ride, the paid order offers the driver's rating.
        shadowOf(rideScreen).receiveResult(payment.intent, shadowOf(pay).getResultCode(), result);
        waitFor(() -> finish().requireView().findViewById(R.id.layout_evaluation).getVisibility() == View.VISIBLE);
        assertEquals("payed", post("/now/order/process", "{\"orderId\":\"" + orderId + "\"}").get("status").getAsString());
    }

    @Test
    public void alipayThatIsNotPaidLeavesTheOrderOpen() {
        PaymentDialogActivity pay = Robolectric.buildActivity(PaymentDialogActivity.class, payment.intent).setup().get();
        waitFor(() -> ((CheckBox) pay.findViewById(R.id.cbx_wallet)).isChecked());
        // Switches the method from the preselected wallet to alipay.
        pay.findViewById(R.id.cbx_alipay).performClick();
        pay.findViewById(R.id.but_submit).performClick();
        waitFor(() -> "支付未成功，您可重新支付".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open with alipay still chosen, and the order stays completed rather
        // than payed.
        assertFalse(pay.isFinishing());
        assertTrue(((CheckBox) pay.findViewById(R.id.cbx_alipay)).isChecked());
        assertEquals("completed", post("/now/order/process", "{\"orderId\":\"" + orderId + "\"}").get("status").getAsString());
    }

    @Test
    public void aCompanyRuleThatAsksForNothingMoreIsPaidByTheCompany() {
        // Rule 102 asks for no approval, reason or cost centre, so the car-type screen books the ride on the company.
        ServicingCarTypeActivity booking = Robolectric.buildActivity(ServicingCarTypeActivity.class,
                new Intent().putExtra("bundle", booking(102))).setup().get();
        // The eco count text fills from the server; submitting before that is not what the test
        // checks.
        waitFor(() -> ((TextView) booking.findViewById(R.id.tv_type_eco_count)).getText().length() > 0);
        booking.findViewById(R.id.but_submit).performClick();
        // The one-element array lets the lambda hand out the intent it read, since a lambda cannot
        // assign a local variable.
        Intent[] ride = new Intent[1];
        // Each poll takes the next started intent, so intents for other screens are consumed until
        // ServicingActivity's appears.
        waitFor(() -> (ride[0] = shadowOf(booking).getNextStartedActivity()) != null
                && ServicingActivity.class.getName().equals(ride[0].getComponent().getClassName()));
        pressPay(ride[0].getBundleExtra("bundle"));

        double balance = wallet();
        PaymentDialogActivity pay = Robolectric.buildActivity(PaymentDialogActivity.class, payment.intent).setup().get();
        // The company item is checked by default and its group is visible.
        waitFor(() -> ((CheckBox) pay.findViewById(R.id.payItemCb)).isChecked());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.enterprisePayGroup).getVisibility());
        pay.findViewById(R.id.but_submit).performClick();
        waitFor(pay::isFinishing);
        assertEquals(Contans.Companion.getPAYMENT_SUCCESS(), shadowOf(pay).getResultIntent().getIntExtra("payResult", 0));
        // The wallet balance stays the same, as the company pays.
        assertEquals(balance, wallet(), 0.01);
        assertEquals("payed", post("/now/order/process", "{\"orderId\":\"" + orderId + "\"}").get("status").getAsString());
    }

    /**
     * Returns null while the action container holds another fragment or none, so the waits keep
     * polling.
     */
    private ServicingFinishFragment finish() {
        Fragment f = rideScreen.getSupportFragmentManager().findFragmentById(R.id.fragment_servicing_action);
        return f instanceof ServicingFinishFragment ? (ServicingFinishFragment) f : null;
    }

    private static double wallet() {
        // The balance is read from the server's wallet reply rather than from any screen.
        return post("/now/appUser/wallet", "{}").get("balance").getAsDouble();
    }
}
