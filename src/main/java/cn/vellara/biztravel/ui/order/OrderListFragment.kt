/*
 * Shows the order list as three swipeable pages of SubOrderListFragment under tabs, plus an
 * invoice button. onViewCreated sets up the pager through initTabIndicator. There the adapter
 * gives each page an order type taken from its position, and the tabs are labelled after the pager
 * is bound.
 */
package cn.vellara.biztravel.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.ui.base.BaseFragment

import com.google.android.material.tabs.TabLayout

import java.util.ArrayList

class OrderListFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_orderlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With three pages, a limit of 3 keeps every page alive while swiping instead of
        // rebuilding it.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 3
        initTabIndicator()

        requireView().findViewById<Button>(R.id.btn_invoice).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Users who are not logged in are sent to the login screen instead of the invoice
                // list.
                if (UserCenter.getInstance(context).isLogin()){
                    startActivity(Intent(activity, OrderListInvoiceActivity::class.java))
                }else{
                    gotoLogin()
                }
            }
        })
    }

    /**
     * Uses requireView, so it can only run once the view exists, as it does from onViewCreated.
     */
    fun initTabIndicator() {
        val s0 = SubOrderListFragment()
        val s1 = SubOrderListFragment()
        val s2 = SubOrderListFragment()
        val pagerAdapter = OrderFragmentAdapter(childFragmentManager)
        pagerAdapter.addFragment(s0)
        pagerAdapter.addFragment(s1)
        pagerAdapter.addFragment(s2)
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
        //将TabLayout与ViewPager绑定在一起
        requireView().findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))

        // Titles are set after setupWithViewPager, which rebuilds the tabs from the adapter, so
        // titles set earlier would be lost.
        requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(0)?.text ="全部"
        requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(1) ?.text = "实时用车"
        requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(2) ?.text = "国内接送"
    }

    class OrderFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        var fragments: ArrayList<Fragment> = ArrayList()

        fun addFragment(fr: Fragment) {
            fragments.add(fr)
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int):Fragment {
            // Every page must be a SubOrderListFragment or this cast throws; position 0, 1 or 2
            // becomes the order type, matching the tab order.
            val fragment =  fragments[position] as SubOrderListFragment
            fragment.setOrderType(position)
            return fragment
        }
    }

}
