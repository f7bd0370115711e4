/*
 * Dialog pinned to the bottom of the screen that offers two choices for an avatar image, taking a
 * photo or picking from the photo wall, and sends the chosen one to a listener. A third view
 * cancels.
 */
package com.vellara.library.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import com.vellara.library.R
import com.vellara.library.base.BaseDialog

class UpHeadImageDialog(context: Context) : BaseDialog(context) {
    private var listener: onUpHeaderImageClick? = null

    init {
        setGravity(Gravity.BOTTOM)
    }

    /**
     * Callback for the two choices; the dialog closes before either method is called.
     */
    interface onUpHeaderImageClick{
        fun onTakePhotoClick()

        fun onSelectFromPhotoWallClick()
    }

    fun setOnUpHeaderImageClickListener(listener: onUpHeaderImageClick){
        this.listener = listener
    }

    override fun getView(): View {
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.up_header_imag_dialog, null, false)
        root.findViewById<View>(R.id.tvtakePhotoUp).setOnClickListener {
            // If no listener is set, tapping a choice neither closes the dialog nor does anything
            // else.
            listener?.let {
                closeDialog()
                it.onTakePhotoClick()
            }
        }
        root.findViewById<View>(R.id.tvSelectFromPhotoWall).setOnClickListener {
            listener?.let {
                closeDialog()
                it.onSelectFromPhotoWallClick()
            }
        }
        // Cancel closes the dialog whether or not a listener is set.
        root.findViewById<View>(R.id.tvCancel).setOnClickListener {
            closeDialog()
        }
        return root
    }
}
