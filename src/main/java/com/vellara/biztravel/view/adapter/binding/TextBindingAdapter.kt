/*
 * Binding adapters that turn raw status and payment-way strings into localized text on views.
 * getStatusString maps several spellings of each status to one string resource, and returns the
 * no-status string for an empty or unknown value. The status binding and the button-visibility
 * check both go through it, so the check compares resolved strings, not raw status codes.
 */
package com.vellara.biztravel.view.adapter.binding

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.vellara.biztravel.R
import com.vellara.library.widget.ApprovalorOrderDetailItem

class TextBindingAdapter {

    companion object{
        @BindingAdapter("contentText")
        @JvmStatic
        fun bindApprovalItemText(detailItem: ApprovalorOrderDetailItem, contentText: String) {
            // Passes the value through unchanged.
            detailItem.setContentText(contentText)
        }

        @BindingAdapter("payWay")
        @JvmStatic
        fun bindApprovalItemPayWay(detailItem: ApprovalorOrderDetailItem, payWay: String) {
            // Only the exact lowercase values "company" and "person" are translated. Any other
            // value, such as "COMPANY", is shown as given.
            var pay: String = payWay
            if (payWay.equals("company")) {
                pay = detailItem.context.getString(R.string.company_pay)
            } else if (payWay.equals("person")) {
                pay = detailItem.context.getString(R.string.person_pay)
            }
            detailItem.setContentText(pay)
        }

        @BindingAdapter("status")
        @JvmStatic
        fun bindApprovalDetailStatus(tv: TextView, status: String) {
            tv.text = getStatusString(tv, status)
        }

        @JvmStatic
        fun getStatusString(tv: View, status: String): String {
            // The else branch below would give the same result, so this is only an early return
            // for the empty case.
            if (status.isEmpty()) {
                return tv.context.getString(R.string.no_status)
            }
            // Matching is exact and case-sensitive on the listed spellings, so "Reject" falls to
            // else. "completed" has only a lowercase form, so "COMPLETED" shows the no-status
            // text.
            return when (status) {
                "REJECT", "reject" -> tv.context.getString(R.string.already_refuse)
                "completed" -> tv.context.getString(R.string.alreadyAgree)
                "cancel", "canceled", "CANCEL" -> tv.context.getString(R.string.already_cancel)
                "REVIEWING", "reviewing" -> tv.context.getString(R.string.reviewing)
                "pending", "PENDING" -> tv.context.getString(R.string.pending)
                "PASS", "pass" -> tv.context.getString(R.string.pass)
                else -> tv.context.getString(R.string.no_status)
            }
        }

        // The agree/refuse buttons are only shown while the approval is not in a final state
        @JvmStatic
        fun showApprovalDetailApprovalAgrrenAndRefuseButton(tv: View, status: String): Boolean {
            // Unknown, empty, reviewing and pending statuses all return true here, because none of
            // them resolves to one of the four final-state strings.
            val statusString = getStatusString(tv, status)
            return statusString != tv.context.getString(R.string.already_cancel)
                    && statusString != tv.context.getString(R.string.alreadyAgree)
                    && statusString != tv.context.getString(R.string.pass)
                    && statusString != tv.context.getString(R.string.already_refuse)
        }
    }
}
