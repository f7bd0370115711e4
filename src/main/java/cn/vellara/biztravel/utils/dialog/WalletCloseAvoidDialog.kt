/*
 * Shows a two-button tip with an optional title and message, inflated from its own message layout,
 * through one shared instance from with(). Callers register a listener and call setDialog. Cancel
 * closes the dialog, while confirm only calls the listener's dialogConfirm and leaves the dialog
 * open until dissmiss is called. setTitleTip and setTxtDetails rewrite the text of the most
 * recently built dialog, and do nothing before the first build.
 */
package cn.vellara.biztravel.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.vellara.biztravel.R
import cn.vellara.biztravel.utils.dialog.imp.WalletCloseAvoidDialogListener

class WalletCloseAvoidDialog : View.OnClickListener {
    companion object {
        fun with() = WalletCloseAvoidDialogs.instance

        // Holder for the shared singleton instance
        class WalletCloseAvoidDialogs {
            companion object {
                val instance = WalletCloseAvoidDialog()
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
     * Once set, the listener stays on the shared instance and serves every later dialog until it
     * is replaced.
     */
    private var listener: WalletCloseAvoidDialogListener? = null
    fun setWalletCloseAvoidDialogListener(listener: WalletCloseAvoidDialogListener) {
        this.listener = listener
    }

    /**
     * Each call makes a new Dialog and rebinds every view field, so the setters and dissmiss then
     * act only on this newest dialog. An earlier dialog still open can no longer be reached from
     * here.
     */
    fun setDialog(context: Context, txtTip: String?, s: String?) {
        dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.massage_tip_message, null)
        dialog?.setContentView(view!!)
        title_tip = view?.findViewById(R.id.title_tip)
        close_avoid_close_pay_details = view?.findViewById(R.id.close_avoid_close_pay_details)
        cancel = view?.findViewById(R.id.cancel)
        tv_confirm = view?.findViewById(R.id.tv_confirm)
        cancel?.setOnClickListener(this)
        tv_confirm?.setOnClickListener(this)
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
     * Confirm doesn't close the dialog, so dissmiss must still be called, for example from
     * dialogConfirm.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancel -> dissmiss()
            R.id.tv_confirm -> listener?.dialogConfirm()
        }
    }

}
