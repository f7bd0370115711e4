/*
 * Shows a one-button result notice with optional title and detail text. The notice is built from
 * its own layout each time setDialog is called on the shared instance from with(). The only wired
 * view is cancel, which closes the dialog. Nothing reports back to a caller, so there is no
 * listener.
 */
package cn.vellara.biztravel.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.vellara.biztravel.R

class OverCostResultDialog : View.OnClickListener {
    companion object {
        fun with() = OverCostResultDialogs.instance

        // Holder for the shared singleton instance
        class OverCostResultDialogs {
            companion object {
                val instance = OverCostResultDialog()
            }
        }
    }

    private var dialog: Dialog? = null
    private var title_tip: TextView? = null
    private var view: View? = null
    private var close_avoid_close_pay_details: TextView? = null
    private var cancel: TextView? = null

    fun setDialog(context: Context, txtTip: String?, s: String?) {
        dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.layout_order_over_result_dialog, null)
        dialog?.setContentView(view!!)
        close_avoid_close_pay_details = view?.findViewById(R.id.close_avoid_close_pay_details)
        cancel = view?.findViewById(R.id.cancel)
        title_tip = view?.findViewById(R.id.title_tip)
        cancel?.setOnClickListener(this)
        // A null title leaves the layout's default title, and the detail text below follows the
        // same rule.
        if (txtTip != null) {
            title_tip?.text = txtTip
        }
        if (s != null) {
            close_avoid_close_pay_details?.text = s
        }
        dialog?.show()
    }

    fun dissmiss() {
        dialog?.dismiss()
    }

    /**
     * Only cancel registers this handler, so any other id reaching here does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancel -> dissmiss()
        }
    }

}
