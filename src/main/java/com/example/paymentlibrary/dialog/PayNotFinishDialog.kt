/*
 * Builds a centred dialog that is not full width, for an unfinished payment. It has two buttons
 * that both close it, and only the cancel button also notifies the listener set through
 * setOnCancelPayClick.
 */
package com.example.paymentlibrary.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import com.example.paymentlibrary.R
import com.vellara.library.base.BaseDialog

/**
 * Function:
 *          未支付
 */
class PayNotFinishDialog(context: Context):BaseDialog(context) {
    /**
     * Optional; when it is unset, cancel only closes the dialog.
     */
    private var listener:OnCancelPayClick? = null

    init {
        setMatchParent(false)
        setGravity(Gravity.CENTER)
    }

    override fun getView(): View {
        val inflate = LayoutInflater.from(context).inflate(R.layout.pay_not_finish_dialog, null, false)
        // Calls closeDialog first and then onCancelPlayClick, so the callback runs after closing.
        inflate.findViewById<View>(R.id.tvCancel).setOnClickListener {
            // 关闭等待支付弹窗
            closeDialog()

            if (listener != null) {
                listener?.onCancelPlayClick()
            }
        }
        // Only closes the dialog and fires no callback.
        inflate.findViewById<View>(R.id.tvContaceService).setOnClickListener {
            closeDialog()
        }

        return inflate
    }

    interface OnCancelPayClick {
        fun onCancelPlayClick()
    }

    fun setOnCancelPayClick(listener:OnCancelPayClick) {
        this.listener = listener
    }
}
