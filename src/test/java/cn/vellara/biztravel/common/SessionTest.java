/*
 * Checks two session failures against the test server. A login with an SMS code other than the one
 * the server issued is refused with the server's message and leaves nobody logged in. A request
 * carrying a token the server does not know logs the user out, and its response callback never
 * runs. Both tests record the outcome in the shared failure field and wait on it with await.
 */
package cn.vellara.biztravel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.vellara.biztravel.CnTest;
import cn.vellara.biztravel.entity.SceneEntity;
import cn.vellara.biztravel.entity.User;
import cn.vellara.biztravel.utils.http.EntityCallback;
import cn.vellara.biztravel.utils.http.HttpRequest;
import cn.vellara.biztravel.utils.http.StringCallback;

import com.vellara.stubserver.TestServer;

import org.junit.Test;

import okhttp3.Call;
import okhttp3.Response;

/** The earlier version's session against the stand-in server: a wrong SMS code, an unknown token. */
public class SessionTest extends CnTest {
    /**
     * Null until a callback writes it. Each test either waits for it to be set or asserts that it
     * stayed null.
     */
    private String failure;

    @Test
    public void aWrongSmsCodeIsRefused() {
        // The SMS callbacks are empty because only the server side matters. The issued code is
        // read back from TestServer afterwards.
        user().sendSms(1, "13800000001", new StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onStringResponse(Call call, String response, Response originalReponse) {
            }
        });
        await(() -> TestServer.smsCode("13800000001", 1) != null);
        // Picks whichever of two codes differs from the issued one, so the login is wrong even if
        // the server issued 000000 (then 111111 is sent).
        String wrong = TestServer.smsCode("13800000001", 1).equals("000000") ? "111111" : "000000";
        user().smsLogin("13800000001", wrong, new UserCenter.onLoginResponseListener() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                failure = errMsg;
            }
        });
        await(() -> failure != null);
        assertEquals("验证码错误", failure);
        // A refused login must leave no logged-in user behind.
        assertFalse(user().isLogin());
    }

    @Test
    public void aTokenTheServerDoesNotKnowLogsTheUserOut() {
        login("13800000002");
        // Overwrites the token on the current user object, so the next request sends a value the
        // server rejects.
        user().getCurrentUser().token = "unknown";
        HttpRequest.post(Urls.SceneListUrl).build(org.robolectric.RuntimeEnvironment.getApplication()).enqueue(new EntityCallback<SceneEntity.SceneList>() {
            @Override
            public void onEntityResponse(Call call, SceneEntity.SceneList entity, Response response) {
                failure = "answered";
            }
        });
        await(() -> !user().isLogin());
        // Failure stays null only if the entity callback never ran, i.e. the unknown token ended
        // in a logout, not a delivered response.
        assertNull(failure);
    }
}
