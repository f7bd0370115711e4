/*
 * Pages of a ViewPager built from views added in order. Each page is the view itself, attached to
 * the container when shown and detached when the pager drops it.
 */
package com.vellara.library.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import java.util.ArrayList

class ViewPagerAdapter : PagerAdapter() {

    // List of the Views
    private val mViewList = ArrayList<View>()

    /**
     * Used to add View
     * @param view
     */
    fun addView(view: View) {
        mViewList.add(view)
    }

    /**
     * Return the number of the Views
     */
    override fun getCount(): Int {

        return mViewList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {

        // Identity works here because instantiateItem returns the view itself as the page key.
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        container.addView(mViewList[position])

        return mViewList[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

        container.removeView(mViewList[position])
    }
}
