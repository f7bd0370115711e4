/*
 * While a finger is down on a scene view, its parent is stopped from taking over the touch. The
 * view still gets each event itself, and every event counts as consumed.
 */
package cn.vellara.biztravel.ui.home.main

import android.view.MotionEvent
import android.view.View

/** 按下时阻止父视图拦截触摸事件，抬起时恢复 */
object SceneTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
        }
        v.onTouchEvent(event)
        return true
    }
}
