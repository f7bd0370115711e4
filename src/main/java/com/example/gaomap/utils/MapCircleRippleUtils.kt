/*
 * Draws a pulsing circle on an AMap map at a given point and animates it with a Handler loop.
 * Every 50 ms the loop grows the radius and fades the fill, and it starts again from the smallest
 * size once the maximum is reached. getInstance stores the Context before the shared instance is
 * first created, because init reads it to convert the 30 and 100 dp radii to pixels.
 * showCircleAnim starts the loop, and closeCircleAnim removes the circle and all pending
 * callbacks.
 */
package com.example.gaomap.utils

import android.content.Context
import android.graphics.Color
import android.os.Handler
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.vellara.library.utils.ScreenHelper

/**
 * 地图中心点动画添加和销毁工具类
 */
class MapCircleRippleUtils {
    companion object {
        private var context: Context? = null

        fun getInstance(context: Context): MapCircleRippleUtils {
            this.context = context
            return MapCircleRippleUtil.instance
        }

        private object MapCircleRippleUtil {
            val instance = MapCircleRippleUtils()
        }
    }

    private var MIN_RADIUS = 0
    private var MAX_RADIUS = 0
    private val GAP = 8
    private var radius = 0
    private val DURATION = 50

    private var ALPHA = 100

    private var circle: Circle? = null
    // 驱动波纹动画循环刷新的handler
    private val handler = Handler()

    init {
        // context!! throws if the instance is created before getInstance has set a Context.
        MIN_RADIUS = ScreenHelper.with(context!!).dip2px(30f)
        MAX_RADIUS = ScreenHelper.with(context!!).dip2px(100f)
        radius = MIN_RADIUS
    }

    //添加动画
    fun showCircleAnim(aMap: AMap?, departLat: Double, departLng: Double) {
        // radius and ALPHA are not reset here, so a second call starts from wherever the previous
        // cycle stopped; the stroke colour set here never changes afterwards.
        circle = aMap?.addCircle(
            CircleOptions()
                .center(LatLng(departLat, departLng))
                .radius(MIN_RADIUS.toDouble())
                .strokeColor(Color.argb(ALPHA, 68, 113, 255))
                .fillColor(Color.argb(ALPHA, 68, 113, 255))
                .strokeWidth(0f)
        )
        handler.postDelayed(object : Runnable {
            override fun run() {
                // 计算比例
                if (radius < MAX_RADIUS) {
                    // Each tick adds 8 to the radius and takes 8 from the alpha: from 100 the
                    // alpha reaches 4 after 12 ticks and is clamped to 0 on the 13th, while the
                    // radius keeps growing until it reaches MAX_RADIUS.
                    radius += GAP

                    ALPHA -= GAP
                    if (ALPHA <= 0) {
                        ALPHA = 0
                    }
                } else { //重新赋值，重新开始动画
                    radius = MIN_RADIUS
                    ALPHA = 100
                }
                circle?.fillColor = Color.argb(ALPHA, 100, 149, 237)
                circle?.radius = radius.toDouble()
                aMap?.reloadMap()
                // The runnable reposts itself, so the loop runs until closeCircleAnim clears the
                // handler queue.
                handler.postDelayed(this, DURATION.toLong())
            }
        }, DURATION.toLong())
    }

    //外部调用取消动画，内部用handler做动画，当activity pause的时候一定要取消掉，不然会出现内存泄露
    fun closeCircleAnim() {
        if (circle != null) circle!!.remove()
        //取消handler
        handler.removeCallbacksAndMessages(null)
    }
}
