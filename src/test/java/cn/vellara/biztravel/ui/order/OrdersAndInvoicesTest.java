/*
 * Tests the order list, order details, payment and invoicing. list finds a page's order or invoice
 * list fragment, looking one level into child fragments, and waits until its ListView has rows.
 * detail scans the all-orders list for an order id and opens that order. The tests cancel one
 * unpaid order and pay another, checking the server account, then issue an invoice after three
 * required-field checks and find it in the invoice history.
 */
package cn.vellara.biztravel.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.vellara.biztravel.CnTest;
import cn.vellara.biztravel.R;
import cn.vellara.biztravel.entity.OrderEntity;
import cn.vellara.biztravel.ui.invoice.InvoiceDetailActivity;
import cn.vellara.biztravel.ui.invoice.InvoiceHistoryActivity;
import cn.vellara.biztravel.ui.invoice.InvoiceSubmitActivity;
import cn.vellara.biztravel.ui.invoice.NewInvoiceActivity;

import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrdersAndInvoicesTest extends CnTest {

    private static ListView list(Activity activity, int page, int id) {
        // Flattens each top-level fragment with its direct children, keeps only order and invoice
        // list fragments, and skips page of them, so page 1 takes the second match; get throws if
        // there are too few.
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> Stream.concat(Stream.of(f), f.getChildFragmentManager().getFragments().stream()))
                .filter(f -> f instanceof SubOrderListFragment || f instanceof SubInvoiceListFragment).skip(page).findFirst().get();
        ListView list = fragment.requireView().findViewById(id);
        // Returns only once the adapter exists with at least one row, so callers can index rows
        // straight away.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listOrdersByTypeAndOpenAFinishedOne() {
        login("13800000001");
        OrderListActivity orders = drawer("/order/AllOrder");
        ListView all = list(orders, 0, R.id.listview_order);
        // Page 0 lists every order, while page 1 must hold only orderType 1 rows, and each
        // non-null row is checked.
        assertTrue(all.getAdapter().getCount() >= 4);
        ListView rides = list(orders, 1, R.id.listview_order);
        for (int i = 0; i < rides.getAdapter().getCount(); i++) {
            Object row = rides.getAdapter().getItem(i);
            if (row != null) assertEquals(1, ((OrderEntity.Order) row).orderType);
        }
        // Scans from row 0 to find the index of order 9001, which is then clicked to open its
        // details.
        int finished = 0;
        while (((OrderEntity.Order) all.getAdapter().getItem(finished)).orderId != 9001L) finished++;
        all.performItemClick(null, finished, 0);
        OrderDetailsActivity detail = started();
        // This finished order shows 支付完成, and its number label is the order_no string followed by
        // the id.
        await(() -> text(detail, R.id.wait_pay).equals("支付完成"));
        assertEquals(detail.getString(R.string.order_no) + "9001", text(detail, R.id.order_no));
    }

    /** Opens an order's detail from the list of all orders. */
    private static OrderDetailsActivity detail(long orderId) {
        // Opens the all-orders page from the drawer on each call, so it works right after login.
        ListView all = list(drawer("/order/AllOrder"), 0, R.id.listview_order);
        int row = 0;
        while (((OrderEntity.Order) all.getAdapter().getItem(row)).orderId != orderId) row++;
        all.performItemClick(null, row, 0);
        return started();
    }

    @Test
    public void cancelABookedTransfer() {
        login("13800000001");
        OrderDetailsActivity detail = detail(9004L);
        await(() -> text(detail, R.id.wait_pay).equals("待支付"));
        detail.findViewById(R.id.cancel_order).performClick();
        // tv_confirm accepts the cancel dialog; the server then stores a cancel reason made of the
        // order id followed by the manual-cancel text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        await(() -> text(detail, R.id.wait_pay).equals("已取消"));
        assertEquals("9004用户手动取消", onServer("orders", "orderId", "9004").get("cancelReason").getAsString());
    }

    @Test
    public void payAnUnpaidTransferFromTheWallet() {
        login("13800000001");
        // The balance is read before paying so the drop can be checked: paying order 9005 takes
        // 221.6, for example 300.00 down to 78.40, within 0.001.
        double balance = serverAccount("13800000001").get("wallet").getAsDouble();
        OrderDetailsActivity detail = detail(9005L);
        await(() -> text(detail, R.id.wait_pay).equals("待支付"));
        detail.findViewById(R.id.once_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        await(() -> text(pay, R.id.tv_my_wallet).contains("300.00"));
        // The wallet is picked as the payment method before paying.
        pay.findViewById(R.id.layout_payment_wallet).performClick();
        pay.findViewById(R.id.btn_payment).performClick();
        // Any status other than 待支付 counts as paid here; the exact amount is checked on the server
        // instead.
        await(() -> !text(detail, R.id.wait_pay).equals("待支付"));
        assertEquals(balance - 221.6, serverAccount("13800000001").get("wallet").getAsDouble(), 0.001);
    }

    @Test
    public void issueAnInvoiceWithItsChecksAndSeeIt() {
        login("13800000001");
        OrderListActivity orders = drawer("/order/AllOrder");
        orders.findViewById(R.id.btn_invoice).performClick();
        OrderListInvoiceActivity choose = started();
        // Waits for the invoiceable rows to load before check-all is tapped.
        list(choose, 0, R.id.listview);
        choose.findViewById(R.id.cbx_checkall).performClick();
        await(() -> !choose.getSelectOrderIdList().isEmpty());
        choose.findViewById(R.id.btn_submit).performClick();
        NewInvoiceActivity invoice = started();
        // Title, email and tax number are cleared one at a time, in that order, and each empty
        // field gives its own toast; only a full form finishes the screen.
        type(invoice, R.id.edt_title, "");
        invoice.findViewById(R.id.btn_submit).performClick();
        assertEquals("发票抬头不能为空!", ShadowToast.getTextOfLatestToast());
        type(invoice, R.id.edt_title, "星河科技有限公司");
        type(invoice, R.id.edt_email, "");
        invoice.findViewById(R.id.btn_submit).performClick();
        assertEquals("收件邮箱不能为空!", ShadowToast.getTextOfLatestToast());
        type(invoice, R.id.edt_email, "finance@xinghe.example");
        type(invoice, R.id.edt_taxno, "");
        invoice.findViewById(R.id.btn_submit).performClick();
        assertEquals("纳税人识别号不能为空!", ShadowToast.getTextOfLatestToast());
        type(invoice, R.id.edt_taxno, "91310000MA1FL0XX1X");
        invoice.findViewById(R.id.btn_submit).performClick();
        await(invoice::isFinishing);

        // The finished invoice form leads to InvoiceSubmitActivity, whose history button opens the
        // list of issued invoices.
        InvoiceSubmitActivity submitted = started();
        submitted.findViewById(R.id.btn_history_invoice).performClick();
        InvoiceHistoryActivity history = started();
        ListView issued = history.findViewById(R.id.listview);
        await(() -> issued.getAdapter().getCount() > 0);
        issued.performItemClick(null, 0, 0);
        InvoiceDetailActivity detail = started();
        // The first history entry is the invoice just issued, shown with the title typed above and
        // an amount.
        await(() -> text(detail, R.id.tv_invoice_title).equals("星河科技有限公司"));
        assertFalse(text(detail, R.id.tv_invoice_amount).isEmpty());
    }
}
