/*
 * Shows a cancelled order's status and lets the user pay a cancellation fee. setOrderId has to be
 * called before the view is created, because onViewCreated posts orderId and the current user to
 * ProcessCancelUrl right away. onViewCreated first hides the layout's sections this screen leaves
 * unused. The response then fills the title and status and reveals the fee and pay button only
 * when payment is due. A successful payment closes the dialog and runs getData again, so the
 * screen shows the new status.
 */
package cn.vellara.biztravel.ui.home.servicing.action

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.ProcessEntity
import cn.vellara.biztravel.ui.base.BaseFragment
import cn.vellara.biztravel.ui.common.Call110Activity
import cn.vellara.biztravel.ui.common.dialog.PaymentDialog
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpRequest

import okhttp3.Call
import okhttp3.Response

/**
 * A cancelled order: its status from ProcessCancelUrl and, when a cancellation fee is due, the fee
 * and the pay button.
 */
class ServicingCancelFragment : BaseFragment() {
    /**
     * Held only in memory. It stays 0 unless setOrderId runs before onViewCreated sends it.
     */
    private var orderId: Long = 0

    fun setOrderId(orderId: Long) {
        this.orderId = orderId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_servicing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        for (id in intArrayOf(R.id.layout_cancel, R.id.view_gap_cancel, R.id.layout_call_driver, R.id.tv_check_price_tips,
                R.id.tv_approval_tips, R.id.layout_price, R.id.btn_pay)) {
            // Everything optional starts hidden, so the response reveals only what applies to this
            // order.
            view.findViewById<View>(id).visibility = View.GONE
        }
        view.findViewById<View>(R.id.btn_110).setOnClickListener {
            startActivity(Intent(context, Call110Activity::class.java))
        }
        // Each view creation sends a fresh request.
        getData()
    }

    fun getData() {
        HttpRequest.post(Urls.ProcessCancelUrl)
            .addJsonParamer("orderId", orderId)
            .addJsonParamer("userId", UserCenter.getInstance(context).currentUser.userId)
            .build(context).enqueue(object : EntityCallback<ProcessEntity.ProcessCancelResult>() {
                override fun onEntityResponse(call: Call?, entity: ProcessEntity.ProcessCancelResult?, response: Response?) {
                    val data = entity?.data
                    // The response can arrive after the fragment is detached; requireView would
                    // throw then. Missing data leaves the hidden layout as it is.
                    if (!isAdded || data == null) return
                    requireView().findViewById<TextView>(R.id.tv_title).text = data.statusName
                    requireView().findViewById<TextView>(R.id.tv_status).text = data.serviceMsg
                    val btnPay = requireView().findViewById<Button>(R.id.btn_pay)
                    // Only an unpaid cancellation fee offers payment.
                    if (data.cancelAmount > 0 && data.status != "payed") {
                        requireView().findViewById<View>(R.id.layout_price).visibility = View.VISIBLE
                        // Two decimals in the default locale: an amount of 12.5 shows as 12.50.
                        requireView().findViewById<TextView>(R.id.tv_price).text = String.format("%.2f", data.cancelAmount)
                        btnPay.visibility = View.VISIBLE
                        btnPay.setOnClickListener {
                            val paymentDialog = PaymentDialog(requireActivity())
                            paymentDialog.showCompanyPay(false)
                            paymentDialog.setPrice(data.cancelAmount)
                            paymentDialog.orderId = orderId.toString()
                            paymentDialog.setOnPayListener(object : PaymentDialog.OnPaymentListener {
                                override fun onPayment(success: Boolean, msg: String) {
                                    // A failed payment leaves the dialog open. Success re-queries,
                                    // so the pay button goes away once the server reports the fee
                                    // paid.
                                    if (success) {
                                        paymentDialog.dismiss()
                                        getData()
                                    }
                                }
                            })
                            paymentDialog.show()
                        }
                    } else {
                        // Hidden explicitly because getData runs again after a payment, when the
                        // button may already be showing.
                        btnPay.visibility = View.GONE
                    }
                }
            })
    }
}
