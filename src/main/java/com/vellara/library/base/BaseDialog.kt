/*
 * Wraps an Android Dialog that is built lazily from a subclass view. Gravity, width mode, style
 * and outside-touch cancelling are read only once, when initDialog first builds the dialog, so
 * they must be set before the first showDialog. Later calls reuse that same dialog.
 */
package com.vellara.library.base

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.vellara.library.R

abstract class BaseDialog(val context: Context) {
    var dialog: Dialog? = null

    protected var cancelOnTouchOutSide = true
    /**
     * 宽度是否铺满屏幕
     */
    @set:JvmName("matchParent")
    protected var isMatchParent = true
    @set:JvmName("gravity")
    protected var gravity = Gravity.CENTER  //默认屏幕中心对齐
    protected var style = R.style.base_dialog

    abstract fun getView(): View

    fun setGravity(gravity: Int) {
        this.gravity = gravity
    }

    fun setMatchParent(isMatchParent: Boolean) {
        this.isMatchParent = isMatchParent
    }

    /**
     * Skipped once a dialog exists, so getView runs at most once for each instance.
     */
    fun initDialog() {
        if (dialog == null) {
            val contentView = getView()
            dialog = Dialog(context, style).also {
                it.setContentView(contentView)
                it.setCanceledOnTouchOutside(cancelOnTouchOutSide)
                val window = it.window!!
                val attrs = window.attributes

                /**
                 * 宽度是否铺满屏幕
                 */
                if (isMatchParent) {
                    attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
                    attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    attrs.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // Full-width mode gives MATCH_PARENT width with wrapped height; otherwise both
                // dimensions wrap.
                attrs.gravity = gravity
            }
        }
    }

    fun showDialog() {
        initDialog()
        dialog!!.show()
    }

    fun closeDialog() {
        dialog?.dismiss()
    }

    /**
     * Does nothing before the first initDialog or showDialog, because dialog is still null.
     */
    fun setCancelable(flag: Boolean) {
        dialog?.setCancelable(flag)

    }
}
