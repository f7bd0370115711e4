package cn.vellara.biztravel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellara.biztravel.AppTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import cn.vellara.biztravel.common.UserCenter;

/** Drives the earlier version's screens as the program starts them, logged in through its UserCenter. */
public abstract class CnTest extends AppTest {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    private static final java.util.Map<Activity, Intent> REQUESTS = new java.util.HashMap<>();

    @Before
    public void storage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
    }

    /** Stops the screens' polling timers. */
    @After
    public void close() {
        for (ActivityController<?> c : OPEN) {
            c.pause().stop().destroy();
        }
        OPEN.clear();
        REQUESTS.clear();
    }

    protected static void cnLogin(String phone) throws InterruptedException {
        UserCenter users = UserCenter.getInstance(app());
        users.Login(phone, "123456", null);
        waitFor(() -> users.isLogin() && phone.equals(users.getCurrentUser().phone));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** The screen host started (for a result or not), created with its intent. */
    protected static <T extends Activity> T opened(Activity host, Class<T> screen) throws InterruptedException {
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (r[0] = shadowOf(host).getNextStartedActivityForResult()) != null);
        assertEquals(screen.getName(), r[0].intent.getComponent().getClassName());
        T opened = start(screen, r[0].intent);
        REQUESTS.put(opened, r[0].intent);
        return opened;
    }

    /** Hands the finished screen's result back to host, as the framework does. */
    protected static void back(Activity host, Activity screen) {
        shadowOf(host).receiveResult(REQUESTS.get(screen), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The first view under root showing text. */
    protected static View text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
