/*
 * Lets the user tick orders across three tabbed order lists, totals the ticked ones, and passes
 * their ids and summed fee to the new-invoice screen. Three SubInvoiceListFragment pages share one
 * adapter. calculateOrder gathers ticked orders from every page, drops repeats by orderId, and
 * refreshes the summary text and the select-all box. The companion flag NeedRefresh is read in
 * onResume to reload every page and reset the totals.
 */
package cn.vellara.biztravel.ui.order

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.vellara.biztravel.R
import cn.vellara.biztravel.entity.OrderEntity
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.invoice.InvoiceHistoryActivity
import cn.vellara.biztravel.ui.invoice.NewInvoiceActivity

import kotlinx.android.synthetic.main.activity_order_list_invoice.*

class OrderListInvoiceActivity: BaseActivity() {
    // Set in initTabIndicator, which onCreate calls before any listener can fire, so every later
    // use finds it initialised.
    lateinit var mAdapter:InvoiceOrderFragmentAdapter

    var totalCount = 0
    var totalPrice = 0.toDouble()

    // Rebuilt from scratch on each calculateOrder; getSelectOrderIdList hands out this same list
    // object.
    var selectOrderList = ArrayList<Long>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list_invoice)
        addSupportBar()

        // With three pages, a limit of 3 keeps every page attached, so ticks on unseen tabs
        // survive and can be summed.
        viewpager.offscreenPageLimit = 3
        initTabIndicator()

        btn_submit.setOnClickListener {
            calculateOrder()

            // Nothing is started when no order is ticked.
            if (selectOrderList.size > 0) {
                val intent = Intent(this, NewInvoiceActivity::class.java)
                val ls : LongArray = selectOrderList.toLongArray()
                intent.putExtra("price", totalPrice)
                intent.putExtra("orders", ls)
                startActivity(intent)
            }
        }

        btn_invoice_history.setOnClickListener {
            startActivity(Intent(this, InvoiceHistoryActivity::class.java))
        }

        cbx_checkall.setOnClickListener {
            mAdapter.getItem(viewpager.currentItem).checkAllData(cbx_checkall.isChecked)
            // Recalculate after the fragment has applied the new check state
            Handler().post {
                calculateOrder()
            }
        }

        // Starts the summary at zero orders and 0.0, in the same format calculateOrder uses later.
        tv_total_info.text = Html.fromHtml(String.format(resources.getString(R.string.invoice_count), 0, 0.0))
    }

    fun calculateOrder(){
        selectOrderList.clear()
        totalCount = 0
        totalPrice = 0.toDouble()
        val orderList = ArrayList<OrderEntity.Order>()
        // The same order can come back from more than one page, so the id check below is needed.
        for (i in 0 until mAdapter.count) {
            orderList.addAll(mAdapter.getItem(i).getCheckedOrderList())
        }
        // Remove duplicate orders compared by orderId
        val orderIdSet = HashSet<Long>()
        val iterator = orderList.iterator()
        while (iterator.hasNext()) {
            // HashSet.add returns false for an id already seen, so the first copy is kept. For
            // example, if order 7 appears on pages 0 and 1, the page-1 copy is removed and its fee
            // is counted once.
            if (!orderIdSet.add(iterator.next().orderId)) {
                iterator.remove()
            }
        }
        for (order in orderList) {
            if (order.ischeck) {
                totalCount++
                totalPrice += order.totalFee.toDouble()
                selectOrderList.add(order.orderId)
            }
        }
        tv_total_info.text = Html.fromHtml(String.format(resources.getString(R.string.invoice_count), totalCount, totalPrice))
        // The select-all box reflects only the page currently shown, not all pages.
        cbx_checkall.isChecked = mAdapter.getItem(viewpager.currentItem).isCheckAll()
    }

    fun getSelectOrderIdList(): ArrayList<Long> {
        return selectOrderList
    }

    fun updateCheckAllBtnStatus() {
        cbx_checkall.isChecked = mAdapter.getItem(viewpager.currentItem).isCheckAll()
    }

    fun initTabIndicator() {
        val allFragment = SubInvoiceListFragment()
        val shortFragment = SubInvoiceListFragment()
        val longFragment = SubInvoiceListFragment()
        mAdapter = InvoiceOrderFragmentAdapter(supportFragmentManager)
        mAdapter.addFragment(allFragment)
        mAdapter.addFragment(shortFragment)
        mAdapter.addFragment(longFragment)

        viewpager.adapter = mAdapter
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Switching pages re-syncs the select-all box to the newly shown page.
            override fun onPageSelected(position: Int) {
                cbx_checkall.isChecked = mAdapter.getItem(position).isCheckAll()
            }
        })
        tablayout.setupWithViewPager(viewpager)
        // Tab labels are set by index, so they must stay in the same order as the fragments added
        // above.
        tablayout.getTabAt(0)?.text = "全部"
        tablayout.getTabAt(1)?.text = "实时用车"
        tablayout.getTabAt(2)?.text = "国内接送"
    }

    override fun onResume() {
        super.onResume()
        // The flag is static and cleared here, so the reload happens once per time it is set.
        if (NeedRefresh) {
            NeedRefresh = false
            for (i in 0 until mAdapter.count) {
                mAdapter.getItem(i).refreshData()
            }
            totalCount = 0
            totalPrice = 0.toDouble()
            tv_total_info.text = Html.fromHtml(String.format(resources.getString(R.string.invoice_count), totalCount, totalPrice))
            cbx_checkall.isChecked = false
        }
    }

    companion object {
        var NeedRefresh: Boolean = false
    }

    class InvoiceOrderFragmentAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {
        private var fragments = ArrayList<SubInvoiceListFragment>()
        fun addFragment(fr: SubInvoiceListFragment) {
            fragments.add(fr)
        }
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): SubInvoiceListFragment {
            val fragment = fragments[position]
            // Each lookup tags the fragment with its page index as its order type.
            fragment.setOrderType(position)
            return fragment
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as SubInvoiceListFragment
            // When the pager reuses an already-attached fragment, storing it here makes getItem
            // return that attached instance.
            fragments[position] = fragment
            return fragment
        }
    }
}
