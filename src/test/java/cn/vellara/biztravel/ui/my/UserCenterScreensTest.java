package cn.vellara.biztravel.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.vellara.biztravel.CnTest;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.ui.contact.EmergencyContactActivity;
import cn.vellara.biztravel.ui.mywallet.MyWalletActivity;
import cn.vellara.biztravel.ui.poormark.PoorMarkActivity;
import cn.vellara.biztravel.ui.poormark.PookMarkDetailsActivity;

import org.junit.Test;

public class UserCenterScreensTest extends CnTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theWalletShowsTheBalance() throws Exception {
        login("13800000001");
        MyWalletActivity wallet = drawer("/userCenter/myWallet");
        await(() -> text(wallet, R.id.total_assets).equals("300.00"));
    }

    @Test
    public void setTheEmergencyContact() throws Exception {
        login("13800000001");
        EmergencyContactActivity contact = drawer("/userCenter/emergencyContacts");
        assertEquals("张敏", text(contact, R.id.name));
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
        scenes.measure(0, 0);
        scenes.layout(0, 0, 1080, 1920);
        ListView rules = scenes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.listview);
        rules.performItemClick(null, 0, 0);
        PookMarkDetailsActivity detail = started();
        await(() -> !text(detail, R.id.poor_mark_name).isEmpty());
    }
}
