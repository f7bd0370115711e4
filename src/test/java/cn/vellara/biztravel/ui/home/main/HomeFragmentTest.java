/*
 * Walks the home screen's booking pages through the selector screens they open, and checks the
 * request each booking hands to the next screen. home logs in, starts HomeActivity and keeps its
 * HomeFragment in the home field, which every other helper needs. page picks a booking page by its
 * tab; poi and row pick entries from selector screens. jump reads the reqParam extra of the screen
 * a booking opened, then returns to the home. Each selector is closed with back before the next
 * tap.
 */
package cn.vellara.biztravel.ui.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.vellara.biztravel.CnScreenTest;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.ui.airport.AirportTransportationActivity;
import cn.vellara.biztravel.ui.approval.ApprovalDetailsActivity;
import cn.vellara.biztravel.ui.common.selector.CalenderActivity;
import cn.vellara.biztravel.ui.common.selector.FlightResultActivity;
import cn.vellara.biztravel.ui.common.selector.FlightSelectActivity;
import cn.vellara.biztravel.ui.common.selector.PoiSelectActivity;
import cn.vellara.biztravel.ui.common.selector.StationSelectActivity;
import cn.vellara.biztravel.ui.common.selector.TerminalSelectActivity;
import cn.vellara.biztravel.ui.home.main.actionview.ActionViewPickup;
import cn.vellara.biztravel.ui.home.main.actionview.BaseActionView;
import cn.vellara.biztravel.ui.home.servicing.ServicingActivity;
import cn.vellara.biztravel.utils.TimeUtils;

public class HomeFragmentTest extends CnScreenTest {
    /**
     * Set only by home(); every other helper needs it set first.
     */
    private HomeFragment home;

    private void home(String phone) {
        login(phone);
        HomeActivity activity = start(HomeActivity.class, null);
        // The fragment is read inside the wait, so the field is set as soon as the fragment is
        // attached.
        await(() -> (home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_fragment)) != null);
    }

    private BaseActionView page(int action) {
        // Action 1 taps the now tab, 2 the reservation tab, and any other value the pickup tab;
        // e.g. page(3) taps pickup.
        home.requireView().findViewById(action == 1 ? R.id.tv_type_now : action == 2 ? R.id.tv_type_reservation : R.id.tv_type_pickup).performClick();
        BaseActionView page = home.pagerAdapter.getCurrentView(action);
        // The now and reservation pages count as ready only once they have a start. The pickup
        // page has none until a flight or drop-off is chosen, so only its action is awaited.
        await(() -> home.getCurrentAction() == action && (action == 3 || page.getDepartObj() != null));
        return page;
    }

    /** Searches PoiSelectActivity for a keyword and picks the place with that title. */
    private void poi(String keyword, String title) {
        PoiSelectActivity select = opened(home.requireActivity(), PoiSelectActivity.class);
        ((TextView) select.findViewById(R.id.edt_addr)).setText(keyword);
        // A one-element array lets the wait lambda record the match. The loop keeps the last
        // matching index, and the wait repeats until the search results contain the title.
        int[] at = {-1};
        await(() -> {
            for (int i = 0; i < select.getPoiList().size(); i++) if (title.equals(select.getPoiList().get(i).getTitle())) at[0] = i;
            return at[0] >= 0;
        });
        ((ListView) select.findViewById(R.id.listview)).performItemClick(null, at[0], 0);
        back(home.requireActivity(), select);
    }

    /** The request the next screen gets; then the user comes back from it. */
    private JSONObject jump(Class<? extends Activity> screen) throws Exception {
        Activity opened = opened(home.requireActivity(), screen);
        // The opened screen is finished without a result before going back, so the home receives
        // nothing from it. The request is read from the intent it was started with.
        opened.finish();
        back(home.requireActivity(), opened);
        return new JSONObject(opened.getIntent().getStringExtra("reqParam"));
    }

    private void row(Activity select, int position) {
        RecyclerView list = select.findViewById(R.id.rvList);
        // rvList is the list id of the terminal and station selectors. The click waits until
        // position has a bound view holder.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void homeShowsBannersTheUnreadDotAndOpensTheWaitingOrder() throws Exception {
        home("13800000002");
        View root = home.requireView();
        // The home is ready once two banner views, the current order and the unread dot have all
        // arrived from the server.
        await(() -> ((ViewGroup) root.findViewById(R.id.layout_ad)).getChildCount() == 2 && home.getCurrentOrder() != null
                && root.findViewById(R.id.view_msg_red_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_tips).getVisibility());
        root.findViewById(R.id.btn_current_order).performClick();
        JSONObject wait = home.getCurrentOrder();
        // With orderType 1 the button must open the approval details, passing approvalId. Any
        // other type must open the servicing screen, passing orderId.
        if (wait.optInt("orderType") == 1) {
            Intent approval = started(ApprovalDetailsActivity.class);
            assertEquals(wait.optString("approvalId"), approval.getStringExtra("id"));
        } else {
            assertEquals(wait.optLong("orderId"), started(ServicingActivity.class).getLongExtra("orderId", 0));
        }
    }

    @Test
    public void theMapCentreIsTheStartAndASearchedEndOpensTheRideScreen() throws Exception {
        home("13800000001");
        BaseActionView now = page(1);
        // The now page's start is already set from the map centre before any tap.
        assertEquals("人民广场", now.getDepartObj().optString("address"));
        now.findViewById(R.id.layout_end_location).performClick();
        poi("东方明珠", "东方明珠广播电视塔");
        JSONObject req = jump(ServicingActivity.class);
        assertEquals(1, req.getInt("bookingType"));
        // With no scene chosen, ruleId is the string 0.
        assertEquals("0", req.getString("ruleId"));
        assertEquals("人民广场", req.getJSONObject("departAddress").getString("address"));
        assertEquals("东方明珠广播电视塔", req.getJSONObject("arriveAddress").getString("address"));
        assertEquals("上海市", req.getJSONObject("arriveAddress").getString("cityName"));
    }

    @Test
    public void aReservationTakesItsSceneTimeAndTheSavedHomeAddress() throws Exception {
        home("13800000001");
        BaseActionView reserve = page(2);
        reserve.findViewById(R.id.layout_scene).performClick();
        ExpandableListView scenes = home.sceneDialog.findViewById(R.id.exlistview_scene);
        // More than one group means the scene list has loaded.
        await(() -> scenes.getAdapter().getCount() > 1);
        SceneAdapter adapter = (SceneAdapter) scenes.getExpandableListAdapter();
        // Finds the group whose sceneCode is businessTrip. The loop has no bound, so that scene
        // must exist.
        int business = 0;
        while (!"businessTrip".equals(((cn.vellara.biztravel.entity.SceneEntity.Scene) adapter.getGroup(business)).sceneCode)) business++;
        scenes.expandGroup(business);
        // After expanding, flat position business + 1 is that group's first child. OK applies it
        // and gives rule 101.
        scenes.performItemClick(null, business + 1, 0);
        home.sceneDialog.findViewById(R.id.btn_sence_ok).performClick();
        assertEquals("101", home.getRuleID());

        // The zone returned by lateEvening is put back in finally, so the default it sets lasts
        // only for the check inside try.
        java.util.TimeZone zone = com.vellara.biztravel.AppTest.lateEvening();
        try {
            reserve.findViewById(R.id.layout_start_time).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            // Confirming the picker's default must give a start time after now.
            assertTrue(TimeUtils.parseDate(reserve.getCurrentDate()).getTime() > System.currentTimeMillis());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        // Moves the date picker to value 2 and confirms. The resulting time is kept to compare
        // with the request's useTime.
        reserve.findViewById(R.id.layout_start_time).performClick();
        android.app.Dialog dates = ShadowDialog.getLatestDialog();
        ((NumberPicker) dates.findViewById(R.id.picker_date)).setValue(2);
        dates.findViewById(R.id.btn_confirm).performClick();
        String time = reserve.getCurrentDate();

        // The home address row is tapped once to search and pick a place, then again to book to
        // it, which opens the servicing screen.
        reserve.findViewById(R.id.layout_home_addr).performClick();
        poi("虹桥站", "上海虹桥站");
        reserve.findViewById(R.id.layout_home_addr).performClick();
        JSONObject req = jump(ServicingActivity.class);
        assertEquals(2, req.getInt("bookingType"));
        assertEquals("101", req.getString("ruleId"));
        // useTime must equal the chosen date string parsed to milliseconds.
        assertEquals(TimeUtils.parseDate(time).getTime(), req.getLong("useTime"));
        assertEquals("上海虹桥站", req.getJSONObject("arriveAddress").getString("address"));
    }

    @Test
    public void aPickedFlightWithinSixtyDaysAndAnEndOpenTheAirportScreen() throws Exception {
        home("13800000001");
        BaseActionView pickup = page(3);
        pickup.findViewById(R.id.layout_start_location).performClick();
        FlightSelectActivity flights = opened(home.requireActivity(), FlightSelectActivity.class);
        ((TextView) flights.findViewById(R.id.edt_flight_no)).setText("MU5101");
        flights.findViewById(R.id.btn_time).performClick();
        CalenderActivity calendar = opened(flights, CalenderActivity.class);
        // A date 90 days ahead must be refused with the 60-day toast. Moving back 85 days gives a
        // date 5 days ahead, which is searched.
        java.util.Calendar far = java.util.Calendar.getInstance();
        far.add(java.util.Calendar.DATE, 90);
        calendar.onDayOfMonthSelected(far.get(java.util.Calendar.YEAR), far.get(java.util.Calendar.MONTH), far.get(java.util.Calendar.DATE));
        back(flights, calendar);
        flights.findViewById(R.id.btn_search).performClick();
        toast("仅可查询60天以内的航班信息");

        far.add(java.util.Calendar.DATE, -85);
        flights.findViewById(R.id.btn_time).performClick();
        calendar = opened(flights, CalenderActivity.class);
        calendar.onDayOfMonthSelected(far.get(java.util.Calendar.YEAR), far.get(java.util.Calendar.MONTH), far.get(java.util.Calendar.DATE));
        back(flights, calendar);
        flights.findViewById(R.id.btn_search).performClick();
        // The result screen receives the typed flight number as fnum. Picking the first flight and
        // closing both screens fills the pickup terminal.
        FlightResultActivity result = opened(flights, FlightResultActivity.class);
        assertEquals("MU5101", result.getIntent().getStringExtra("fnum"));
        await(() -> result.getFlightList().size() > 0);
        ((ListView) result.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        back(flights, result);
        back(home.requireActivity(), flights);
        assertTrue(((TextView) pickup.findViewById(R.id.tv_ternimal)).getText().toString().startsWith("虹桥国际机场"));

        pickup.findViewById(R.id.layout_end_location).performClick();
        poi("人民广场", "人民广场");
        // A pickup booking has bookingType 3, useType 1 and patternType 1, and its start carries
        // the airport code SHA.
        JSONObject req = jump(AirportTransportationActivity.class);
        assertEquals(3, req.getInt("bookingType"));
        assertEquals(1, req.getInt("useType"));
        assertEquals(1, req.getInt("patternType"));
        assertEquals("SHA", req.getJSONObject("departAddress").getString("fixedCode"));

        // A deleted history stays deleted after the next search.
        pickup.findViewById(R.id.layout_start_location).performClick();
        // Delete clears the history before CA1501 is searched. Reopening must then show exactly
        // one entry, starting with that flight number and a space.
        flights = opened(home.requireActivity(), FlightSelectActivity.class);
        flights.findViewById(R.id.btn_delete).performClick();
        ((TextView) flights.findViewById(R.id.edt_flight_no)).setText("CA1501");
        flights.findViewById(R.id.btn_search).performClick();
        FlightResultActivity other = opened(flights, FlightResultActivity.class);
        await(() -> other.getFlightList().size() > 0);
        ((ListView) other.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        back(flights, other);
        back(home.requireActivity(), flights);
        pickup.findViewById(R.id.layout_start_location).performClick();
        ViewGroup history = opened(home.requireActivity(), FlightSelectActivity.class).findViewById(R.id.layout_history);
        assertEquals(1, history.getChildCount());
        assertTrue(((TextView) history.getChildAt(0).findViewById(R.id.tv_flight_history)).getText().toString().startsWith("CA1501 "));
    }

    @Test
    public void dropOffsTakeATerminalOrAStation() throws Exception {
        home("13800000001");
        ActionViewPickup pickup = (ActionViewPickup) page(3);
        pickup.findViewById(R.id.btn_dropoff).performClick();
        // After the drop-off button, the page must have a start again before its end is picked.
        await(() -> pickup.getDepartObj() != null);
        pickup.findViewById(R.id.layout_end_location).performClick();
        TerminalSelectActivity terminals = opened(home.requireActivity(), TerminalSelectActivity.class);
        // Row 1 of the terminal list becomes the end. A terminal drop-off gives patternType 2.
        row(terminals, 1);
        back(home.requireActivity(), terminals);
        JSONObject req = jump(AirportTransportationActivity.class);
        assertEquals(2, req.getInt("patternType"));
        assertEquals("首都国际机场T3", req.getJSONObject("arriveAddress").getString("address"));

        // A station drop-off gives useType 2 and patternType 2, and the station end carries a
        // fixedCode too.
        pickup.findViewById(R.id.btn_dropoff_station).performClick();
        await(() -> pickup.getDepartObj() != null);
        pickup.findViewById(R.id.layout_end_location).performClick();
        StationSelectActivity stations = opened(home.requireActivity(), StationSelectActivity.class);
        row(stations, 1);
        back(home.requireActivity(), stations);
        req = jump(AirportTransportationActivity.class);
        assertEquals(2, req.getInt("useType"));
        assertEquals(2, req.getInt("patternType"));
        assertTrue(req.getJSONObject("arriveAddress").has("fixedCode"));
    }
}
