/*
 * Shows a popup with two options and a cancel button, anchored to a view, and reports option taps
 * to a registered listener. Callers go through with(context), which stores the context and returns
 * one shared instance. That instance's init reads the stored context to build the popup window, so
 * with must run before first use. setPopWindow inflates a fresh layout on every call, fills the
 * two option labels, attaches the shared click listener, then hands the view to the popup.
 */
package com.vellara.biztravel.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.vellara.biztravel.R
import com.vellara.biztravel.implement.PopWindowSelectPhotoListener
import com.vellara.library.popwindow.CustomPopWindow

class PopWindowSelectPhotoUtils {
    /**
     * The holder object is initialized on first access, so the instance is created lazily on the
     * first with call.
     */
    private object WalletAvoidPayPopWindowUtil {
        val instance: PopWindowSelectPhotoUtils = PopWindowSelectPhotoUtils()
    }

    private var contentView: View? = null
    private var popwindow: CustomPopWindow? = null

     var setup_avoid_pay: TextView? = null
     var close_avoid_pay: TextView? = null
     var cancel: TextView? = null
    private var popWindowlistener: PopWindowSelectPhotoListener? = null

    private var listener: View.OnClickListener? = null


    init {
        popwindow = CustomPopWindow(context!!)
        // Both option buttons dismiss the popup before calling back; cancel only dismisses and
        // notifies no one.
        listener = View.OnClickListener { v ->
            when (v?.id) {
                R.id.setup_avoid_pay -> {
                    popwindow?.dismiss()
                    popWindowlistener?.popWindowFirstOnclick()

                }
                R.id.close_avoid_pay -> {

                    popwindow?.dismiss()
                    popWindowlistener?.popWindowSecondOnclick()

                }
                R.id.cancel -> { popwindow?.dismiss() }
            }
        }
    }

    fun setPopWindowOnclickListener(listener: PopWindowSelectPhotoListener) {
        popWindowlistener = listener
    }


    fun setPopWindow(v: View, firstTxt: String?, secondTxt: String?) {
        contentView = null

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_selece_photo_popwindow, null)
        setup_avoid_pay = contentView?.findViewById(R.id.setup_avoid_pay) as TextView?
        close_avoid_pay = contentView?.findViewById(R.id.close_avoid_pay) as TextView?
        cancel = contentView?.findViewById(R.id.cancel) as TextView?

        setup_avoid_pay?.text = firstTxt
        close_avoid_pay?.text = secondTxt
        setup_avoid_pay?.setOnClickListener(listener)
        close_avoid_pay?.setOnClickListener(listener)
        cancel?.setOnClickListener(listener)

        popwindow?.getView(v, contentView!!, 4f)

    }

    /**
     * Acts on the view from the latest setPopWindow call; before any call the field is null and
     * nothing happens.
     */
    fun setSecondTextColor(color: Int) {
        close_avoid_pay?.setTextColor(color)
    }

    companion object {

        private var context: Context?=null
        fun with( context:Context):PopWindowSelectPhotoUtils
        {
            this.context=context
            return PopWindowSelectPhotoUtils.WalletAvoidPayPopWindowUtil.instance
        }
    }
}
