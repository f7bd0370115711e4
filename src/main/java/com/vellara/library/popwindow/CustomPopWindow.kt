/*
 * A full-width popup that shows at the bottom of the screen and dims the activity behind it.
 * getView sets the content, lowers the window alpha through WindowBackgroundAlphaUtils, shows the
 * popup and registers a dismiss listener that sets the alpha back to 1.
 */
package com.vellara.library.popwindow

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import com.vellara.library.R

/**
 * description:底部弹出的popwindow
 */
class CustomPopWindow(con: Context) : PopupWindow(con) {

    /**
     * Passed to setBackgroundAlpha, which casts it to AppCompatActivity, so the popup must be
     * built with such an activity.
     */
    private var context: Context? = null

    init {
        this.context = con
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    fun getView(v: View, view: View, backgroundAlpha: Float) {
        this.v=v
        this.view = view
        setContentView(view)
        // A non-null background lets the popup receive outside touches and back presses and
        // dismiss on them.
        setBackgroundDrawable(BitmapDrawable())
        WindowBackgroundAlphaUtils.with().setBackgroundAlpha(context!!, backgroundAlpha)
        isTouchable = true // 设置PopupWindow可触摸
        isFocusable = true // 设置PopupWindow可获得焦点
        isOutsideTouchable = true // 设置非PopupWindow区域可触摸
        animationStyle = R.style.popWindow_animation// 设置PopupWindow的动画

        // With bottom gravity and zero offsets, the popup sits at the screen bottom; v mainly
        // supplies the window token.
        showAtLocation(v, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        setOnDismissListener {
            //消失时还原背景
            WindowBackgroundAlphaUtils.with().setBackgroundAlpha(context!!, 1.0f)
        }
    }

    private var v: View? = null
    private var view: View? = null
}
