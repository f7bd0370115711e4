/*
 * Sizes the pager to its tallest child. Each measure pass measures every attached child at
 * unconstrained height, then fixes the pager's own height to the largest result.
 * measureCurrentView starts a new pass only when it is given a different view.
 */
package com.vellara.library.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

/**
 * 高度取所有子页面中最大测量高度的 ViewPager
 */
class CustomWrapHeightViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(context!!, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        var maxHeight = 0
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            // The width spec passes through unchanged and the height is UNSPECIFIED, so each child
            // reports its natural height. For child heights 120, 300 and 180 the loop keeps 300.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val height = child.measuredHeight
            if (height > maxHeight) {
                maxHeight = height
            }
        }
        // With no children, maxHeight stays 0 and the pager gets an exact height of 0.
        val autoHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, autoHeightMeasureSpec)
    }

    private var currentView: View? = null

    /**
     * Measures the pager again when the page shown changes.
     */
    fun measureCurrentView(view: View?) {
        if (view !== currentView) {
            currentView = view
            // The new pass still uses the tallest child, not only this view.
            requestLayout()
        }
    }
}
