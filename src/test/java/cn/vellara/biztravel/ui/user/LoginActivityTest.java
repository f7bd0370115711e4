/*
 * Drives the login screen under Robolectric and checks the signed-in state through the base
 * class's user() accessor, both for password login and for SMS-code login. Each test builds a
 * fresh activity with open(), fills fields with type, clicks, and then uses await until the
 * asynchronous server answer has arrived before asserting. The SMS test reads the issued code back
 * from TestServer by phone and code type, so the send request must reach the server before the
 * code field is filled.
 */
package cn.vellara.biztravel.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.vellara.biztravel.CnTest;
import cn.vellara.biztravel.R;

import com.vellara.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends CnTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist and respond
     * to clicks before the test touches them.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void passwordLoginStoresTheUserAndCloses() {
        LoginActivity activity = open();
        type(activity, R.id.edt_account, "13800000001");
        type(activity, R.id.edt_pwd, "123456");
        activity.findViewById(R.id.btn_login).performClick();
        // The screen finishing is the sign that login succeeded, so the stored user is only read
        // after that.
        await(activity::isFinishing);
        assertEquals("张伟", user().getCurrentUser().name);
        assertEquals("C1001", user().getCurrentUser().channelId);
        assertNotNull(user().getToken());
    }

    @Test
    public void passwordChecks() {
        LoginActivity activity = open();
        // With both fields empty the click must flag the account field locally, before any request
        // is made.
        activity.findViewById(R.id.btn_login).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.edt_account)).getError());
        type(activity, R.id.edt_account, "13800000001");
        type(activity, R.id.edt_pwd, "wrong-password");
        activity.findViewById(R.id.btn_login).performClick();
        // Only the server can reject the password, so the test waits for the toast instead of
        // asserting straight after the click.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(user().isLogin());
    }

    @Test
    public void smsLoginWithTheIssuedCode() {
        LoginActivity activity = open();
        // tips_code switches the screen to the SMS form, whose phone and code fields are used
        // below.
        activity.findViewById(R.id.tips_code).performClick();
        // Ten digits is one short, so the send-code button refuses it locally and the toast can be
        // checked at once.
        type(activity, R.id.edt_phone, "1380000000");
        activity.findViewById(R.id.btn_get_login_code).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_phone, "13800000002");
        activity.findViewById(R.id.btn_get_login_code).performClick();
        await(() -> TestServer.smsCode("13800000002", 1) != null);
        type(activity, R.id.edt_code, TestServer.smsCode("13800000002", 1));
        activity.findViewById(R.id.btn_login).performClick();
        // The wait ends only when the login flag is set and the stored user has a name, so the
        // phone check below reads a filled profile.
        await(() -> user().isLogin() && user().getCurrentUser().name != null);
        assertTrue(activity.isFinishing());
        assertEquals("13800000002", user().getCurrentUser().phone);
    }
}
