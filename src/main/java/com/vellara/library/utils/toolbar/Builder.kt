/*
 * Fluent builder that collects toolbar settings in mutable fields and passes them all to the
 * ToolbarUtils constructor in build. Every setter returns the same instance so calls chain. An
 * uncalled setter leaves its default: zero for colors and resources, null for text, view and
 * listeners, false for the back and option flags, and true for visibility. Setter order does not
 * matter, since only the state at build time is used, and build can be called more than once.
 */
package com.vellara.library.utils.toolbar

import android.view.View
import com.vellara.library.base.BaseActivity
import com.vellara.library.utils.toolbar.toolbarImp.ToolbarBackListener
import com.vellara.library.utils.toolbar.toolbarImp.ToolbarOptionListener

class Builder(private val activity: BaseActivity<*>) {

    /**
     * Optional root to search for the toolbar views; null makes ToolbarUtils search the activity
     * instead.
     */
    private var v: View? = null
    private var title: String? = null
    /**
     * Color fields hold resource ids, and zero means the view keeps its current value.
     */
    private var textColor = 0
    private var backgroundColor = 0
    private var isBack = false
    private var backBg = 0
    private var isOption = false
    private var optionTxt: String? = null
    private var optionTextColor = 0
    private var optionBgColor = 0
    private var onBackListener: ToolbarBackListener? = null
    private var optionListener: ToolbarOptionListener? = null
    private var isShow : Boolean = true

    fun show(show: Boolean = true): Builder {
        isShow = show
        return this
    }

    fun setView(v: View): Builder {
        this.v = v
        return this
    }

    fun setTitle(title: String): Builder {
        this.title = title
        return this
    }

    fun setBackgroundColor(backgroundColor: Int): Builder {
        this.backgroundColor = backgroundColor
        return this
    }

    fun setTextColor(textColor: Int): Builder {
        this.textColor = textColor
        return this
    }

    fun setOptionTxt(optionTxt: String?): Builder {
        this.optionTxt = optionTxt
        return this
    }

    fun setOptionTxtColor(optionTextColor: Int): Builder {
        this.optionTextColor = optionTextColor
        return this
    }

    fun setOptionBackground(optionBgColor: Int): Builder {
        this.optionBgColor = optionBgColor
        return this
    }

    fun setOnBackListener(onBackListener: ToolbarBackListener): Builder {
        this.onBackListener = onBackListener
        return this
    }

    fun setOptionListener(optionListener: ToolbarOptionListener): Builder {
        this.optionListener = optionListener
        return this
    }

    fun setIsBack(isBack: Boolean): Builder {
        this.isBack = isBack
        return this
    }

    fun setBackBg(backBg: Int): Builder {
        this.backBg = backBg
        return this
    }

    fun setIsOption(isOption: Boolean): Builder {
        this.isOption = isOption
        return this
    }

    fun build(): ToolbarUtils {
        return ToolbarUtils(activity, v, title, textColor, backgroundColor, isBack, backBg,
                isOption, onBackListener, optionListener, optionTxt, optionTextColor, optionBgColor, isShow)
    }

}
