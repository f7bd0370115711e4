/*
 * Registers a new account and resets an existing password, then logs in directly with the new
 * password to show that the server accepted it. Both tests share submit, which asks for an SMS
 * code, reads it back from TestServer by phone and code type (2 for register, 3 for reset), puts
 * the same password into every listed field, and waits for the screen to finish.
 */
package cn.vellara.biztravel.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.vellara.biztravel.CnTest;
import cn.vellara.biztravel.R;

import com.vellara.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterAndResetTest extends CnTest {

    /** Fills phone, the code the server issued for type, and the password fields, then submits. */
    private static void submit(Activity activity, String phone, int type, int submit, int... passwords) {
        type(activity, R.id.edt_phone, phone);
        activity.findViewById(R.id.btn_get_code).performClick();
        await(() -> TestServer.smsCode(phone, type) != null);
        type(activity, R.id.edt_code, TestServer.smsCode(phone, type));
        // Reset has a password field and a repeat field; giving both the same value satisfies any
        // match check.
        for (int id : passwords) type(activity, id, "654321");
        activity.findViewById(submit).performClick();
        // Callers may assume the server step is done once this returns, because the screen
        // finishes only after it.
        await(activity::isFinishing);
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // An empty form must leave the screen open; this runs before submit fills anything.
        activity.findViewById(R.id.btn_reg).performClick();
        assertFalse(activity.isFinishing());
        submit(activity, "13500000077", 2, R.id.btn_reg, R.id.edt_pwd);
        // Login is called straight on the user store with a null third argument; isLogin turning
        // true proves the new password works.
        user().Login("13500000077", "654321", null);
        await(() -> user().isLogin());
    }

    @Test
    public void resetPasswordThenLogInWithIt() {
        ResetPwdActivity activity = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        submit(activity, "13900000003", 3, R.id.btn_ok, R.id.edt_pwd, R.id.edt_re_pwd);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        user().Login("13900000003", "654321", null);
        await(() -> user().isLogin() && user().getCurrentUser().name != null);
        // The reset account is expected to come back flagged as an individual user.
        assertTrue(user().getCurrentUser().isIndividual);
    }
}
