/*
 * Looks up the toolbar views by fixed ids and applies the given settings once, during
 * construction. Views come from the supplied view when present, otherwise from the activity.
 * Nothing happens if the activity is null or no toolbar view is found. Each setting is applied
 * only when it is non-null or positive, so zero or null keeps the layout's value. The back view
 * that was found stays available for later icon changes.
 */
package com.vellara.library.utils.toolbar

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.vellara.library.R
import com.vellara.library.base.BaseActivity
import com.vellara.library.utils.toolbar.toolbarImp.ToolbarBackListener
import com.vellara.library.utils.toolbar.toolbarImp.ToolbarOptionListener

class ToolbarUtils(activity: BaseActivity<*>?, view: View?, title: String?,
                   titleColor: Int, bgColor: Int, isBack: Boolean, backBg: Int, isOption: Boolean,
                   onBackListener: ToolbarBackListener?,
                   optionListener: ToolbarOptionListener?, optionTxt: String?, optionTextColor: Int,
                   optionBgColor: Int, isShow : Boolean = true) {

    private var toolbar: View? = null
    private var toolbarTitle: AppCompatTextView? = null
    private var back: AppCompatImageView? = null
    private var other: AppCompatTextView? = null

    init {
        if (activity != null) {
            if (view != null) {
                toolbar = view.findViewById(R.id.toolbar)
                toolbarTitle = view.findViewById(R.id.title)
                back = view.findViewById(R.id.back)
                other = view.findViewById(R.id.other)
            } else {
                toolbar = activity.findViewById(R.id.toolbar)
                toolbarTitle = activity.findViewById(R.id.title)
                back = activity.findViewById(R.id.back)
                other = activity.findViewById(R.id.other)
            }

            if (toolbar != null) {

                // Visibility is set before the other settings, so a hidden toolbar still gets its
                // title, colors and listeners.
                toolbar?.visibility = if (isShow) View.VISIBLE else View.GONE

                if (title != null) {
                    // The title, back and option views must exist whenever the toolbar does, since
                    // !! throws on a missing one.
                    toolbarTitle!!.text = title
                }

                /**背景色**/
                if (bgColor > 0) {
                    toolbar!!.setBackgroundColor(ContextCompat.getColor(activity, bgColor))
                }
                /**标题字体颜色**/
                if (titleColor > 0) {
                    toolbarTitle!!.setTextColor(ContextCompat.getColor(activity, titleColor))
                }
                /**左按钮图标**/
                if (backBg > 0) {
                    back!!.setImageResource(backBg)
                }

                if (optionBgColor > 0) {
                    // optionBgColor goes to setBackgroundResource as a drawable or color resource,
                    // unlike the text colors, which are resolved through ContextCompat.
                    other!!.setBackgroundResource(optionBgColor)
                }

                if (optionTextColor > 0) {
                    other!!.setTextColor(ContextCompat.getColor(activity, optionTextColor))
                }

                if (optionTxt != null) {
                    other!!.text = optionTxt
                }

                // A false isBack leaves the back view's layout visibility as it is rather than
                // hiding it.
                if (isBack) {
                    back!!.visibility = View.VISIBLE
                    if (onBackListener != null) back!!.setOnClickListener { v: View? -> onBackListener.onBackClick() }
                }

                if (isOption) {
                    other!!.visibility = View.VISIBLE
                    if (optionListener != null) other!!.setOnClickListener { v: View? -> optionListener.onOptionClick() }
                }
            }
        }
    }


    /**
     * Has an effect only if construction found a back view; otherwise it does nothing.
     */
    fun setLeftImageResourse(resourse: Int) {
        back?.let {
            it.setImageResource(resourse)
        }
    }

}
