/*
 * Checks how the user centre stores the user and how it reacts to the server and to push messages.
 * push sends a fake JPush receive broadcast to the app's own package, so each test can feed the
 * receiver the register, message or opened kind. Results are then polled through preferences, the
 * test server's account record, the login state or the next started activity.
 */
package cn.vellara.biztravel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import cn.vellara.biztravel.CnTest;
import cn.vellara.biztravel.utils.PreferenceHelper;
import cn.vellara.biztravel.utils.push.PushReceiver;

import cn.jpush.android.api.JPushInterface;
import com.vellara.biztravel.view.activity.MainActivity;

import java.lang.reflect.Field;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;

public class UserCenterTest extends CnTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setPackage limits the broadcast to this app's receivers. A null value or extra is put as a
     * null extra.
     */
    private void push(String kind, String value, String extra) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_KIND, kind).putExtra(JPushInterface.EXTRA_VALUE, value)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
    }

    @Test
    public void theUserIsStoredAndReadBack() throws Exception {
        login("13800000001");
        // After login the stored user_info text must already contain the cost centre's name.
        assertTrue(new PreferenceHelper(app).getStringKey("user_info", "").contains("市场部成本中心"));
        // Clears the static instance field by reflection. The name and department asserted next
        // are then read through a user centre other than the cached one that logged in.
        Field instance = UserCenter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals("张伟", user().getCurrentUser().name);
        assertEquals("D01", user().getCurrentUser().departmentId);
    }

    @Test
    public void anEndedTokenLogsTheUserOut() throws Exception {
        login("13800000001");
        // Ends the session on the server with a separate OkHttpClient, so the app is not told.
        // updateUserInfo(null) then has to find out that the token has ended.
        String body = "{\"token\":\"" + user().getToken() + "\"}";
        new OkHttpClient().newCall(new Request.Builder().url(Urls.LogoutUrl)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
        user().updateUserInfo(null);
        await(() -> !user().isLogin());
        // An empty user_info shows the logout also cleared the stored user, not only the in-memory
        // state.
        assertEquals("", new PreferenceHelper(app).getStringKey("user_info", ""));
    }

    @Test
    public void aPushTokenIsSavedAndUploaded() throws Exception {
        login("13800000002");
        push(JPushInterface.KIND_REGISTER, "push-token-1", null);
        // The register kind carries the push token. The first wait checks it was saved locally;
        // the second checks it reached the server's account record.
        await(() -> "push-token-1".equals(new PreferenceHelper(app).getStringKey(PushReceiver.PUSHID_SAVE_KEY, "")));
        await(() -> {
            return serverAccount("13800000002").has("pushtoken")
                    && "push-token-1".equals(serverAccount("13800000002").get("pushtoken").getAsString());
        });
    }

    @Test
    public void aKickoutForAnotherUserEndsTheSession() {
        login("13800000001");
        // A kickout naming uid 10001 must leave the session in place. One naming uid 20002 must
        // then end it.
        push(JPushInterface.KIND_MESSAGE, "m1", "{\"command\":\"kickout\",\"data\":{\"uid\":10001}}");
        await(() -> true);
        assertTrue(user().isLogin());
        push(JPushInterface.KIND_MESSAGE, "m2", "{\"command\":\"kickout\",\"data\":{\"uid\":20002}}");
        await(() -> !user().isLogin());
    }

    @Test
    public void openingANotificationOpensTheHome() {
        // Needs no login. Opening a notification must start MainActivity, with the push extra
        // passed on unchanged under EXTRAS_KEY.
        push(JPushInterface.KIND_OPENED, null, "{\"orderId\":1}");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"orderId\":1}", started.getStringExtra(PushReceiver.EXTRAS_KEY));
    }
}
