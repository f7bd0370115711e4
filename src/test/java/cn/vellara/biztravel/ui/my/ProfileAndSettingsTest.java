/*
 * Tests the profile and settings screens opened from the drawer. MyInfor's save checks name, phone
 * and email in turn, and shows a toast for the first one that fails. Only a valid form finishes
 * the screen and updates the server account. The avatar's camera path is answered with a bitmap
 * result, and the server icon is polled until set. SettingActivity shows a picked home address and
 * keeps its raw JSON in preferences.
 */
package cn.vellara.biztravel.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import cn.vellara.biztravel.CnTest;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProfileAndSettingsTest extends CnTest {

    /**
     * Taps save and expects the given string resource as the latest toast, which leaves the screen
     * open with the bad value.
     */
    private static void saveExpecting(MyInfor activity, int message) {
        activity.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editMyInfoWithItsChecks() throws Exception {
        login("13800000002");
        MyInfor activity = drawer("/userCenter/userCenter");
        // The empty name is checked first; each later check runs only after the earlier fields are
        // valid, so each toast shows which check failed.
        type(activity, R.id.tv_name, "");
        saveExpecting(activity, R.string.please_input_name);
        type(activity, R.id.tv_name, "李娜娜");
        // A seven-digit phone fails the phone check, while the full eleven digits pass.
        type(activity, R.id.tv_phone, "1380000");
        saveExpecting(activity, R.string.please_input_phone);
        type(activity, R.id.tv_phone, "13800000002");
        type(activity, R.id.ed_email, "lina@");
        saveExpecting(activity, R.string.please_input_correct_email);
        type(activity, R.id.ed_email, "lina@xinghe.example");
        activity.findViewById(R.id.save).performClick();
        await(activity::isFinishing);
        assertEquals("李娜娜", serverAccount("13800000002").getAsJsonObject("userInfo").get("username").getAsString());
    }

    @Test
    public void uploadAnAvatarFromTheCamera() throws Exception {
        login("13800000001");
        // Camera permission is granted first, so the camera option leads to the capture intent
        // that is checked next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyInfor activity = drawer("/userCenter/userCenter");
        activity.popWindowFirstOnclick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The result carries the bitmap under the data extra, as ACTION_IMAGE_CAPTURE thumbnails
        // do; the upload is then polled until the server icon is no longer empty.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        await(() -> {
            return !serverAccount("13800000001").getAsJsonObject("userInfo").get("icon").getAsString().isEmpty();
        });
    }

    @Test
    public void setAHomeAddress() throws Exception {
        login("13800000001");
        SettingActivity activity = drawer("/userCenter/Setting");
        activity.findViewById(R.id.set_home_address_tv).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        String address = "{\"address\":\"人民广场\",\"cityName\":\"上海市\",\"latitude\":31.23,\"longitude\":121.47}";
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", address));
        assertEquals("人民广场", ((TextView) activity.findViewById(R.id.set_home_address_tv)).getText().toString());
        // The preference keeps the whole JSON string as received, while the field shows only its
        // address.
        assertEquals(address, new PreferenceHelper(activity).getStringKey(SettingActivity.Companion.getHOME_ADDRESS_KEY(), ""));
    }
}
