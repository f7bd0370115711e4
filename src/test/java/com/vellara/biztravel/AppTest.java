package com.vellara.biztravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.vellara.biztravel.view.activity.LoginActivity;
import com.vellara.library.database.RealmHelper;
import com.vellara.library.database.dao.RealmUser;
import com.vellara.library.database.dao.RealmUserToken;
import com.vellara.library.user.UserInstance;
import com.vellara.stubserver.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server and drives the app's own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w400dp-h1400dp")
public abstract class AppTest {
    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Before
    public void grant() throws ReflectiveOperationException {
        // ToastUtils keeps one Toast for the process; each test has a new application to show it on.
        java.lang.reflect.Field toast = com.vellara.library.utils.ToastUtils.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        // Each test is a fresh install, but the in-memory Realm stand-in and UserInstance live per JVM.
        RealmHelper.INSTANCE.deleteHistoryDataByClazz(RealmUserToken.class);
        RealmHelper.INSTANCE.deleteHistoryDataByClazz(RealmUser.class);
        UserInstance.INSTANCE.initUserInfo(app());
        java.lang.reflect.Field center = cn.vellara.biztravel.common.UserCenter.class.getDeclaredField("instance");
        center.setAccessible(true);
        center.set(null, null);
        // ARouter initialises once per JVM and keeps the first test's application to start screens from.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app());
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (asked once a turn): server replies arrive on it. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean held = condition.getAsBoolean();
        for (int i = 0; i < 600 && !held; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            held = condition.getAsBoolean();
        }
        assertTrue(held);
    }

    protected static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static void assertOpens(Class<?> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void toast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in by password on LoginActivity, as a user does, and returns the intent of the H5 home. */
    public static Intent login(String phone, String password) throws InterruptedException {
        LoginActivity login = open(LoginActivity.class, null);
        if (ShadowDialog.getLatestDialog().isShowing()) { // the privacy dialog, until accepted once
            ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        }
        type(login, R.id.edt_account, phone);
        type(login, R.id.input_pwd, password);
        login.findViewById(R.id.check_box).performClick();
        login.findViewById(R.id.btn_login).performClick();
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = next()) != null);
        return home[0];
    }

    /** Moves the default time zone so that it is now 23:40 there, and returns the zone it replaced. */
    public static java.util.TimeZone lateEvening() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        long day = 24 * 3600_000L, offset = Math.floorMod((23 * 60 + 40) * 60_000L - System.currentTimeMillis(), day);
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (offset < day / 2 ? offset : offset - day), "late"));
        return zone;
    }
}
