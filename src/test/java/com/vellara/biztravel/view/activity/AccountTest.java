/*
 * Drives the account flows of LoginActivity and RegisteredAndResetPwdActivity under Robolectric:
 * password and SMS login, input checks, registration, password reset, the privacy dialog, the
 * language switch and the H5 home's bridge. Most tests start from loginScreen, which accepts the
 * privacy dialog and clicks the check box, and then type into fields, click buttons and check the
 * expected toast or the intent that is started. The form helper opens the registration or reset
 * form in a given mode and fills the phone and the SMS code taken from TestServer, leaving the
 * passwords to the caller. Session state is checked in two places, UserInstance and the "userInfo"
 * preferences, and the two must hold the same token.
 */
package com.vellara.biztravel.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.vellara.biztravel.AppTest;
import com.vellara.biztravel.R;
import com.vellara.biztravel.view.activity.webview.IframeActivityObject;
import com.vellara.biztravel.view.activity.webview.WebViewActivity;
import com.vellara.library.config.Contans;
import com.vellara.library.user.UserInstance;
import com.vellara.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {
    /**
     * The token and languageType assertions below read this preferences name in private mode, so
     * it has to match the file the app writes to.
     */
    private static SharedPreferences userInfo() {
        return app().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * The dialog is fetched right after open, so it must already be showing by then; but_ok
     * accepts it, while decliningThePrivacyDialogLeaves covers but_return on the same dialog.
     */
    private static LoginActivity loginScreen() {
        LoginActivity login = open(LoginActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
        login.findViewById(R.id.check_box).performClick();
        return login;
    }

    @Test
    public void aPasswordLoginOpensTheH5HomeWithTheSessionSaved() throws Exception {
        // The intent returned by login must target WebViewActivity and carry the H5 main URL under
        // "WEB_URL" inside its "bundle" extra.
        Intent home = login("13800000001", "123456");
        assertEquals(WebViewActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Contans.Companion.getH5_MAIN_URL(), home.getBundleExtra("bundle").getString("WEB_URL"));
        assertTrue(UserInstance.INSTANCE.isLogin());
        // Comparing the in-memory token with the stored one checks that the session was saved to
        // preferences and not only held in UserInstance.
        assertEquals(UserInstance.INSTANCE.getToken(), userInfo().getString("token", ""));
    }

    @Test
    public void badInputIsCaughtAndAWrongPasswordRefused() throws Exception {
        LoginActivity login = loginScreen();
        // Each click leaves exactly one problem to report, so the three toasts cover the account
        // format, the missing password and the refused login, in that order.
        type(login, R.id.edt_account, "");
        login.findViewById(R.id.btn_login).performClick();
        toast("手机号格式不正确");
        type(login, R.id.edt_account, "13800000001");
        login.findViewById(R.id.btn_login).performClick();
        toast(login.getString(R.string.login_input_pwd_hint));
        type(login, R.id.input_pwd, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        toast("账号或密码错误");
        // A refused login must not have started any screen.
        assertNull(next());
        // The account field also takes the company account id.
        type(login, R.id.edt_account, "10001");
        // With the right password, the account id 10001 reaches the H5 home just as a phone number
        // does.
        type(login, R.id.input_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertOpens(WebViewActivity.class);
    }

    @Test
    public void anSmsCodeLogsIn() throws Exception {
        LoginActivity login = loginScreen();
        // Switches the screen to the code login that the rest of this test uses.
        login.findViewById(R.id.tips_code).performClick();
        type(login, R.id.edt_account, "13800000002");
        login.findViewById(R.id.btn_get_login_code).performClick();
        toast("验证码发送成功");
        // A wrong code is tried first to see the refusal; the working code is then taken from
        // TestServer for this phone with type 1.
        type(login, R.id.input_code, "000000");
        login.findViewById(R.id.btn_login).performClick();
        toast("账号或验证码错误");
        type(login, R.id.input_code, TestServer.smsCode("13800000002", 1));
        login.findViewById(R.id.btn_login).performClick();
        assertOpens(WebViewActivity.class);
    }

    /**
     * Opens the form directly with the mode in a "bundle" extra, requests a code, waits for the
     * success toast and types the code from TestServer. This file pairs type 2 with "registered"
     * and type 3 with "forgetPwd".
     */
    private static RegisteredAndResetPwdActivity form(String mode, String phone, int smsType) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("registeredAndForgetPwd", mode);
        bundle.putBoolean("val", true);
        RegisteredAndResetPwdActivity form = open(RegisteredAndResetPwdActivity.class, new Intent().putExtra("bundle", bundle));
        type(form, R.id.edt_phone, phone);
        form.findViewById(R.id.btn_get_code).performClick();
        toast("验证码发送成功");
        type(form, R.id.edt_code, TestServer.smsCode(phone, smsType));
        return form;
    }

    @Test
    public void aNewAccountRegistersAndLogsIn() throws Exception {
        RegisteredAndResetPwdActivity form = form("registered", "13911112222", 2);
        type(form, R.id.edt_pwd, "abc123");
        form.findViewById(R.id.btn_ok).performClick();
        // The form finishing is the sign that the registration went through; only then is the new
        // password tried on the login screen.
        waitFor(form::isFinishing);
        assertEquals(WebViewActivity.class.getName(), login("13911112222", "abc123").getComponent().getClassName());
    }

    @Test
    public void aResetPasswordLogsIn() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        // The forget-password intent is checked only for its mode; the form is then opened afresh
        // through form() with that same mode.
        Intent forget = next();
        assertEquals("forgetPwd", forget.getBundleExtra("bundle").getString("registeredAndForgetPwd"));
        RegisteredAndResetPwdActivity form = form("forgetPwd", "13900000003", 3);
        type(form, R.id.edt_pwd, "newpass");
        // The repeat field differs by one letter, so btn_ok must answer with the mismatch toast
        // and leave the form open.
        type(form, R.id.edt_re_pwd, "newpas");
        form.findViewById(R.id.btn_ok).performClick();
        toast(form.getString(R.string.two_input_different));
        type(form, R.id.edt_re_pwd, "newpass");
        form.findViewById(R.id.btn_ok).performClick();
        waitFor(form::isFinishing);
        assertEquals(WebViewActivity.class.getName(), login("13900000003", "newpass").getComponent().getClassName());
    }

    @Test
    public void decliningThePrivacyDialogLeaves() {
        LoginActivity login = open(LoginActivity.class, null);
        // but_return declines the privacy dialog, and the login screen must then be finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.but_return).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void theLanguageButtonSwitchesToEnglish() throws Exception {
        LoginActivity login = loginScreen();
        // The click must store "en" as languageType and start LoginActivity again; a freshly
        // opened screen then labels the button for switching back.
        login.findViewById(R.id.language).performClick();
        assertEquals("en", userInfo().getString("languageType", null));
        assertOpens(LoginActivity.class);
        LoginActivity english = open(LoginActivity.class, null);
        assertEquals("中文", ((android.widget.Button) english.findViewById(R.id.language)).getText().toString());
    }

    @Test
    public void theH5HomeGetsTheTokenAndLocation() throws Exception {
        WebViewActivity web = open(WebViewActivity.class, login("13800000001", "123456"));
        WebView view = web.findViewById(R.id.ifwebView);
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(Contans.Companion.getH5_MAIN_URL(), url);
        // The page-finished callback is invoked directly on the shadow's client. Running the main
        // looper one task at a time and noting the last loaded URL after each step keeps every
        // intermediate script URL, which a single read at the end would lose.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        StringBuilder calls = new StringBuilder();
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            calls.append(shadowOf(view).getLastLoadedUrl()).append('\n');
        }
        assertTrue(calls.toString().contains("android('" + UserInstance.INSTANCE.getToken() + "')"));
        // The bridge registered as "myObj" is called directly in the page's place; the reply is
        // expected as a getAppLatLngCallback script whose JSON starts with latitude.
        IframeActivityObject page = (IframeActivityObject) shadowOf(view).getJavascriptInterface("myObj");
        page.H5getLocation();
        waitFor(() -> shadowOf(view).getLastLoadedUrl().contains("getAppLatLngCallback('{\"latitude\""));
    }
}
