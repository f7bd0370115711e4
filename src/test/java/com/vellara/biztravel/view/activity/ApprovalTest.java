/*
 * Walks the approval screens that open from the home drawer: the sender's list and an approval's
 * history dialog, an approver passing with an opinion and rejecting, paging the waiting list by
 * pulling up and refreshing it by pulling down, and a company user's message tabs. approvals()
 * logs in, clicks drawer row 2, selects a tab and waits until that tab's fragment has rows.
 * detail() finds a row by approval id, clicks it and opens the started ApprovalDetailActivity once
 * its status text is filled. Gestures are built as three MotionEvents and dispatched to the list's
 * parent layout.
 */
package com.vellara.biztravel.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.vellara.biztravel.AppTest;
import com.vellara.biztravel.R;
import cn.vellara.biztravel.entity.ApprovalEntity;
import com.vellara.biztravel.view.adapter.ApprovalManagerAdapter;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class ApprovalTest extends AppTest {
    /** Opens approval management from the home's drawer and returns the list of the given tab. */
    private static RecyclerView approvals(String phone, int tab) throws Exception {
        // Every phone passed here logs in with the password 123456.
        login(phone, "123456");
        MainActivity home = open(MainActivity.class, null);
        ((RecyclerView) home.findViewById(R.id.mainDrawerRecyclerView)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // A one-element array lets the waitFor lambda store the intent it finds, since a local
        // variable cannot be reassigned inside a lambda.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next()) != null);
        ApprovalManagementActivity management = open(ApprovalManagementActivity.class, started[0]);
        ((TabLayout) management.findViewById(R.id.tablayout)).getTabAt(tab).select();
        // Idling lets the tab selection create and attach its fragment before the fragment's view
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // The fragment is taken by the tab index, so the fragment list must be in tab order;
            // the lookup repeats on every poll because the adapter and its rows may only appear
            // after loading.
            list[0] = (RecyclerView) management.getSupportFragmentManager().getFragments().get(tab).requireView()
                    .findViewById(R.id.refreshRecyclerView);
            return list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    private static ApprovalDetailActivity detail(RecyclerView list, String id) throws Exception {
        ApprovalManagerAdapter adapter = (ApprovalManagerAdapter) list.getAdapter();
        // Every row whose id matches is clicked after scrolling to it and idling, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).id.equals(id)) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = next()) != null);
        ApprovalDetailActivity detail = open(ApprovalDetailActivity.class, started[0]);
        // The detail screen counts as ready only once the status text is non-empty.
        waitFor(() -> detail.findViewById(R.id.tvApprovalDetailStatus) != null
                && ((TextView) detail.findViewById(R.id.tvApprovalDetailStatus)).length() > 0);
        return detail;
    }

    @Test
    public void theSenderSeesTheListAndAnApprovalsHistory() throws Exception {
        RecyclerView sent = approvals("13800000001", 1);
        assertTrue(sent.getAdapter().getItemCount() >= 2);
        ApprovalDetailActivity detail = detail(sent, "5000");
        // Clicking the status area opens a dialog whose history list must hold two entries for
        // approval 5000.
        detail.findViewById(R.id.cFlApprovalDetailStatus).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        RecyclerView history = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        assertEquals(2, history.getAdapter().getItemCount());
    }

    @Test
    public void theApproverPassesWithAnOpinionAndRejects() throws Exception {
        RecyclerView waiting = approvals("13800000002", 0);
        assertTrue(waiting.getAdapter().getItemCount() >= 2);
        ApprovalDetailActivity detail = detail(waiting, "5001");
        // The first agree is clicked with no opinion and must only prompt for one; after the
        // opinion is typed, the same button passes the approval and finishes the screen.
        detail.findViewById(R.id.tvApprovalDetailAgree).performClick();
        toast(detail.getString(R.string.please_input_approval_opinion));
        type(detail, R.id.etApprovalDetailOpinion, "同意出行");
        detail.findViewById(R.id.tvApprovalDetailAgree).performClick();
        toast("审批已通过");
        assertTrue(detail.isFinishing());
        // The waiting list from before is reused, and 5002 is found in it again by id.
        ApprovalDetailActivity second = detail(waiting, "5002");
        type(second, R.id.etApprovalDetailOpinion, "超出预算");
        second.findViewById(R.id.tvApprovalDetailRefuse).performClick();
        toast("审批已拒绝");
        assertTrue(second.isFinishing());
        // Idling lets the list take in the rejection before the status name of row 5002 is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (ApprovalEntity.Approval row : ((ApprovalManagerAdapter) waiting.getAdapter()).getData()) {
            if (row.id.equals("5002")) assertEquals("已拒绝", row.statusName);
        }
    }

    /** Pulls the list's refresh layout up by 400 pixels and lets go. */
    private static void pullUp(RecyclerView list) {
        pull(list, new float[] {500, 300, 100});
    }

    /**
     * Sends down, move and up at x 100 with the three given y values to the list's parent. Falling
     * values such as 500, 300, 100 pull up, and rising values pull down.
     */
    private static void pull(RecyclerView list, float[] ys) {
        ViewGroup refresh = (ViewGroup) list.getParent();
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // All three events share one down time and have event times 0, 50 and 100 ms after it;
            // each is recycled once dispatched.
            MotionEvent event = MotionEvent.obtain(now, now + i * 50, actions[i], 100, ys[i], 0);
            refresh.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN-w400dp-h2450dp") // tall enough for all eleven rows, the end footer just below
    public void pullingUpAtTheEndLoadsTheNextPageUntilTheTotal() throws Exception {
        RecyclerView waiting = approvals("13800000001", 0);
        ApprovalManagerAdapter adapter = (ApprovalManagerAdapter) waiting.getAdapter();
        // The first page holds ten rows and no footer yet.
        assertEquals(10, adapter.getData().size());
        assertEquals(0, adapter.getFooterLayoutCount());
        // Scrolling far past the end leaves the list at its bottom, as canScrollVertically(1)
        // confirms, so the following pull is read at the end of the list.
        waiting.scrollBy(0, 100000);
        assertFalse(waiting.canScrollVertically(1));
        pullUp(waiting);
        // The second pull-up adds one row, 5003 at index 10, for eleven in all, and a footer
        // appears.
        waitFor(() -> adapter.getData().size() == 11);
        assertEquals("5003", adapter.getData().get(10).id);
        assertEquals(1, adapter.getFooterLayoutCount());
        pullUp(waiting);
        // A further pull-up must add nothing: after a fixed wait and idling, the count stays at
        // eleven.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, adapter.getData().size());
        // Pulling down at the top refreshes to the first page again.
        waiting.scrollBy(0, -100000);
        pull(waiting, new float[] {100, 300, 500});
        // The refresh goes back to the first page, so the data and the laid-out children both
        // return to ten and the footer is removed.
        waitFor(() -> adapter.getData().size() == 10 && waiting.getChildCount() == 10);
        assertEquals(0, adapter.getFooterLayoutCount());
    }

    @Test
    public void aCompanyUserHasOrderAndApprovalMessageTabs() throws Exception {
        login("13800000001", "123456");
        MessageActivity messages = open(MessageActivity.class, null);
        TabLayout tabs = messages.findViewById(R.id.tablayout);
        // A company user's message screen has two tabs; the second tab's title is checked, and the
        // tab bar must be visible.
        assertEquals(2, tabs.getTabCount());
        assertEquals("审批", tabs.getTabAt(1).getText().toString());
        assertFalse(tabs.getVisibility() != android.view.View.VISIBLE);
    }
}
