/*
 * Shows a fixed timeout notice on the same confirm-cancel layout the order dialogs use, with all
 * three texts taken from string resources. The shared instance from with() keeps its listener
 * between calls. The button roles are swapped here. The cancel view, relabelled with the
 * contact-service string, calls the listener's dialogConfirm without closing. The confirm view,
 * relabelled with the confirm-cancel string, only closes the dialog.
 */
package cn.vellara.biztravel.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cn.vellara.biztravel.R
import cn.vellara.biztravel.utils.dialog.imp.WalletCloseAvoidDialogListener

class IsOverHourDialog : View.OnClickListener {
    companion object {
        fun with() = IsOverHourDialogs.instance

        // Holder for the shared singleton instance
        class IsOverHourDialogs {
            companion object {
                val instance = IsOverHourDialog()
            }
        }
    }

    private var dialog: Dialog? = null
    private var title_tip: TextView? = null
    private var view: View? = null
    private var close_avoid_close_pay_details: TextView? = null
    private var cancel: TextView? = null
    private var tv_confirm: TextView? = null

    private var listener: WalletCloseAvoidDialogListener? = null
    fun setIsOverHourListener(listener: WalletCloseAvoidDialogListener) {
        this.listener = listener
    }

    fun setDialog(context: Context) {
        dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.layout_order_confirm_cancel, null)
        dialog?.setContentView(view!!)
        close_avoid_close_pay_details = view?.findViewById(R.id.close_avoid_close_pay_details)
        cancel = view?.findViewById(R.id.cancel)
        tv_confirm = view?.findViewById(R.id.tv_confirm)
        cancel?.setOnClickListener(this)
        tv_confirm?.setOnClickListener(this)
        // These labels replace the layout's default button text on every build, so the ids no
        // longer match what the user reads.
        cancel?.text = context.getString(R.string.contact_service)
        tv_confirm?.text = context.getString(R.string.confirm_cancel)
        close_avoid_close_pay_details?.text = context.getString(R.string.timeout_hour)
        dialog?.show()
    }

    fun dissmiss() {
        dialog?.dismiss()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The dialog stays open after this call, so the listener or a later dissmiss must
            // close it.
            R.id.cancel -> listener?.dialogConfirm()
            R.id.tv_confirm -> dissmiss()
        }
    }

}
