/*
 * Dialog pinned to the bottom of the screen that shows a phone number and passes a tap on it to a
 * registered listener, while the cancel view just closes the dialog. show stores the number, calls
 * initDialog, fills the label and then shows the dialog.
 */
package com.vellara.library.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.vellara.library.R
import com.vellara.library.base.BaseDialog

class CellPhoneDialog(context: Context) : BaseDialog(context) {
    /**
     * This is assigned only in getView, so the view must be built before show writes to it.
     */
    private lateinit var tvPhoneNumber: TextView
    private var phone: String = ""
    private var listener: OnCallPhoneClick? = null

    interface OnCallPhoneClick {
        fun onCallPhoneClick(phone: String)
    }

    init {
        setGravity(Gravity.BOTTOM)
    }

    override fun getView(): View {

        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.call_phone_dialog, null, false)
        tvPhoneNumber = root.findViewById(R.id.tvCallPhoneNumber)
        tvPhoneNumber.setOnClickListener {
            // Sends the number exactly as it was given to show, not the formatted label text. If
            // no listener is set, the tap does nothing and the dialog stays open.
            listener?.onCallPhoneClick(phone)
        }

        val tvCancel = root.findViewById<View>(R.id.tvCancel)
        tvCancel.setOnClickListener {
            closeDialog()
        }
        return root
    }

    fun setOnCallPhoneClickListener(listener: OnCallPhoneClick) {
        this.listener = listener
    }

    fun show(phone: String) {
        this.phone = phone
        initDialog()
        // The call_phone_tils string is used as the format, with the number as its argument.
        tvPhoneNumber.text = String.format(context.getString(R.string.call_phone_tils), phone)
        showDialog()
    }

}
