/*
 * Converts between pixel, dp and sp units and reports screen sizes through one shared helper
 * instance. Callers go through with(), which stores a context in the companion and returns the
 * singleton. The first call builds the singleton, and that build caches a DisplayMetrics snapshot
 * used by width, height, scale and the px/dp/sp converters. screenHeight, getStatusHeight, dip2px
 * and density instead read the stored context's resources on every call, so they follow the
 * context from the latest with(). The view helpers either change a view's layout size just before
 * its next draw or measure its unconstrained size.
 */
package com.vellara.library.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.roundToInt

class ScreenHelper {

    /**
     * Filled once, when the singleton is built, and never refreshed afterwards; every
     * metrics-based member force-unwraps it.
     */
    private var metrics: DisplayMetrics? = null

    /**
     * Reads the companion's context, which with() sets to the caller's own context before first
     * touching the instance, so an activity passed on that first call supplies window metrics.
     */
    constructor() {
        try {
            metrics = DisplayMetrics()
            // Metrics come from the window for an AppCompatActivity context. For any other context
            // they are copied from its resources.
            if (context is AppCompatActivity) {
                (context as AppCompatActivity).windowManager.defaultDisplay.getMetrics(metrics)// 获取分辨率
            } else {
                context?.resources?.displayMetrics?.let { metrics!!.setTo(it) }
            }
        } catch (e: Exception) {
            // Failures are only printed, so metrics keeps whatever was filled before the
            // exception.
            e.printStackTrace()
        }
    }

    /**
     * 计算缩放的比例
     *
     * @return float 缩放比例
     */
    val scale: Float
        get() {
            // Ratio of the screen width to a 480-pixel base: a 1080-pixel-wide screen gives 2.25.
            val scaleFactor = (1.0 * metrics!!.widthPixels / 480 * 1).toFloat()
            // A zero width would give a zero scale, so any non-positive result falls back to 1.
            return if (scaleFactor <= 0) 1.0f else scaleFactor
        }

    /**
     * 屏幕宽度（像素）
     */
    val width: Int
        get() = metrics!!.widthPixels

    /**
     * 屏幕高度（像素）
     */
    val height: Int
        get() = metrics!!.heightPixels

    /**
     * 得到以目前分辨率适应的长度
     *
     * @param value
     * @return int
     */
    fun getBestLength(value: Int): Int {
        // With scale 2.25, getBestLength(100) gives 225.
        return (value * scale).roundToInt()
    }

    /**
     * 像素转成dp
     *
     * @param pixValue pixValue
     * @return int
     */
    fun px2dp(pixValue: Float): Int {
        var pixValue = pixValue
        try {
            val scale = metrics!!.density
            // Adding 0.5 before truncation rounds: 100 px at density 3.0 gives 33.83, which
            // becomes 33.
            pixValue = pixValue / scale + 0.5f
        } catch (e: Exception) {
        }

        // If reading the density fails, the input is returned unchanged but truncated.
        return pixValue.toInt()
    }

    /**
     * dp转换成像素
     *
     * @param dipValue
     * @return int
     */
    fun dp2px(dipValue: Int): Int {
        var value = dipValue
        try {
            val scale = metrics!!.density

            // 10 dp at density 2.75 gives 28.0, which becomes 28; on failure the dp value is
            // returned as is.
            value = (dipValue * scale + 0.5f).toInt()
        } catch (e: Exception) {
        }

        return value
    }

    /**
     * 像素转成sp
     *
     * @param px px
     * @return int
     */
    fun px2sp(px: Float): Int {
        val scaledDensity = metrics!!.scaledDensity
        // Unlike the other converters, this one has no try block, so a failure propagates to the
        // caller.
        return (px / scaledDensity + 0.5f).toInt()
    }

    /**
     * 获取屏幕的高度
     */
    val screenHeight: Int
        get() {
            // Uses the current context's resources rather than the cached snapshot, so it can
            // differ from height after a later with().
            val displayMetrics = context?.getResources()?.getDisplayMetrics()
            return displayMetrics!!.heightPixels
        }

    /**
     * 转换sp
     *
     * @param value value
     * @return int
     */
    fun sp2px(value: Float): Int {
        var px = 0
        try {
            val scale = metrics!!.scaledDensity
            px = (value * scale + 0.5f).toInt()
        } catch (e: Exception) {
            // On failure the sp value is returned as a plain truncated number.
            px = value.toInt()
        }

        return px
    }

    /**
     * 在下次绘制前设置view的高度
     *
     * @param view view
     * @param height height
     */
    fun getViewHeight(view: View, height: Int) {
        val viewObserver = view.viewTreeObserver
        viewObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener first makes the resize run on one pre-draw only; the view
                // must already have layout params.
                view.viewTreeObserver.removeOnPreDrawListener(this)
                val vlp = view.layoutParams
                vlp.height = height
                view.layoutParams = vlp
                // Returning true lets the pending draw go ahead with the new params requested.
                return true
            }
        })
    }
    /**
     * 在下次绘制前设置view的宽度
     *
     * @param view view
     * @param w w
     */
    fun getViewWidth(view: View, w: Int) {
        val viewObserver = view.viewTreeObserver
        viewObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                view.viewTreeObserver.removeOnPreDrawListener(this)
                val vlp = view.layoutParams
                vlp.width = w
                view.layoutParams = vlp
                return true
            }
        })
    }

    fun getViewHeightOrWidth(view: View?, isHeight: Boolean): Int {
        if (view == null) return 0
        return if (isHeight) {
            // A raw spec of 0 is also UNSPECIFIED with size 0, so both dimensions are measured
            // without limits and the view's natural size comes back.
            view.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), 0)
            view.measuredHeight
        } else {
            view.measure(0, View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED))
            view.measuredWidth
        }
    }

    /**
     * 获取的是status的高度
     *
     * @return int
     */
     fun getStatusHeight(): Int {

        var statusHeight = -1
        try {
            // Looks up the platform's internal dimen id for the status bar by reflection, then
            // turns it into pixels for the current context.
            val clazz = Class.forName("com.android.internal.R\$dimen")
            val `object` = clazz.newInstance()
            val height = Integer.parseInt(clazz.getField("status_bar_height")[`object`].toString())
            statusHeight = context?.getResources()!!.getDimensionPixelSize(height)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Stays -1 whenever the lookup or the context read fails.
        return statusHeight
    }

    //根据手机的分辨率从 dp(dip) 的单位 转成为 px
    fun dip2px(dpValue: Float): Int {
        // Same rounding as dp2px, but takes a Float and uses the current context's density, not
        // the cached one.
        val scale = context?.getResources()?.getDisplayMetrics()!!.density

        return (dpValue * scale + 0.5f).toInt()
    }

    val density: Float
        get() {

            return context?.getResources()?.getDisplayMetrics()!!.density
        }

    companion object {

        /**
         * Shared by the singleton and its members; with() replaces it on every call.
         */
        private var context: Context? = null

        fun with(context: Context): ScreenHelper {
            // Must be set before the instance is first touched so the constructor sees the
            // caller's context.
            this.context = context
            val helper = GetScreenHelper.instance
            // Afterwards the application context is kept, so later reads outlive the passed
            // context.
            this.context = context.applicationContext ?: context
            return helper
        }

        /* 单例实现 */

        object GetScreenHelper {
            /**
             * Built lazily when GetScreenHelper is first accessed, which happens inside with().
             */
            val instance = ScreenHelper()
        }
    }

}
