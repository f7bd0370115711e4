/*
 * Shows a loading Dialog with an animated image through one shared instance. with() stores a
 * Context in companion state and returns that instance, and showDialog() builds and shows a Dialog
 * on that Context. Only the latest Dialog is tracked, so dismiss() closes that one.
 */
package com.vellara.biztravel.utils.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.vellara.library.R
import com.vellara.library.utils.glideImg.GlideUtils

class LoadingDialog {
    private var ivGif: ImageView? = null
    private var tvTitle: TextView? = null
    private var dialog: Dialog? = null
    fun showDialog() {
        loadIng()
    }

    /**
     * Does nothing if no dialog has been shown yet.
     */
    fun dismiss() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    private fun loadIng() {
        // Each show closes any earlier Dialog still on a window (one whose screen was destroyed is
        // already gone), then builds a new one and replaces the reference, so dismiss() acts on the
        // latest one.
        if (dialog?.window?.decorView?.parent != null) dialog?.dismiss()
        // Uses the Context from the latest with() call and throws if with() was never called.
        dialog = Dialog(context!!)
        dialog!!.setContentView(R.layout.hcloadingdialog)
        ivGif = dialog?.findViewById(R.id.ivGif)
        dialog?.window!!.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        GlideUtils.with(context!!).glideGigImg(R.mipmap.car_loading, ivGif)
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Darkens the screen behind the dialog to half strength.
        dialog?.window!!.setDimAmount(0.5F)
        // The back key can close the dialog, but a touch outside it cannot.
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(false)
        tvTitle = dialog?.findViewById(R.id.tv_title)
        dialog?.show()
    }

    companion object {
        private var context: Context? = null
        fun with(context: Context): LoadingDialog {
            Companion.context = context
            // Every call returns the same instance and only swaps the stored Context.
            return LoadingDialogs.instance
        }

        object LoadingDialogs {
            val instance = LoadingDialog()
        }
    }
}
