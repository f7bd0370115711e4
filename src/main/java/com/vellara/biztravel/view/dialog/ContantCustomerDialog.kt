/*
 * Bottom sheet offering two helpline rows, displayed as soon as the object is constructed. Tapping
 * a row reports a code to the registered listener and closes the sheet. showCallPhoneDialog shows
 * a CellPhoneDialog for a given number; the dialog is created on first use and reused afterwards.
 * closeAllDialog dismisses both.
 */
package com.vellara.biztravel.view.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vellara.biztravel.R
import com.vellara.library.dialog.CellPhoneDialog

class ContantCustomerDialog (val context: Context) {

    private var dialog: BottomSheetDialog
    private var listener: OnCustomerServicePhoneClick? = null
    private var callPhoneDialog: CellPhoneDialog? = null

    init {
        dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        dialog.setContentView(R.layout.content_helpline)
        dialog.findViewById<Button?>(R.id.btn_helpline_dialog_close)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<View?>(R.id.layout_helpline)?.setOnClickListener {
            // The listener is notified before dismiss. With no listener set, a tap only closes the
            // sheet.
            inLandCustomerCall()
            dialog.dismiss()

        }
        dialog.findViewById<View?>(R.id.layout_intl_helpline)?.setOnClickListener {
            internationalCustomerCall()
            dialog.dismiss()
        }
        // Constructing the object displays the sheet. showDialog re-shows it after a dismiss.
        dialog.show()
    }

    /**
     * Taps made before this call notify nobody.
     */
    fun setOnCustomerServicePhoneClick(listener: OnCustomerServicePhoneClick) {
        this.listener = listener
    }

    // 1 = international helpline
    private fun internationalCustomerCall() {
        listener?.onServicePhoneClick(1)
    }

    // 0 = domestic helpline
    private fun inLandCustomerCall() {
        listener?.onServicePhoneClick(0)
    }



    fun showDialog() {
        dialog.show()
    }

    fun showCallPhoneDialog(phone: String, listener: CellPhoneDialog.OnCallPhoneClick) {
        if (callPhoneDialog == null) {
            callPhoneDialog = CellPhoneDialog(context)

        }
        // Each call replaces the click listener on the shared phone dialog.
        callPhoneDialog!!.setOnCallPhoneClickListener(listener)
        callPhoneDialog!!.show(phone)
    }

    fun closeAllDialog() {
        dialog.dismiss()
        // The phone dialog stays null until showCallPhoneDialog has run once.
        callPhoneDialog?.closeDialog()
    }

    interface OnCustomerServicePhoneClick {
        fun onServicePhoneClick(phone:Int)
    }
}
