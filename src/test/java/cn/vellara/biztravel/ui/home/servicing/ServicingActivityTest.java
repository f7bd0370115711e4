/*
 * Drives ServicingActivity under Robolectric, tapping through its fragments and using await to
 * poll for each state change. book puts a reqParam JSON with departure and arrival places into the
 * intent and starts the screen, returning once the car-type fragment has car data. Three flows are
 * covered: a ride paid by wallet, followed by the 110 and hotline call popups; cancelling a ride
 * while it waits and again after dispatch, with a reason; and a car outside the rule, which needs
 * reason, approver and cost centre before it goes to approval. The pace system property that two
 * tests set is cleared after every test by normalPace.
 */
package cn.vellara.biztravel.ui.home.servicing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.vellara.biztravel.CnScreenTest;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.ui.common.Call110Activity;

/** The ride screen as the home starts it: a new booking from reqParam, followed through the order. */
public class ServicingActivityTest extends CnScreenTest {
    @After
    public void normalPace() {
        // System properties are JVM-wide, so clearing this after every test keeps a pace set by
        // one test out of the tests that follow.
        System.clearProperty("biztravel.server.pace");
    }

    /**
     * Builds the address object for one end of the trip; both ends share the same city name and id
     * and differ only in address and coordinates.
     */
    private static JSONObject place(String address, double lat, double lng) throws Exception {
        return new JSONObject().put("address", address).put("latitude", lat).put("longitude", lng)
                .put("cityName", "上海市").put("cityId", "310000");
    }

    /**
     * ruleId goes into reqParam unchanged; the tests pass "0" for ordinary rides and "101" where a
     * car from the fourth pager page leads to approval.
     */
    private static ServicingActivity book(String ruleId) throws Exception {
        JSONObject req = new JSONObject().put("bookingType", 1).put("useTime", System.currentTimeMillis()).put("ruleId", ruleId)
                .put("departAddress", place("人民广场", 31.2317, 121.4752))
                .put("arriveAddress", place("东方明珠广播电视塔", 31.2397, 121.4998));
        ServicingActivity ride = start(ServicingActivity.class, new Intent().putExtra("reqParam", req.toString()));
        // Returns only once car data is loaded, so callers can tap btn_call or read the pager
        // straight away.
        await(() -> ride.cartypeFragment.getCarData() != null);
        return ride;
    }

    /**
     * Taps the car-type fragment's call button; it overloads call(String), which handles the
     * number popup instead.
     */
    private static void call(ServicingActivity ride) {
        ride.cartypeFragment.requireView().findViewById(R.id.btn_call).performClick();
    }

    /**
     * Confirms whichever dialog was shown last, as the reason and approver pickers do.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void aRideNowIsFollowedToItsEndAndPaidByWallet() throws Exception {
        login("13800000002");
        // Set before book so this whole ride runs with the value; the second test sets a different
        // one, and normalPace clears both.
        System.setProperty("biztravel.server.pace", "1200");
        ServicingActivity ride = book("0");
        call(ride);
        // The process must exist before route status and the finish fragment are polled.
        await(() -> ride.getProcess() != null);
        // Followed through the service, the ride's end redraws the whole route without the car.
        await(() -> "inService".equals(ride.getRouteStatus()));
        // Tapping waits until the finish fragment is added and its pay button is both enabled and
        // visible.
        await(() -> ride.finishFragment != null && ride.finishFragment.isAdded()
                && ride.finishFragment.requireView().findViewById(R.id.btn_pay).isEnabled()
                && ride.finishFragment.requireView().findViewById(R.id.btn_pay).getVisibility() == View.VISIBLE);
        ride.finishFragment.requireView().findViewById(R.id.btn_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The wallet line is filled in after the dialog opens; once it shows a balance, the wallet
        // box is expected to be checked already.
        await(() -> ((TextView) pay.findViewById(R.id.tv_my_wallet)).getText().toString().contains("余额"));
        assertTrue(((android.widget.CheckBox) pay.findViewById(R.id.cbx_wallet)).isChecked());
        pay.findViewById(R.id.btn_payment).performClick();
        // Payment counts as done when the pay button goes away; the process status then reads
        // payed.
        await(() -> ride.finishFragment.requireView().findViewById(R.id.btn_pay).getVisibility() == View.GONE);
        assertEquals("payed", ride.finishFragment.getProcess().status);

        // The finished ride's 110 opens the alarm screen, whose call popup dials 110; its hotline dials the server's hotline.
        ride.finishFragment.requireView().findViewById(R.id.btn_110).performClick();
        // started returns the intent that the 110 button launched, and it is run as a live
        // activity so that its own call button can be tapped.
        Call110Activity alarm = start(Call110Activity.class, started(Call110Activity.class));
        alarm.findViewById(R.id.btn_call).performClick();
        assertEquals("tel:110", call("呼叫 110"));
        String helpline = ride.finishFragment.getProcess().hotline;
        ride.finishFragment.requireView().findViewById(R.id.layout_helpline).performClick();
        assertEquals("tel:" + helpline, call("呼叫 " + helpline));
    }

    /** Taps the number on the call popup, which shows it, and gives the number called. */
    private static String call(String shown) {
        // The application's latest popup window is the call popup, and its setup_avoid_pay view
        // shows the label with the number.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(shown, ((TextView) popup.findViewById(R.id.setup_avoid_pay)).getText().toString());
        popup.findViewById(R.id.setup_avoid_pay).performClick();
        // Tapping the number starts an ACTION_CALL intent, and its data string, such as tel:110,
        // is what this returns.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getDataString();
    }

    @Test
    public void aWaitingRideIsCancelledAndADispatchedOneCancelledWithAReason() throws Exception {
        login("13800000002");
        ServicingActivity waiting = book("0");
        call(waiting);
        await(() -> waiting.waitingFragment != null && waiting.waitingFragment.isAdded());
        waiting.waitingFragment.requireView().findViewById(R.id.layout_cancel).performClick();
        // but_left on the cancel dialog confirms the cancel; for a ride still waiting, the screen
        // then finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_left).performClick();
        await(waiting::isFinishing);

        // Set only for the second booking; the waiting ride above ran without it.
        System.setProperty("biztravel.server.pace", "2500");
        ServicingActivity ride = book("0");
        call(ride);
        await(() -> ride.servicingFragment != null && ride.servicingFragment.isAdded() && ride.servicingFragment.getProcess() != null);
        ride.servicingFragment.requireView().findViewById(R.id.layout_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_left).performClick();
        // Once the ride is in the servicing fragment, the same cancel opens CancelReasonActivity
        // instead of finishing the screen.
        CancelReasonActivity reasons = opened(ride, CancelReasonActivity.class);
        reasons.findViewById(R.id.layout_reason_3).performClick();
        reasons.findViewById(R.id.btn_ok).performClick();
        assertEquals(reasons.getString(R.string.cancel_reason_3), reasons.getReason());
        // back hands the chosen reason to the ride screen, after which the cancel fragment shows a
        // title and the process status reads canceled.
        back(ride, reasons);
        await(() -> ride.cancelFragment != null && ride.cancelFragment.isAdded()
                && ((TextView) ride.cancelFragment.requireView().findViewById(R.id.tv_title)).getText().length() > 0);
        assertEquals("canceled", ride.getProcess().status);
    }

    @Test
    public void aCarOutsideTheRuleNeedsReasonApproverAndCostCentreAndGoesToApproval() throws Exception {
        login("13800000001");
        ServicingActivity ride = book("101");
        CartypePagerAdapter pages = ride.cartypeFragment.pagerAdapter;
        ((ListView) pages.views.get(3).findViewById(R.id.listview_cartype)).performItemClick(null, 0, 0);
        // Picking a car from the fourth page turns the call button into a submit-for-approval
        // button.
        assertEquals("提交审批", ((TextView) ride.cartypeFragment.requireView().findViewById(R.id.btn_call)).getText().toString());

        // Each tap is refused with a toast naming the next missing field, in the order reason,
        // approver, cost centre; that field is then filled and the tap is retried.
        call(ride);
        toast("请先选择用车事由");
        ride.cartypeFragment.requireView().findViewById(R.id.layout_reason).performClick();
        confirm();
        call(ride);
        toast("请先选择审批人");
        ride.cartypeFragment.requireView().findViewById(R.id.layout_approval).performClick();
        confirm();
        call(ride);
        toast("请先选择成本中心");
        ride.cartypeFragment.requireView().findViewById(R.id.layout_costcenter).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.costcenter_listview)).performItemClick(null, 1, 0);
        call(ride);
        // With all three set, the tap starts NeedApprovalActivity and finishes the ride screen.
        started(NeedApprovalActivity.class);
        assertTrue(ride.isFinishing());
    }
}
