/*
 * Covers three user-centre screens opened from the drawer: the wallet balance and the layout of
 * the call popup, the emergency contact form, and the travel standards list with the detail of one
 * rule. Each test logs in first, then uses await to wait for server data before reading views.
 */
package cn.vellara.biztravel.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.vellara.biztravel.CnTest;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.ui.common.Call110Activity;
import cn.vellara.biztravel.ui.contact.EmergencyContactActivity;
import cn.vellara.biztravel.ui.mywallet.MyWalletActivity;
import cn.vellara.biztravel.ui.poormark.PoorMarkActivity;
import cn.vellara.biztravel.ui.poormark.PookMarkDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class UserCenterScreensTest extends CnTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theWalletShowsTheBalance() throws Exception {
        login("13800000001");
        MyWalletActivity wallet = drawer("/userCenter/myWallet");
        // The balance arrives asynchronously and is shown with two decimals, so the test polls for
        // the exact string 300.00.
        await(() -> text(wallet, R.id.total_assets).equals("300.00"));
        // A call popup shown after the wallet's own popup has the call layout.
        wallet.findViewById(R.id.open_avoid_close_alipay).performClick();
        // The wallet's own popup is dismissed through its cancel view before the call popup is
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cancel).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The call popup comes from a freshly set-up Call110Activity with CALL_PHONE granted; it
        // must show the 110 label and have no close_avoid_pay view.
        Robolectric.buildActivity(Call110Activity.class).setup().get().findViewById(R.id.btn_call).performClick();
        View call = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("呼叫 110", ((TextView) call.findViewById(R.id.setup_avoid_pay)).getText().toString());
        assertNull(call.findViewById(R.id.close_avoid_pay));
    }

    @Test
    public void setTheEmergencyContact() throws Exception {
        login("13800000001");
        EmergencyContactActivity contact = drawer("/userCenter/emergencyContacts");
        assertEquals("张敏", text(contact, R.id.name));
        // A seven-digit phone is refused and the screen stays open; a new name with an
        // eleven-digit phone then saves, finishes the screen and reaches the server.
        type(contact, R.id.phone, "1370000");
        contact.findViewById(R.id.save).performClick();
        assertTrue(!contact.isFinishing());
        type(contact, R.id.name, "张丽");
        type(contact, R.id.phone, "13700000010");
        contact.findViewById(R.id.save).performClick();
        await(contact::isFinishing);
        assertEquals("张丽", serverAccount("13800000001").getAsJsonObject("userInfo").get("emergencyname").getAsString());
    }

    @Test
    public void readTheStandardsAndARule() throws Exception {
        login("13800000001");
        PoorMarkActivity standards = drawer("/userCenter/poorMark");
        ViewPager pager = standards.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        RecyclerView scenes = standards.findViewById(R.id.listview_order);
        await(() -> scenes.getAdapter().getItemCount() > 0);
        // A RecyclerView has no view holders until it is measured and laid out, here in a 1080 by
        // 1920 box, so findViewHolderForAdapterPosition needs this.
        scenes.measure(0, 0);
        scenes.layout(0, 0, 1080, 1920);
        // Each scene row holds its own ListView of rules, and clicking the first rule opens the
        // detail screen.
        ListView rules = scenes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.listview);
        rules.performItemClick(null, 0, 0);
        PookMarkDetailsActivity detail = started();
        // The rule name is filled in after loading, so it is polled rather than read once.
        await(() -> !text(detail, R.id.poor_mark_name).isEmpty());
    }
}
