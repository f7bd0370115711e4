/*
 * Opens a test-server page in CommonWebViewActivity and calls the JavaScript interface registered
 * as HCJSBridge directly, as the page's script would. gettoken must answer through
 * callbackFromNative with the same callback id and the user's token. set_title must change the
 * activity's title view. Once the web view has moved to another host, a gettoken answer must no
 * longer contain the token.
 */
package cn.vellara.biztravel.jsfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.vellara.biztravel.CnTest;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.ui.base.CommonWebViewActivity;

import com.vellara.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HCJSBridgeTest extends CnTest {

    @Test
    public void theBridgeAnswersTheTokenAndSetsTheTitle() {
        login("13800000001");
        String page = TestServer.url() + "/rideapp/index.html";
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent().putExtra(CommonWebViewActivity.PARAM_URL, page)).setup().get();
        // The web view is the view of the fragment in webview_fragment. Its shadow records the
        // loaded URL, the registered interfaces and the last evaluated script.
        WebView web = (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.webview_fragment).getView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        HCJSBridge bridge = (HCJSBridge) shadowOf(web).getJavascriptInterface("HCJSBridge");

        bridge.postMessage("{\"action\":\"gettoken\",\"param\":{},\"callbackid\":\"7\"}");
        // The answer is evaluated asynchronously, so the test waits until some script has been
        // evaluated.
        await(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("callbackFromNative(") && js.contains("\"callbackid\":\"7\"")
                && js.contains(user().getToken()));

        // set_title takes no callback id, and the title is checked at once, without a wait.
        bridge.postMessage("{\"action\":\"set_title\",\"param\":{\"title\":\"行程\"}}");
        assertEquals("行程", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Only the URL the view reports changes here; the bridge is the same object as before.
        web.loadUrl("https://elsewhere.example/rideapp/index.html");
        bridge.postMessage("{\"action\":\"gettoken\",\"param\":{},\"callbackid\":\"8\"}");
        // Waits for callback id 8 rather than for any script, so the earlier answer for id 7 is
        // not read by mistake.
        await(() -> shadowOf(web).getLastEvaluatedJavascript().contains("\"callbackid\":\"8\""));
        assertFalse(shadowOf(web).getLastEvaluatedJavascript().contains(user().getToken()));
    }
}
