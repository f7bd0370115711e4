/*
 * Exercises start-up and the home screen: the splash and guide on first and later starts, the
 * drawer and both logout paths, the now, reservation and pickup booking tabs, and the scene popup.
 * Most tests log in, open MainActivity, click a drawer row or a tab field and then read the next
 * started intent. The screen, booked and transfer helpers each wait for that intent, check where
 * it goes and unpack what it carries. Picker results are handed back to the home with
 * receiveResult and followed by idling the main looper, so each tab has acted on a pick before the
 * next step.
 */
package com.vellara.biztravel.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.carsservicinglibrary.activity.ServicingCarTypeActivity;
import com.vellara.biztravel.AppTest;
import com.vellara.biztravel.R;
import com.vellara.biztravel.view.activity.webview.IframeActivityObject;
import com.vellara.biztravel.view.activity.webview.WebViewActivity;
import com.vellara.biztravel.view.fragment.main.NowUseCarsFragment;
import com.vellara.biztravel.view.fragment.main.PickupUseCarsFragment;
import com.vellara.biztravel.view.fragment.main.ReservationUseCarsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.vellara.biztravel.common.UserCenter;
import cn.vellara.biztravel.ui.airport.AirportTransportationActivity;
import cn.vellara.biztravel.ui.contact.EmergencyContactActivity;
import cn.vellara.biztravel.ui.my.MyInfor;
import cn.vellara.biztravel.ui.my.SettingActivity;
import cn.vellara.biztravel.ui.mypassengers.MyPassengersActivity;
import cn.vellara.biztravel.ui.mywallet.MyWalletActivity;
import cn.vellara.biztravel.ui.order.OrderListActivity;
import cn.vellara.biztravel.ui.poormark.PoorMarkActivity;

public class StartAndHomeTest extends AppTest {
    private static void splash() {
        // Advancing the main looper by two seconds runs what the splash posted within that time,
        // after which the caller expects a started screen.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void firstStartShowsTheGuideAndLaterStartsGoHome() throws Exception {
        // On the first start the splash leads to the guide. After the guide's btn_ok, a second
        // splash goes straight to MainActivity, so the first run must have been remembered.
        splash();
        Intent guide = next();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity activity = open(GuideActivity.class, guide);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Idling after setCurrentItem(2) settles the pager on that page before its btn_ok is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_ok).performClick();
        assertOpens(MainActivity.class);
        splash();
        assertOpens(MainActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Creates the screen that was last started, which must be of the given type. */
    private static <T extends Activity> T screen(Class<T> type) throws InterruptedException {
        // The one-element array lets the waitFor lambda keep the intent it found.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next()) != null);
        // A started screen of any other type fails the test here, before it is created.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return open(type, started[0]);
    }

    @Test
    public void aLogoutFromSettingsOrTheH5PageLogsTheHomeOut() throws Exception {
        // Row 8 opens settings; confirming the logout dialog with but_right logs out, so row 0
        // must then start LoginActivity.
        login("13800000001", "123456");
        MainActivity home = open(MainActivity.class, null);
        row(home, 8);
        SettingActivity settings = screen(SettingActivity.class);
        settings.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.but_right).performClick();
        row(home, 0);
        assertOpens(LoginActivity.class);

        // Logs in again and opens the H5 screen. Row 6 reaching EmergencyContactActivity here is
        // what lets the later row 6 check show that the bridge logout took effect.
        WebViewActivity web = open(WebViewActivity.class, login("13800000001", "123456"));
        row(home, 6);
        assertOpens(EmergencyContactActivity.class);
        WebView page = web.findViewById(R.id.ifwebView);
        // The WebView calls the page's bridge on a thread of its own.
        Thread bridge = new Thread(((IframeActivityObject) shadowOf(page).getJavascriptInterface("myObj"))::logout);
        // join waits until logout has returned on that thread, so its work is done before
        // LoginActivity is expected.
        bridge.start();
        bridge.join();
        assertOpens(LoginActivity.class);
        // The logout must clear both the UserCenter state and the stored token.
        assertFalse(UserCenter.getInstance(app()).isLogin());
        assertFalse(app().getSharedPreferences("userInfo", 0).contains("token"));
        row(home, 6);
        assertOpens(LoginActivity.class);
    }

    /**
     * Clicks a drawer row by adapter position; the row has to be laid out, or
     * findViewHolderForAdapterPosition returns null.
     */
    private static void row(MainActivity home, int position) {
        RecyclerView drawer = home.findViewById(R.id.mainDrawerRecyclerView);
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aLoggedOutUserIsSentToLogin() throws Exception {
        // Without any login, row 1, which opens OrderListActivity for a logged-in user, must start
        // LoginActivity.
        row(open(MainActivity.class, null), 1);
        assertOpens(LoginActivity.class);
    }

    @Test
    public void theDrawerOfACompanyUserOpensEachScreen() throws Exception {
        login("13800000001", "123456");
        MainActivity home = open(MainActivity.class, null);
        RecyclerView drawer = home.findViewById(R.id.mainDrawerRecyclerView);
        // The drawer has ten rows. The screens array covers rows 0 to 8, with null at row 7
        // because that row opens a dialog instead of a screen, and row 9 is not clicked.
        assertEquals(10, drawer.getAdapter().getItemCount());
        assertEquals("星河科技有限公司", ((TextView) home.findViewById(R.id.tv_company_name)).getText().toString());
        Class<? extends Activity>[] screens = new Class[]{MyInfor.class, OrderListActivity.class, ApprovalManagementActivity.class,
                PoorMarkActivity.class, MyPassengersActivity.class, MyWalletActivity.class,
                EmergencyContactActivity.class, null, SettingActivity.class};
        Activity[] opened = new Activity[screens.length];
        // The rows are clicked only once UserCenter holds the current user's name.
        waitFor(() -> UserCenter.getInstance(app()).getCurrentUser().name != null);
        // Each screen is kept at its row index, so opened[0], opened[5], opened[6] and opened[8]
        // below are the profile, wallet, emergency contact and settings screens.
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) continue;
            row(home, i);
            opened[i] = screen(screens[i]);
        }
        // The earlier version's screens show the user that logged in on the program's login screen.
        assertEquals("张伟", text(opened[0], R.id.tv_name));
        // The wallet total can arrive after the screen opens, so it is polled for 300.00.
        waitFor(() -> text(opened[5], R.id.total_assets).equals("300.00"));
        assertEquals("张敏", text(opened[6], R.id.name));
        assertEquals(View.VISIBLE, opened[8].findViewById(R.id.tv_logout).getVisibility());
        // Row 7 shows a dialog. Its helpline entry opens a second dialog, and clicking the number
        // there starts ACTION_CALL with a tel: URI built from R.string.helpline.
        row(home, 7);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_helpline).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCallPhoneNumber).performClick();
        Intent[] call = new Intent[1];
        waitFor(() -> (call[0] = next()) != null);
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        assertEquals("tel:" + home.getString(R.string.helpline), call[0].getData().toString());
    }

    /**
     * Finds the home's tab fragment by type among the attached fragments; if the tab is absent,
     * the test fails with the class name.
     */
    private static <T extends Fragment> T page(MainActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getName());
    }

    /**
     * Builds the result a POI picker hands back: a HashMap under "poiData", carried as
     * Serializable, with the address, the coordinates and a fixed city name and id.
     */
    private static Intent place(String address, double latitude, double longitude) {
        HashMap<String, Object> poi = new HashMap<>();
        poi.put("address", address);
        poi.put("latitude", latitude);
        poi.put("longitude", longitude);
        poi.put("cityName", "上海市");
        poi.put("cityId", "588746");
        return new Intent().putExtra("poiData", poi);
    }

    /** Picks a place in the POI picker that the view opened, as the picker returns it. */
    private static void pick(MainActivity home, View field, Intent result) {
        // The click must start a picker so that next() has its intent; receiveResult delivers
        // RESULT_OK with the place for that intent, and idling lets the tab act on it.
        field.performClick();
        shadowOf(home).receiveResult(next(), Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the screen started once both addresses are set and returns its "mapData". Every
     * caller picks the same start, so that start address is asserted here once.
     */
    private static Map<?, ?> booked(Class<?> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        Bundle bundle = started[0].getBundleExtra("bundle");
        assertEquals("虹桥火车站", ((Map<?, ?>) bundle.getSerializable("startPoiData")).get("address"));
        return (Map<?, ?>) bundle.getSerializable("mapData");
    }

    @Test
    public void theNowTabBooksFromStartAndEnd() throws Exception {
        login("13800000001", "123456");
        MainActivity home = open(MainActivity.class, null);
        View now = page(home, NowUseCarsFragment.class).requireView();
        pick(home, now.findViewById(R.id.select_start_address), place("虹桥火车站", 31.1945, 121.3206));
        pick(home, now.findViewById(R.id.select_end_address), place("陆家嘴", 31.2363, 121.5015));
        Map<?, ?> mapData = booked(ServicingCarTypeActivity.class);
        // The now tab must send bookingType 1 and ruleId 0.
        assertEquals(1, mapData.get("bookingType"));
        assertEquals(0, mapData.get("ruleId"));
    }

    @Test
    public void aReservationCarriesTheChosenTime() throws Exception {
        login("13800000001", "123456");
        MainActivity home = open(MainActivity.class, null);
        View reservation = page(home, ReservationUseCarsFragment.class).requireView();
        // Late in the evening, the earliest time of the first entry lies after midnight.
        java.util.TimeZone zone = lateEvening();
        try {
            reservation.findViewById(R.id.main_use_time).performClick();
            // Confirming the time dialog without changes takes its first entry, whose label must
            // contain R.string.tomorrow at this hour.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            assertTrue(((TextView) reservation.findViewById(R.id.main_use_time)).getText().toString().contains(home.getString(R.string.tomorrow)));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        reservation.findViewById(R.id.main_use_time).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_date)).setValue(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        pick(home, reservation.findViewById(R.id.select_start_address), place("虹桥火车站", 31.1945, 121.3206));
        pick(home, reservation.findViewById(R.id.select_end_address), place("陆家嘴", 31.2363, 121.5015));
        Map<?, ?> mapData = booked(ServicingCarTypeActivity.class);
        // A reservation sends bookingType 2, and useTime arrives as a string of epoch
        // milliseconds.
        assertEquals(2, mapData.get("bookingType"));
        assertTrue(Long.parseLong((String) mapData.get("useTime")) > System.currentTimeMillis() + 24 * 3600_000L);
    }

    /** The reqParam with which the tab started the earlier version's transfer screen. */
    private static JSONObject transfer() throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next()) != null);
        assertEquals(AirportTransportationActivity.class.getName(), started[0].getComponent().getClassName());
        // reqParam is a JSON string extra, which the callers check field by field.
        return new JSONObject(started[0].getStringExtra("reqParam"));
    }

    /** Opens the 送机 terminal sheet once its terminals are in. */
    private static Dialog sheet(View pickup) throws InterruptedException {
        // The wait covers the sheet being shown and having its confirm button.
        pickup.findViewById(R.id.main_please_select_pickup).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirme) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thePickupTabTakesATerminalWithItsTimeAndAStation() throws Exception {
        login("13800000001", "123456");
        // Unlike the other tests, the home is kept as an ActivityController so it can be paused
        // and resumed around the city result below.
        ActivityController<MainActivity> homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeScreen.get();
        View pickup = page(home, PickupUseCarsFragment.class).requireView();
        // main_send_machine selects the drop-off mode, in which the picked address is the
        // departure and the terminal becomes the arrival.
        pickup.findViewById(R.id.main_send_machine).performClick();
        pick(home, pickup.findViewById(R.id.select_start_address), place("虹桥火车站", 31.1945, 121.3206));
        pickup.findViewById(R.id.main_use_time).performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_date)).setValue(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        sheet(pickup).findViewById(R.id.tvConfirme).performClick();
        JSONObject terminal = transfer();
        // Drop-off to a terminal sends bookingType 3 and patternType 2, and the terminal arrival
        // must carry a non-empty fixedCode.
        assertEquals(3, terminal.getInt("bookingType"));
        assertEquals(2, terminal.getInt("patternType"));
        assertEquals("虹桥火车站", terminal.getJSONObject("departAddress").getString("address"));
        assertFalse(terminal.getJSONObject("arriveAddress").getString("fixedCode").isEmpty());
        assertTrue(terminal.getLong("useTime") > System.currentTimeMillis() + 24 * 3600_000L);
        // Another airport city from the sheet; the home locates again as it comes back from the city picker.
        Dialog sheet = sheet(pickup);
        TextView airportCity = sheet.findViewById(R.id.tvSelectAirportCity);
        airportCity.performClick();
        // The city picker's intent is taken first; pause, then receiveResult, then resume follow
        // the order Android uses when a started screen returns.
        Intent cities = next();
        homeScreen.pause();
        shadowOf(home).receiveResult(cities, Activity.RESULT_OK, new Intent().putExtra("cityName", "北京市").putExtra("cityId", "20202"));
        homeScreen.resume();
        waitFor(() -> "北京市".equals(airportCity.getText().toString()));
        // Idling one more second lets work queued for the new city finish, so the confirmed
        // arrival is a Beijing terminal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.findViewById(R.id.tvConfirme).performClick();
        JSONObject beijing = transfer();
        assertEquals("首都国际机场T2航站楼", beijing.getJSONObject("arriveAddress").getString("address"));
        assertEquals("北京市", beijing.getJSONObject("arriveAddress").getString("cityName"));

        // Switches to the docking-station mode. The station picker's result is a StationEntity
        // extra, and picking the end address then starts the transfer screen with useType 2 and
        // that address as the arrival.
        pickup.findViewById(R.id.main_docking_station).performClick();
        pickup.findViewById(R.id.main_please_select_station).performClick();
        com.example.gaomap.bean.StationEntity station = new com.example.gaomap.bean.StationEntity();
        station.setName("上海虹桥站");
        // The station's coordinates are floats, hence the f literals.
        station.setLatitude(31.1945f);
        station.setLongitude(121.3206f);
        station.setCityName("上海市");
        station.setCityID(588746);
        shadowOf(home).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("station", station));
        pick(home, pickup.findViewById(R.id.select_end_address), place("陆家嘴", 31.2363, 121.5015));
        JSONObject byStation = transfer();
        assertEquals(2, byStation.getInt("useType"));
        assertEquals("陆家嘴", byStation.getJSONObject("arriveAddress").getString("address"));
    }

    @Test
    public void theScenePopupSavesTheChosenRule() throws Exception {
        login("13800000001", "123456");
        MainActivity home = open(MainActivity.class, null);
        TextView scene = page(home, NowUseCarsFragment.class).requireView().findViewById(R.id.select_poor_mark);
        scene.performClick();
        // The scene field opens a popup window, which is read back through the application shadow.
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        ExpandableListView scenes = popup.findViewById(R.id.exlistview_scene);
        // Group 1 is the business scene. Once it is expanded, its first rule sits at flat position
        // business + 1 = 2, which performItemClick selects.
        int business = 1;
        assertEquals("商务出行", ((com.vellara.library.database.dao.RealmSceneModelList) scenes.getExpandableListAdapter().getGroup(business)).getSceneName());
        scenes.expandGroup(business);
        shadowOf(Looper.getMainLooper()).idle();
        scenes.performItemClick(null, business + 1, 0);
        popup.findViewById(R.id.confirm).performClick();
        assertEquals("商务出行标准", scene.getText().toString());
        scene.performClick();
        // Closing the reopened popup keeps the confirmed rule, so getOnceRuleID must still give
        // 101.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.close).performClick();
        assertEquals(101, com.vellara.biztravel.popwindow.PopWindowSceneSelectUtils.Companion.with(home).getOnceRuleID());
        // A scene without rules other than free is chosen itself, and reopened only its box is checked.
        scene.performClick();
        int other = 4;
        assertEquals("其他用车", ((com.vellara.library.database.dao.RealmSceneModelList) scenes.getExpandableListAdapter().getGroup(other)).getSceneName());
        // The flat position of group 4 comes from getFlatListPosition, since any expanded group
        // above it would shift a plain index.
        scenes.performItemClick(null, scenes.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(other)), 0);
        popup.findViewById(R.id.confirm).performClick();
        assertEquals("其他用车", scene.getText().toString());
        scene.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts laid-out rows, so indexes 4 and 0 match groups 4 and 0 only while the
        // list is at its top and no group above them is expanded.
        assertTrue(((android.widget.CheckBox) scenes.getChildAt(other).findViewById(R.id.cbx_scene)).isChecked());
        assertFalse(((android.widget.CheckBox) scenes.getChildAt(0).findViewById(R.id.cbx_scene)).isChecked());
    }
}
