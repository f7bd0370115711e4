package cn.vellara.biztravel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.vellara.biztravel.common.UserCenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vellara.stubserver.TestServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Base of the earlier version's tests: the program's application against the stand-in server,
 * each test starting logged out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public abstract class CnTest {
    static {
        TestServer.url();
    }

    @Before
    public void loggedOut() throws Exception {
        Field instance = UserCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        user().tokenExpired();
    }

    protected static UserCenter user() {
        return UserCenter.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Logs in through UserCenter's password login and waits for the user info. */
    protected static void login(String phone) {
        user().Login(phone, "123456", null);
        await(() -> user().isLogin() && user().getCurrentUser().name != null);
    }

    /** The stand-in server's account of a phone, to see what the app sent it. */
    protected static JsonObject serverAccount(String phone) throws Exception {
        Object server = System.getProperties().get("biztravel.server.instance");
        Field storeField = server.getClass().getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        Field accounts = store.getClass().getDeclaredField("accounts");
        accounts.setAccessible(true);
        for (JsonElement e : (Iterable<JsonElement>) accounts.get(store)) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) return e.getAsJsonObject();
        }
        return null;
    }
}
