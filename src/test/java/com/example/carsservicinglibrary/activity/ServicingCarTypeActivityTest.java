/*
 * Checks the car-type screen, which takes a booking bundle, prices it under a company rule and
 * places the order. Each test signs in, builds the booking with RideSession.booking and a rule id,
 * and waits for the rule's fields or tips to appear before acting. The main test works through the
 * submit checks in their order (passenger, reason, approver, cost centre), filling each only after
 * its refusal toast has been seen, and then confirms that the server holds the order.
 */
package com.example.carsservicinglibrary.activity;

import static com.example.carsservicinglibrary.RideSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.carsservicinglibrary.R;
import com.vellara.library.CommonApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import com.example.carsservicinglibrary.RideSession;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ServicingCarTypeActivityTest {

    @Before
    public void signIn() {
        RideSession.signIn();
    }

    @Test
    public void choosesCarTypesChecksTheCompanyFieldsAndPlacesTheOrder() {
        // Rule 103 asks for approval, and this user's company for a reason and a cost centre.
        Bundle booking = booking(103);
        ((HashMap<String, Object>) booking.getSerializable("startPoiData")).put("addressDetail", "申贵路1500号, 西出口");
        Intent intent = new Intent().putExtra("bundle", booking);
        ServicingCarTypeActivity activity = Robolectric.buildActivity(ServicingCarTypeActivity.class, intent).setup().get();
        // The reason field turns visible only once the rule has loaded, and the other field checks
        // rely on that.
        waitFor(() -> activity.findViewById(R.id.f_reason).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.f_approval).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.f_costcenter).getVisibility());
        // The cheapest group's prices are ticked for the user: two suppliers of 经济型.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_type_eco_count)).getText().toString());

        // An empty name and phone must still fail the passenger check.
        passenger(activity, "", "");
        submitSays(activity, "请先选择用车人");
        passenger(activity, "王强", "13600000005");
        submitSays(activity, "请先选择用车事由");
        activity.findViewById(R.id.tv_reason).performClick();
        // The wheel moves to the third reason; the approver picker that follows has one name.
        NumberPicker wheel = ShadowDialog.getLatestDialog().findViewById(R.id.single_picker);
        // Calling the listener directly with new value 2 selects the third entry without scrolling
        // the wheel.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, 2);
        // OK on the reason dialog brings up the approver picker, and the next pick takes its only
        // name.
        pick(R.id.btn_ok);
        assertEquals("加班回家", ((TextView) activity.findViewById(R.id.tv_reason)).getText().toString());
        submitSays(activity, "请先选择审批人");
        activity.findViewById(R.id.tv_approval).performClick();
        pick(R.id.btn_ok);
        assertEquals("李娜", ((TextView) activity.findViewById(R.id.tv_approval)).getText().toString());
        submitSays(activity, "请先选择成本中心");
        activity.findViewById(R.id.tv_costcenter).performClick();
        ListView costCentres = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Clicks the fifth entry, at position and id 4, of the cost-centre list.
        costCentres.performItemClick(null, 4, 4);
        assertEquals("新品发布会", ((TextView) activity.findViewById(R.id.tv_costcenter)).getText().toString());

        activity.findViewById(R.id.but_submit).performClick();
        // Submitting is asynchronous; peeking waits for the next activity without consuming it, so
        // getNextStartedActivity can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServicingActivity.class.getName(), next.getComponent().getClassName());
        String orderId = next.getBundleExtra("bundle").getString("orderId");
        assertNotNull(orderId);
        // The server holds the order for 王强, waiting for 李娜's approval before dispatch.
        assertEquals("dispatching", post("/now/order/process", "{\"orderId\":\"" + orderId + "\"}").get("status").getAsString());
    }

    @Test
    public void showsTheRulesRefusalOverTheDetailChecks() {
        // Rule 102 waives approval, reason and cost centre, and keeps trips inside one city.
        Bundle booking = booking(102);
        ((HashMap<String, Object>) booking.getSerializable("endPoiData")).put("cityName", "苏州市");
        ServicingCarTypeActivity activity = Robolectric.buildActivity(ServicingCarTypeActivity.class, new Intent().putExtra("bundle", booking)).setup().get();
        TextView tips = activity.findViewById(R.id.tv_servicing_tips);
        // The detail tips turning visible marks the refusal being shown, and the tips line then
        // carries the rule's message.
        waitFor(() -> activity.findViewById(R.id.tv_servicing_tips_detail).getVisibility() == View.VISIBLE);
        assertEquals("该规则仅限市内用车", tips.getText().toString());
    }

    private static void passenger(ServicingCarTypeActivity activity, String name, String phone) {
        activity.findViewById(R.id.tv_passenger).performClick();
        // The popup is not among the activity's views, so it is taken as the latest popup window
        // known to the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.person)).setText(name);
        ((EditText) popup.getContentView().findViewById(R.id.phone)).setText(phone);
        popup.getContentView().findViewById(R.id.confirm_use).performClick();
    }

    private static void submitSays(ServicingCarTypeActivity activity, String toast) {
        activity.findViewById(R.id.but_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void pick(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks the button in the most recent dialog, which is the picker that the last tap
        // opened.
        dialog.findViewById(button).performClick();
    }
}
