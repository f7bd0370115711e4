/*
 * Shows three guide pages in a ViewPager with a page indicator. The button on the last page stores
 * false under show_guide_v1, opens MainActivity and finishes the guide.
 */
package com.vellara.biztravel.view.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.vellara.biztravel.R
import com.vellara.biztravel.utils.ActivityHelper
import com.vellara.library.adapter.ViewPagerAdapter
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter
import com.vellara.library.utils.PrefUtils
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator

class GuideActivity : BaseActivity<BasePresenter<*>>() {

    companion object {
        /**
         * This is the preference key that the finish button writes false under.
         */
        val save_key = "show_guide_v1"
    }

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initData() {
        // The pages are inflated without a parent, so the layout_ attributes on each page's root
        // are not applied here.
        var view1 = layoutInflater.inflate(R.layout.content_guide_1, null)
        var view2 = layoutInflater.inflate(R.layout.content_guide_2, null)
        var view3 = layoutInflater.inflate(R.layout.content_guide_3, null)

        // Pages appear in the order they are added.
        var adapter = ViewPagerAdapter()
        adapter.addView(view1)
        adapter.addView(view2)
        adapter.addView(view3)

        // The button id comes from the cn.vellara.biztravel R class, not the imported one.
        view3.findViewById<View>(cn.vellara.biztravel.R.id.btn_ok).setOnClickListener {
            PrefUtils.setBoolean(this, save_key, false)
            ActivityHelper.with(getActivity()).startActivity(MainActivity::class.java)
            // finish takes the guide off the back stack, so Back from MainActivity does not return
            // here.
            finish()
        }

        // The adapter must be set before the indicator is attached, because the indicator reads
        // its pages from the pager.
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        findViewById<ViewPagerIndicator>(R.id.indicator).setViewPager(findViewById<ViewPager>(R.id.viewpager))
    }

}
