/*
 * Shows a confirm-or-cancel prompt about an order through one shared instance from with(). Callers
 * set a listener, then call setDialog with optional title and detail text. The cancel view closes
 * the dialog. The confirm view only calls the listener's dialogConfirm and leaves closing to the
 * caller, for example through dissmiss. setTitleTip and setTxtDetails change the text of the
 * dialog last built, and do nothing before the first setDialog call.
 */
package cn.vellara.biztravel.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.vellara.biztravel.R
import cn.vellara.biztravel.utils.dialog.imp.WalletCloseAvoidDialogListener

class ConfirmCancelOrderDialog : View.OnClickListener {
    companion object {
        fun with() = ConfirmOrderDialogs.instance

        // Holder for the shared singleton instance
        class ConfirmOrderDialogs {
            companion object {
                val instance = ConfirmCancelOrderDialog()
            }
        }
    }

    private var dialog: Dialog? = null
    private var title_tip: TextView? = null
    private var view: View? = null
    private var close_avoid_close_pay_details: TextView? = null
    private var cancel: TextView? = null
    private var tv_confirm: TextView? = null

    /**
     * The shared instance outlives each dialog, so the listener set last receives confirm taps
     * from every later build until it is replaced.
     */
    private var listener: WalletCloseAvoidDialogListener? = null
    fun setConfirmCancelOrderDialogListener(listener: WalletCloseAvoidDialogListener) {
        this.listener = listener
    }

    fun setDialog(context: Context, txtTip: String?, s: String?) {
        dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.layout_order_confirm_cancel, null)
        dialog?.setContentView(view!!)
        title_tip = view?.findViewById(R.id.title_tip)
        close_avoid_close_pay_details = view?.findViewById(R.id.close_avoid_close_pay_details)
        cancel = view?.findViewById(R.id.cancel)
        tv_confirm = view?.findViewById(R.id.tv_confirm)
        cancel?.setOnClickListener(this)
        tv_confirm?.setOnClickListener(this)
        // A null title or detail argument keeps whatever text the layout itself defines.
        if (txtTip != null) {
            title_tip?.text = txtTip
        }
        if (s != null) {
            close_avoid_close_pay_details?.text = s
        }
        dialog?.show()
    }

    fun setTitleTip(txt: String) {
        title_tip?.text = txt
    }

    fun setTxtDetails(txt: String) {
        close_avoid_close_pay_details?.text = txt
    }

    fun dissmiss() {
        dialog?.dismiss()
    }

    /**
     * Only cancel and tv_confirm register this handler, and any other id falls through with no
     * action.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancel -> dissmiss()
            R.id.tv_confirm -> listener?.dialogConfirm()
        }
    }

}
