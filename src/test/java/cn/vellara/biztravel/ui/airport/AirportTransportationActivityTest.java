/*
 * Tests the airport transfer screen and the order and payment flow it leads to, using the test
 * server's prices and accounts. transfer starts the screen with a pickup request. book presses
 * booking and starts the submit screen from the intent that started. passenger and
 * costCentreAndReason fill the order's required fields through the screens and dialogs they open.
 * payment waits until the payment dialog shows a wallet balance. Each test logs in first, then
 * checks the submit screen's outcome or the order stored on the server.
 */
package cn.vellara.biztravel.ui.airport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gaomap.SelectFlightActivity;
import com.example.gaomap.bean.FlightEntity;
import com.example.gaomap.poi.PioSelectActivity;
import com.google.gson.JsonObject;
import com.vellara.biztravel.view.activity.MainActivity;
import com.vellara.biztravel.view.fragment.main.PickupUseCarsFragment;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.vellara.biztravel.CnScreenTest;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.ui.common.dialog.PaymentDialog;
import cn.vellara.biztravel.ui.home.servicing.NeedApprovalActivity;
import cn.vellara.biztravel.ui.mypassengers.MyPassengersActivity;

/** An airport transfer from the home's pickup tab, then its order and payment. */
public class AirportTransportationActivityTest extends CnScreenTest {
    /**
     * Builds a pickup request (bookingType 3, useType 1, patternType 1) from a fixed terminal to a
     * fixed city address, one day ahead, with the given company rule id. Returns the screen once a
     * price is shown.
     */
    private static AirportTransportationActivity transfer(String ruleId) throws Exception {
        // 86400000 ms is 24 hours, so the use time always lies in the future. The depart address's
        // time field is the same instant in seconds.
        long at = System.currentTimeMillis() + 86400000L;
        JSONObject req = new JSONObject().put("bookingType", 3).put("useTime", at).put("ruleId", ruleId)
                .put("useType", 1).put("patternType", 1)
                .put("departAddress", new JSONObject().put("address", "虹桥国际机场 T2").put("timeStr", "MU5101 到达后用车")
                        .put("time", at / 1000).put("cityName", "上海市").put("fixedCode", "SHA").put("cityId", "310000")
                        .put("latitude", 31.1979).put("longitude", 121.3364))
                .put("arriveAddress", new JSONObject().put("address", "人民广场").put("addressDetail", "人民大道120号")
                        .put("cityName", "上海市").put("cityId", "310000").put("latitude", 31.2317).put("longitude", 121.4752));
        AirportTransportationActivity a = start(AirportTransportationActivity.class, new Intent().putExtra("reqParam", req.toString()));
        // An empty price means the car classes have not arrived yet, and every row click below
        // needs them.
        await(() -> ((TextView) a.findViewById(R.id.price)).getText().length() > 0);
        return a;
    }

    /**
     * Clicks a RecyclerView row once the list has bound a view holder at that position; the holder
     * is null until then.
     */
    private static void row(Activity screen, int id, int position) {
        RecyclerView list = screen.findViewById(id);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static SubmitOrderActivity book(AirportTransportationActivity a) {
        a.findViewById(R.id.booking).performClick();
        // The submit screen is built from the intent booking started, so it receives exactly the
        // extras the transfer screen passed.
        return start(SubmitOrderActivity.class, started(SubmitOrderActivity.class));
    }

    /**
     * Opens the passenger list, picks its first row and returns. The order must then show that
     * passenger's name.
     */
    private static void passenger(SubmitOrderActivity submit) {
        submit.findViewById(R.id.cars_person).performClick();
        MyPassengersActivity passengers = opened(submit, MyPassengersActivity.class);
        row(passengers, R.id.recyclerView, 0);
        back(submit, passengers);
        assertEquals("王强", ((TextView) submit.findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * Each missing field is tried first. Paying without a cost centre, then without a reason, must
     * toast the matching prompt. Then the second cost centre row (position 1) is picked and the
     * reason picker's current value is confirmed.
     */
    private static void costCentreAndReason(SubmitOrderActivity submit) {
        submit.findViewById(R.id.goPay).performClick();
        toast("请选择成本中心");
        submit.findViewById(R.id.cost_center).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.costcenter_listview)).performItemClick(null, 1, 0);
        submit.findViewById(R.id.goPay).performClick();
        toast("请选择用车事由");
        submit.findViewById(R.id.use_car_for).performClick();
        // Waits until the reason dialog's picker exists before confirming.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.single_picker) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    private static Dialog payment() {
        // The dialog counts as ready only when the latest dialog has a pay button and its wallet
        // text mentions the balance.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_payment) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_my_wallet)).getText().toString().contains("余额"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void carClassesSeatTagsAndTheOverStandardBlock() throws Exception {
        login("13800000001");
        // With rule 202 the default class can be booked, but the class at row 2 cannot. Row 4
        // shows seat tags, and its second tag sets a model text starting with 10座.
        AirportTransportationActivity a = transfer("202");
        assertTrue(a.findViewById(R.id.booking).isEnabled());
        row(a, R.id.listView_left, 2);
        assertFalse(a.findViewById(R.id.booking).isEnabled());
        row(a, R.id.listView_left, 4);
        com.zhy.view.flowlayout.TagFlowLayout tags = a.findViewById(R.id.flowLayout);
        assertEquals(View.VISIBLE, tags.getVisibility());
        tags.getChildAt(1).performClick();
        assertTrue(((TextView) a.findViewById(R.id.carsModel)).getText().toString().startsWith("10座"));
    }

    @Test
    public void aTransferIsSubmittedWithPassengerCostCentreAndReasonAndPaidByTheCompanyAfterAlipayFails() throws Exception {
        login("13800000001");
        // Rule 201 allows company payment. Paying is pressed once with no passenger, to check the
        // passenger prompt.
        SubmitOrderActivity submit = book(transfer("201"));
        submit.findViewById(R.id.goPay).performClick();
        toast("请选择用车人");
        passenger(submit);
        costCentreAndReason(submit);
        assertEquals("市场部", ((TextView) submit.findViewById(R.id.cost_center)).getText().toString());
        submit.findViewById(R.id.goPay).performClick();
        Dialog pay = payment();
        // Company payment is preselected. Alipay is expected to fail here and open a result dialog
        // titled 支付失败. Company pay on the same dialog then succeeds and finishes the submit
        // screen.
        assertTrue(((CheckBox) pay.findViewById(R.id.cbx_company)).isChecked());
        pay.findViewById(R.id.layout_payment_alipay).performClick();
        pay.findViewById(R.id.btn_payment).performClick();
        // A new latest dialog means the failure dialog now sits over the payment dialog, which
        // stays usable afterwards.
        await(() -> ShadowDialog.getLatestDialog() != pay);
        assertEquals("支付失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        pay.findViewById(R.id.layout_pay_company).performClick();
        pay.findViewById(R.id.btn_payment).performClick();
        toast("支付成功");
        assertTrue(submit.isFinishing());
        // Reads the order id from the private payment dialog by reflection. The order stored on
        // the server must carry cost centre CC01.
        Field dialog = SubmitOrderActivity.class.getDeclaredField("paymentDialog");
        dialog.setAccessible(true);
        String orderId = ((PaymentDialog) dialog.get(submit)).getOrderId();
        assertEquals("CC01", onServer("orders", "orderId", orderId).get("costCenter").getAsString());
    }

    @Test
    public void aTransferWithNoCompanyRuleOffersNoCompanyPay() throws Exception {
        login("13800000001");
        // An empty rule id means there is no company rule, so the payment dialog must hide the
        // company option.
        SubmitOrderActivity submit = book(transfer(""));
        passenger(submit);
        submit.findViewById(R.id.goPay).performClick();
        assertEquals(View.GONE, payment().findViewById(R.id.layout_pay_company).getVisibility());
    }

    @Test
    public void aTransferOverTheStandardNeedsAnApproverAndGoesToApproval() throws Exception {
        login("13800000001");
        AirportTransportationActivity a = transfer("201");
        // Row 4's second seat tag exceeds rule 201's standard, so the submit screen shows the
        // approval section.
        row(a, R.id.listView_left, 4);
        ((com.zhy.view.flowlayout.TagFlowLayout) a.findViewById(R.id.flowLayout)).getChildAt(1).performClick();
        SubmitOrderActivity submit = book(a);
        assertEquals(View.VISIBLE, submit.findViewById(R.id.ll_approval).getVisibility());
        passenger(submit);
        costCentreAndReason(submit);
        submit.findViewById(R.id.goPay).performClick();
        // Paying needs an approver first; the selection dialog's default choice is confirmed.
        toast("请选择审批人");
        submit.findViewById(R.id.select_approval_person).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        submit.findViewById(R.id.goPay).performClick();
        // With an approver the order goes to NeedApprovalActivity instead of payment, and both the
        // submit and transfer screens finish.
        started(NeedApprovalActivity.class);
        assertTrue(submit.isFinishing() && a.isFinishing());
    }

    @Test
    public void aFlightPickedUpFromTheHomesTabIsBookedAtAChangedPriceAndPaidByWallet() throws Exception {
        login("13800000001");
        MainActivity home = start(MainActivity.class, null);
        // The pickup tab is found among the home's fragments by its type.
        PickupUseCarsFragment tab = (PickupUseCarsFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PickupUseCarsFragment).findFirst().get();
        // The flight is built by hand and returned as if SelectFlightActivity had answered, so no
        // flight search runs. Its coordinates are joined by a pipe, longitude first.
        FlightEntity.Flight flight = new FlightEntity.Flight();
        flight.setArrAirport("虹桥国际机场");
        flight.setArrTerminal("T2");
        flight.setArrLngLat("121.3364|31.1979");
        flight.setArrCityName("上海市");
        flight.setArrcode("SHA");
        flight.setArrCityid("588746");
        tab.requireView().findViewById(R.id.main_please_select_pickup).performClick();
        // receiveResult answers the request the click started, delivering the flight under the
        // bean extra.
        shadowOf(home).receiveResult(started(SelectFlightActivity.class), Activity.RESULT_OK, new Intent().putExtra("bean", flight));
        HashMap<String, Object> end = new HashMap<>();
        end.put("address", "人民广场");
        end.put("latitude", 31.2317);
        end.put("longitude", 121.4752);
        end.put("cityName", "上海市");
        end.put("cityId", "588746");
        tab.requireView().findViewById(R.id.select_end_address).performClick();
        // The end point comes back the same way, as a map under poiData. After it, the tab starts
        // the transfer screen by itself.
        shadowOf(home).receiveResult(started(PioSelectActivity.class), Activity.RESULT_OK, new Intent().putExtra("poiData", end));
        AirportTransportationActivity a = start(AirportTransportationActivity.class, started(AirportTransportationActivity.class));
        await(() -> ((TextView) a.findViewById(R.id.price)).getText().length() > 0);
        // Row 2's car model text is checked, then row 0 is picked for booking.
        row(a, R.id.listView_left, 2);
        assertEquals("奔驰E级或同级", ((TextView) a.findViewById(R.id.useCarsModel)).getText().toString());
        row(a, R.id.listView_left, 0);

        a.findViewById(R.id.booking).performClick();
        Intent order = started(SubmitOrderActivity.class);
        // Rewrites the car extra's price to 1.00 before the submit screen starts, so it differs
        // from the server's price. Paying then shows a confirm dialog.
        JSONObject car = new JSONObject(order.getStringExtra("carTypeItem"));
        order.putExtra("carTypeItem", car.put("price", "1.00").toString());
        SubmitOrderActivity submit = start(SubmitOrderActivity.class, order);
        passenger(submit);
        submit.findViewById(R.id.goPay).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        // Cancel on that dialog goes on to payment. The payment dialog must not show the 1.00
        // written into the extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        Dialog pay = payment();
        assertFalse(((TextView) pay.findViewById(R.id.tv_payment_price)).getText().toString().contains("1.00"));
        // For this order the wallet is preselected, and paying with it succeeds.
        assertTrue(((CheckBox) pay.findViewById(R.id.cbx_wallet)).isChecked());
        pay.findViewById(R.id.btn_payment).performClick();
        toast("支付成功");
        // Reads the order id from the submit screen's private field. The stored order must join
        // the terminal to the airport name with no space, use pattern 1 and pay by wallet.
        Field orderId = SubmitOrderActivity.class.getDeclaredField("orderId");
        orderId.setAccessible(true);
        JsonObject booked = onServer("orders", "orderId", (String) orderId.get(submit));
        assertEquals("虹桥国际机场T2", booked.getAsJsonObject("start").get("address").getAsString());
        assertEquals("1", booked.get("patternType").getAsString());
        assertEquals("wallet", booked.get("payType").getAsString());
    }
}
