/*
 * Converts between pixels, dp and sp, and scales lengths against a 480-pixel-wide baseline, using
 * display metrics that one shared instance captures once. Callers go through with(), which stores
 * a context in the companion and returns that instance; the first call builds it, and its init
 * block reads metrics from that context. Later calls only replace the stored context, which
 * getScreenHeight, getStatusHeight and dip2px read, while the other conversions keep the first
 * metrics.
 */
package cn.vellara.biztravel.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import kotlin.math.roundToInt

class ScreenHelper {
    private var metrics: DisplayMetrics? = null

    val scale: Float
        get() {
            // Width divided by 480, e.g. 1080 px gives 2.25, so getBestLength(100) returns 225; a
            // zero width gives 0 and falls back to 1.
            val scale = (metrics!!.widthPixels / 480.0 * 1f).toFloat()
            return if (scale <= 0) 1f else scale
        }

    val width: Int
        get() = metrics!!.widthPixels
    val height: Int
        get() = metrics!!.heightPixels

    fun getBestLength(length: Int): Int {
        return (length * scale).roundToInt()
    }

    fun px2dp(pixValue: Float): Int {
        var dpValue = pixValue
        try {
            val scale = metrics!!.density
            // Adding 0.5 before truncating rounds half up, e.g. 31 px at density 2 gives 16.0, so
            // 16; on failure the input is only truncated.
            dpValue = dpValue / scale + 0.5f
        } catch (ignored: Exception) {
        }
        return dpValue.toInt()
    }

    fun dp2px(dipValue: Int): Int {
        var value = dipValue
        try {
            val scale = metrics!!.density
            // Example: 10 dp at density 3 gives 30.5, truncated to 30; on failure the input is
            // returned unchanged.
            value = (value * scale + 0.5f).toInt()
        } catch (ignored: Exception) {
        }
        return value
    }

    fun px2sp(pxValue: Float): Int {
        val fontScale = metrics!!.scaledDensity
        return (pxValue / fontScale + 0.5f).toInt()
    }

    fun getScreenHeight():Int{
        // Reads the most recently stored context, not the captured metrics, and throws if none was
        // stored.
        val dm = context?.resources?.displayMetrics
        return dm!!.heightPixels
    }

    fun sp2px(spValue: Float): Int {
        var scale: Float
        try {
            scale = metrics!!.scaledDensity
            return (spValue * scale + 0.5f).toInt()
        } catch (ignored: Exception) {
        }
        return spValue.toInt()
    }

    fun getViewHeight(view: View, height: Int) {
        val vto = view.viewTreeObserver
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing itself first makes the resize run once; returning true lets the current
                // draw go ahead.
                view.viewTreeObserver.removeOnPreDrawListener(this)
                val lps = view.layoutParams
                lps.height = height
                view.layoutParams = lps
                return true
            }
        })
    }
    fun getViewWidth(view: View, w: Int) {
        val vto = view.viewTreeObserver
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                view.viewTreeObserver.removeOnPreDrawListener(this)
                val lps = view.layoutParams
                lps.width = w
                view.layoutParams = lps
                return true
            }
        })
    }

    fun getViewHeight1(view: View?, isHeight: Boolean): Int {
        if (view == null) return 0
        var value = 0
        if (isHeight) {
            // A raw 0 is the same spec as makeMeasureSpec(0, UNSPECIFIED), so both branches
            // measure the view at its unconstrained size.
            val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, 0)
            value = view.measuredHeight
        }else{
            val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(0, h)
            value = view.measuredWidth
        }
        return value
    }

    /**
     * 获取系统状态栏的高度
     */
    fun getStatusHeight():Int{
        try {
            //获取class对象
            val clazz = Class.forName("com.android.internal.R\$dimen")
            //通过class对象创建实例
            val obj = clazz.newInstance()
            //使用filed获取status_bar_height中的值
            val result = clazz.getField("status_bar_height").get(obj)
            // The reflected field holds a resource id, which getDimensionPixelSize turns into
            // pixels; any failure, including a missing context, returns -1.
            val height = Integer.parseInt(result!!.toString())
            //使用getDimensionPixelSize方法获取result的像素值
            return context?.resources?.getDimensionPixelSize(height)!!
        }catch (e:Exception){
            e.printStackTrace()
            return -1
        }
    }
    fun dip2px(dpValue: Float): Int {
        val scale = context?.resources?.displayMetrics?.density
        // Uses the current context's density rather than the captured metrics, so it can differ
        // from dp2px after a later with() call.
        return (dpValue * scale!! + 0.5f).toInt()
    }

    companion object {
        private var context: Context? = null
        fun with(context: Context): ScreenHelper {
            this.context = context
            // The raw context is stored before the instance is first built so init can see an
            // activity; only then is it replaced by the application context.
            val helper = GetScreenHelper.getInstance()
            this.context = context.applicationContext ?: context
            return helper
        }

        class GetScreenHelper {
            companion object {
                private val instance = ScreenHelper()

                fun getInstance(): ScreenHelper = instance
            }
        }
    }

    /**
     * Runs once, when the shared instance is first built inside with(), so only the first context
     * decides the metrics. If it is not an AppCompatActivity, they are copied from its resources.
     */
    init {
        try {
            metrics = DisplayMetrics()
            if (context is AppCompatActivity) {
                val ctx = context as AppCompatActivity
                ctx.windowManager.defaultDisplay.getMetrics(metrics)
            } else {
                context?.resources?.displayMetrics?.let { metrics!!.setTo(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
