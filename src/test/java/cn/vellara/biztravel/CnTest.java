package cn.vellara.biztravel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import cn.vellara.biztravel.common.UserCenter;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vellara.biztravel.AppTest;
import com.vellara.library.user.UserInstance;
import com.vellara.stubserver.TestServer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        UserInstance.INSTANCE.logout(RuntimeEnvironment.getApplication());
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

    /** Logs in by password on the program's login screen and waits for the earlier screens' user info. */
    protected static void login(String phone) {
        try {
            AppTest.login(phone, "123456");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        await(() -> user().isLogin() && user().getCurrentUser().name != null);
    }

    /** Starts the screen of one of the home drawer's ARouter paths. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T drawer(String path) {
        Postcard card = ARouter.getInstance().build(path);
        LogisticsCenter.completion(card);
        return Robolectric.buildActivity((Class<T>) card.getDestination()).setup().get();
    }

    /** Builds the activity that was last asked to start, with its intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The stand-in server's record whose key has a value, to see what the app sent it. */
    protected static JsonObject onServer(String list, String key, String value) {
        try {
            Object server = System.getProperties().get("biztravel.server.instance");
            Field storeField = server.getClass().getDeclaredField("store");
            storeField.setAccessible(true);
            Object store = storeField.get(server);
            Field records = store.getClass().getDeclaredField(list);
            records.setAccessible(true);
            // The server's own Gson is another class loader's: its records are read as text, under the
            // lock its requests hold.
            String text;
            synchronized (store) {
                text = records.get(store).toString();
            }
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static JsonObject serverAccount(String phone) {
        return onServer("accounts", "phone", phone);
    }
}
