/*
 * Shows two approval lists in a ViewPager whose tabs are linked to a TabLayout, with a marker view
 * that slides under the selected tab. initData sets the title and then calls initTabIndicator.
 * That method builds the pages, links the tabs, renames them and finally calls initAnim, which
 * places the marker and animates it between the two tab positions.
 */
package com.vellara.biztravel.view.activity

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.vellara.biztravel.R
import com.vellara.biztravel.view.fragment.ApprovalListFragment
import com.vellara.biztravel.view.fragment.NeedMyApprovalManagement
import com.vellara.library.adapter.FragmentPageAdapter
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BasePresenter
import com.vellara.library.utils.ScreenHelper

class ApprovalManagementActivity : BaseActivity<BasePresenter<*>>() {
    override fun getActivity(): BaseActivity<*> {
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_approval
    }
    /**
     * The order of this list is the page order, so index 0 and index 1 must match the tab texts
     * set below.
     */
    val  fragments :MutableList<BaseFragment<*>> = ArrayList<BaseFragment<*>>()
    var fragmentPageradapter: FragmentPageAdapter? = null
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The title bar has a back arrow but no custom colours.
     */
    override fun initData() {
        getBuilder()?.setTitle(getString(R.string.my_management))?.setIsBack(true)?.build()

        initTabIndicator()
    }
    /**
     * 初始化TabLayout
     */
    fun initTabIndicator() {
        //添加Fragment
        fragments.add(NeedMyApprovalManagement())
        fragments.add(ApprovalListFragment())
        //设置适配器
        fragmentPageradapter = FragmentPageAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.viewpager).setAdapter(fragmentPageradapter)
        //TableLayout和ViewPager关联
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        // setupWithViewPager creates the tabs from the adapter, so the texts can only be set after
        // it and they replace any titles from the adapter.
        findViewById<TabLayout>(R.id.tablayout).getTabAt(0)
                ?.setText(getString(R.string.approval_need_my))
        findViewById<TabLayout>(R.id.tablayout).getTabAt(1)
                ?.setText(getString(R.string.approval_launcher_by_me))

        initAnim()
    }

    /**
     * 初始化滑动动画
     */

    private fun initAnim() {

        val helper = ScreenHelper.with(this)
        // The two equal tabs are centred at a quarter and three quarters of the screen width, and
        // both points are shifted left by 9dp. For example, with a width of 1080 px and a density
        // of 3, w is 270, point1X is 243 and point2X is 783.
        val w = helper.width / 4
        val point1X = w - helper.dip2px(9.0f)
        val point2X = w * 3 - helper.dip2px(9.0f)
        // A duration of 0 puts the marker under the first tab at once, with no visible animation.
        startAnim(0, point1X, 0)

        findViewById<TabLayout>(R.id.tablayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {}

            override fun onTabUnselected(p0: TabLayout.Tab?) {}

            // Each animation starts from the other tab's fixed position and not from the marker's
            // current translation.
            override fun onTabSelected(p0: TabLayout.Tab) {
                //revert when show first item
                if (p0.position == 0) startAnim(point2X, point1X)
                else startAnim(point1X, point2X)
            }
        })
    }


    /**
     * The default duration is 300 ms; the marker moves along translationX only.
     */
    private fun startAnim(startPoint: Int, endPoint: Int, duration: Long = 300) {
        val translation = ObjectAnimator.ofFloat(findViewById<View>(R.id.viewScrollAnim), "translationX", startPoint.toFloat(), endPoint.toFloat())
        translation.duration = duration
        translation.start()
    }
}
