/*
 * Runs two list flows against the test server. An approver opens approval 5001 from
 * ApprovalListActivity and passes it with an opinion. A user opens message 801 from
 * MessageActivity, which opens its order and marks the message read on the server. firstList and
 * position find rows by content rather than by index, so the server's list order does not matter.
 */
package cn.vellara.biztravel.ui.approval;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.vellara.biztravel.CnTest;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.entity.ApprovalEntity;
import cn.vellara.biztravel.entity.MessageEntity;
import cn.vellara.biztravel.ui.home.servicing.ServicingActivity;
import cn.vellara.biztravel.ui.message.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ApprovalsAndMessagesTest extends CnTest {

    /** The list of the activity's first page, once it has rows. */
    private static ListView firstList(FragmentActivity activity) {
        // Only the activity's first fragment is used, and its view must contain a listview.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = page.requireView().findViewById(R.id.listview);
        // Rows arrive from the server asynchronously, so the list is returned only once its
        // adapter exists and holds at least one row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static int position(ListView list, java.util.function.Predicate<Object> row) {
        // Returns the first position whose item passes the predicate. The predicates cast the
        // item, so the list must hold the expected entity type.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (row.test(list.getAdapter().getItem(i))) return i;
        throw new AssertionError("no such row");
    }

    @Test
    public void passAnApprovalWithAnOpinion() {
        login("13800000002");
        ApprovalListActivity approvals = Robolectric.buildActivity(ApprovalListActivity.class).setup().get();
        ListView list = firstList(approvals);
        list.performItemClick(null, position(list, a -> "5001".equals(((ApprovalEntity.Approval) a).id)), 0);
        ApprovalDetailsActivity detail = started();
        await(() -> !detail.<android.widget.TextView>findViewById(R.id.wait_approval).getText().toString().isEmpty());
        detail.findViewById(R.id.agree).performClick();
        // Agreeing without an opinion must be refused with the please-input-opinion toast, and the
        // screen stays open.
        assertEquals(detail.getString(R.string.please_input_approval_opinion), ShadowToast.getTextOfLatestToast());
        type(detail, R.id.approval_opinion, "同意用车");
        detail.findViewById(R.id.agree).performClick();
        await(detail::isFinishing);
        // The approval's status on the server shows the decision was sent, not just that the
        // screen closed.
        assertEquals("completed", onServer("approvals", "id", "5001").get("status").getAsString());
    }

    @Test
    public void readAMessageAndOpenItsOrder() {
        login("13800000001");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = firstList(messages);
        // Clears earlier started activities, so the next started intent is the one from the
        // message click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.performItemClick(null, position(list, m -> ((MessageEntity.Message) m).mid == 801), 0);
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServicingActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(9001L, order.getLongExtra("orderId", 0));
        // The account's first message on the server must reach status 1 after the message is
        // opened.
        await(() -> serverAccount("13800000001").getAsJsonArray("messages").get(0).getAsJsonObject().get("status").getAsInt() == 1);
    }
}
