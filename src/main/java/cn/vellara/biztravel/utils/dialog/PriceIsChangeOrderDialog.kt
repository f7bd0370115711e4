/*
 * Tells the user a price has changed and asks whether to go on, reusing the confirm-cancel layout
 * with its buttons relabelled. The cancel view, labelled with the continue string, closes the
 * dialog and then calls the listener's dialogConfirm. The confirm view, labelled with the
 * cancel-pay string, only closes it. The nested holder shares the name ConfirmOrderDialogs with
 * the one in ConfirmCancelOrderDialog. Being nested here, it is a separate class holding a
 * PriceIsChangeOrderDialog.
 */
package cn.vellara.biztravel.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.vellara.biztravel.R
import cn.vellara.biztravel.utils.dialog.imp.WalletCloseAvoidDialogListener

class PriceIsChangeOrderDialog : View.OnClickListener {
    companion object {
        fun with() = ConfirmOrderDialogs.instance

        // Holder for the shared singleton instance
        class ConfirmOrderDialogs {
            companion object {
                val instance = PriceIsChangeOrderDialog()
            }
        }
    }

    private var dialog: Dialog? = null
    private var view: View? = null
    private var close_avoid_close_pay_details: TextView? = null
    private var cancel: TextView? = null
    private var tv_confirm: TextView? = null

    private var listener: WalletCloseAvoidDialogListener? = null
    fun setPriceIsChangeOrderDialogListener(listener: WalletCloseAvoidDialogListener) {
        this.listener = listener
    }

    fun setDialog(context: Context, s: String?) {
        dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.layout_order_confirm_cancel, null)
        dialog?.setContentView(view!!)
        close_avoid_close_pay_details = view?.findViewById(R.id.close_avoid_close_pay_details)
        cancel = view?.findViewById(R.id.cancel)
        tv_confirm = view?.findViewById(R.id.tv_confirm)
        cancel?.text = context.getString(R.string.Continue)
        tv_confirm?.text = context.getString(R.string.cancel_pay)
        cancel?.setOnClickListener(this)
        tv_confirm?.setOnClickListener(this)

        // Without a message the layout's own detail text stays, since no string resource is set
        // for that view here.
        if (s != null) {
            close_avoid_close_pay_details?.text = s
        }
        dialog?.show()
    }

    fun dissmiss() {
        dialog?.dismiss()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancel -> {
                // The dialog is already closed before the callback runs, so the listener need not
                // dismiss it. This differs from the confirm path in ConfirmCancelOrderDialog.
                dissmiss()
                listener?.dialogConfirm()
            }
            R.id.tv_confirm -> dissmiss()
        }
    }

}
