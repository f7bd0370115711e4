/*
 * Shows message lists in a ViewPager. If the user is logged in and their stored basic info says
 * they are not individual, there are two MsgListFragment pages, types 1 and 2, under labelled
 * tabs. Otherwise there is a single MsgListFragment and the tab strip is hidden. initData chooses
 * the path and records this activity in the companion field, and onDestroy clears that field.
 */
package com.vellara.biztravel.view.activity

import android.view.View
import com.vellara.biztravel.R
import com.vellara.biztravel.view.fragment.MsgListFragment
import com.vellara.library.adapter.FragmentPageAdapter
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BasePresenter
import com.vellara.library.database.dao.RealmUser
import com.vellara.library.user.UserInstance
import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseActivity<BasePresenter<*>>() {

    // Assigned in whichever of initTabIndicator or initFragement runs, so only one of those should
    // run per activity.
    private lateinit var fragmentAdapter: FragmentPageAdapter

    // The same list object is handed to the adapter before the pages are added, so the pages are
    // added to this list afterwards.
    private var fragments = ArrayList<BaseFragment<*>>()

    private var userInfo : RealmUser? = null

    companion object {
        /**
         * Set in initData to the MessageActivity that most recently ran it; cleared when that one is destroyed.
         */
        var instance: MessageActivity? = null
    }

    override fun initData() {
        instance = this
        userInfo = UserInstance.getUserDetail()
        // The !! chain is evaluated only when isLogin() returns true, because && short-circuits.
        if (UserInstance.isLogin() && !userInfo!!.userBasicInfo!!.userInfo!!.isIndividual!!) {
            initTabIndicator()
        } else {
            initFragement()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    override fun onDestroy() {
        // The identity check leaves the field alone when a newer MessageActivity has already
        // replaced this one.
        if (instance === this) instance = null
        super.onDestroy()
    }

    fun initTabIndicator(){
        /*订单消息*/
        val orderFragment = MsgListFragment()
        orderFragment.setType(1)
        /*审批消息*/
        val approveFragment = MsgListFragment()
        approveFragment.setType(2)
        // A limit of 2 with two pages keeps both fragments alive while the user swipes.
        viewpager.offscreenPageLimit = 2
        fragmentAdapter = FragmentPageAdapter(supportFragmentManager, fragments)
        fragments.add(orderFragment)
        fragments.add(approveFragment)
        viewpager?.adapter = fragmentAdapter
        // setupWithViewPager builds the tabs from the adapter, so the labels can only be set after
        // this call; getTabAt returns null if a tab is missing.
        tablayout.setupWithViewPager(viewpager)
        tablayout.getTabAt(0)?.text = "订单"
        tablayout.getTabAt(1)?.text = "审批"
        view_toolbar_line.visibility = View.GONE
    }

    fun initFragement(){
        /*消息*/
        val messageFragment = MsgListFragment()
        fragmentAdapter = FragmentPageAdapter(supportFragmentManager, fragments)
        fragments.add(messageFragment)
        viewpager?.adapter = fragmentAdapter
        // With one page there is nothing to switch between, so the tab strip is hidden.
        tablayout.visibility = View.GONE
    }
}
