/*
 * Robolectric helpers for tests that open screens, wait for the screens those screens launch, and
 * feed results back. start builds each screen and records its controller in OPEN. opened picks up
 * the host's next result request, starts that screen and remembers its intent in REQUESTS. back
 * replays the finished screen's result to the host with that intent. The After method destroys
 * every recorded screen and clears both static tables so nothing carries into the next test.
 */
package cn.vellara.biztravel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Drives the earlier version's screens as the program starts them and hands their results back. */
public abstract class CnScreenTest extends CnTest {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    private static final Map<Activity, Intent> REQUESTS = new HashMap<>();

    @Before
    public void grant() {
        // The runtime permissions the screens ask for are granted up front so no permission
        // request interrupts a test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
    }

    /** Stops the screens' polling timers. */
    @After
    public void close() {
        for (ActivityController<?> c : OPEN) {
            // pause, stop and destroy follow the order a real screen goes through when it closes.
            c.pause().stop().destroy();
        }
        OPEN.clear();
        REQUESTS.clear();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** The screen host started for a result, created with its intent. */
    protected static <T extends Activity> T opened(Activity host, Class<T> screen) {
        // A one-element array lets the lambda store the request it found.
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        await(() -> (r[0] = shadowOf(host).getNextStartedActivityForResult()) != null);
        // Fails the test when the host asked for a different screen than expected.
        assertEquals(screen.getName(), r[0].intent.getComponent().getClassName());
        T opened = start(screen, r[0].intent);
        REQUESTS.put(opened, r[0].intent);
        return opened;
    }

    /** The screen last started without a result. */
    protected static Intent started(Class<?> screen) {
        Intent[] intent = new Intent[1];
        // Started intents for other screens are consumed and skipped while waiting.
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && screen.getName().equals(intent[0].getComponent().getClassName()));
        return intent[0];
    }

    /** Hands the finished screen's result back to host, as the framework does. */
    protected static void back(Activity host, Activity screen) {
        // REQUESTS supplies the intent the host sent, which receiveResult matches to the original
        // request.
        shadowOf(host).receiveResult(REQUESTS.get(screen), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    protected static void toast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
