/*
 * Wraps a Dialog around the inflated hcdialog binding and offers chained setters that each return
 * the same object, ending in show. Both buttons dismiss the dialog before calling the listener,
 * which may be unset.
 */
package com.vellara.library.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.vellara.library.R
import com.vellara.library.databinding.HcdialogBinding

/**
 * The app's confirm dialog: title, message, a "yes" and a "no" button. Type 2 is a plain alert
 * with one button.
 */
class HCDialog(context: Context) {

    private val dialog = Dialog(context, R.style.base_dialog)
    private val binding = HcdialogBinding.inflate(LayoutInflater.from(context))
    private var listener: onHCDialogClickListener? = null

    init {
        dialog.setContentView(binding.root)
        // butRight is the yes button and butLeft the no button; setButtonText follows the same
        // mapping.
        binding.butRight.setOnClickListener {
            // Dismissing first means the dialog is gone even if the listener opens another screen
            // or throws.
            dialog.dismiss()
            listener?.onYesClick()
        }
        binding.butLeft.setOnClickListener {
            dialog.dismiss()
            listener?.onNoClick()
        }
    }

    fun setTitle(title: String): HCDialog {
        binding.tvTitle.text = title
        return this
    }

    fun setMessage(message: String): HCDialog {
        binding.tvMessage.text = message
        return this
    }

    fun setButtonText(yes: String, no: String): HCDialog {
        binding.butRight.text = yes
        binding.butLeft.text = no
        return this
    }

    fun setType(type: Int): HCDialog {
        // Only type 2 hides the no button; any other value shows it again, so a later setType call
        // undoes a type 2.
        binding.butLeft.visibility = if (type == 2) View.GONE else View.VISIBLE
        return this
    }

    fun setOnHCDialogClickListener(listener: onHCDialogClickListener): HCDialog {
        this.listener = listener
        return this
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    interface onHCDialogClickListener {
        fun onYesClick()
        fun onNoClick()
    }
}
