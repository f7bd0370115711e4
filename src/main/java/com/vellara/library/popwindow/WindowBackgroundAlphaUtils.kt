/*
 * Sets the alpha and the behind-dim flag of an activity window, so a popup can fade the screen
 * behind it and restore it afterwards.
 */
package com.vellara.library.popwindow

import android.content.Context
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

/**
 * description: 根据手机的alpha属性进行改变的
 */
class WindowBackgroundAlphaUtils {

    companion object {
        fun with(): WindowBackgroundAlphaUtils {
            return WindowBackgroundAlphaUtil.instance
        }

        /**
         * Holder object, so the single instance is created on the first call to with().
         */
        private object WindowBackgroundAlphaUtil {
            val instance = WindowBackgroundAlphaUtils()
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    fun setBackgroundAlpha(context: Context, bgAlpha: Float) {
        val activity = context as AppCompatActivity
        val lp = activity.window.attributes
        lp.alpha = bgAlpha
        // toInt truncates: 1.0f gives 1 and clears the dim, while 0.5f gives 0 and adds it.
        if (bgAlpha.toInt() == 1) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Reassigning the attributes is what makes the window apply the new alpha.
        activity.window.attributes = lp
    }
}
