/*
 * Shared single-instance dialog showing an over-cost result with a title and detail text.
 * setDialog builds and shows a new Dialog on each call, replacing the fields left by any earlier
 * one. The instance acts as its own click listener, and only the cancel view is wired to it.
 */
package com.vellara.biztravel.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.vellara.biztravel.R

class OverCostResultDialog : View.OnClickListener {
    companion object {

        fun with(): OverCostResultDialog {
            return OverCostResultDialogs.instance
        }

        class OverCostResultDialogs {
            companion object {
                val instance = OverCostResultDialog()
            }
        }
    }


    /**
     * These references are kept after dismiss and are only replaced by the next setDialog call.
     */
    private var view: View? = null
    private var dialog: Dialog? = null

    private var title_tip: TextView? = null
    private var close_avoid_close_pay_details: TextView? = null
    private var cancel: TextView? = null

    fun setDialog(context: Context, txtTip: String?, s: String?) {
        dialog = Dialog(context)
        val inflater: LayoutInflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.layout_order_over_result_dialog, null)
        dialog?.setContentView(view!!)
        title_tip = view?.findViewById<TextView>(R.id.title_tip)
        close_avoid_close_pay_details =
            view?.findViewById<TextView>(R.id.close_avoid_close_pay_details)
        cancel = view?.findViewById<TextView>(R.id.cancel)
        cancel?.setOnClickListener(this)
        // A null argument keeps whatever text the layout defines.
        if (txtTip!=null){
            title_tip?.text = txtTip
        }
        if (s!=null){
            close_avoid_close_pay_details?.text = s
        }
        dialog?.show()
    }

    fun dissmiss() {
        dialog?.dismiss()
    }
    /**
     * Only cancel is registered, so no other id arrives here. dissmiss closes the dialog held in
     * the field, which is the one from the latest setDialog call.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel -> {
                dissmiss()
            }
        }
    }
}
