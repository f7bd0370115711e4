/*
 * Shows a paged, pull-to-refresh list of orders that need invoices, and tapping a row toggles
 * whether it is checked. Each page comes from a POST to the order list endpoint with orderType,
 * pageNum and pageSize, and the results are appended to orderList, which the adapter displays. A
 * check change travels as a local broadcast carrying "ischeck" and an "orderids" long array, and
 * every registered receiver, this fragment's included, applies it to the matching orders. The host
 * activity is cast to OrderListInvoiceActivity, which supplies the preselected ids and
 * recalculates its totals and check-all button. Call setOrderType before the view is created,
 * because onViewCreated already starts the first load.
 */
package cn.vellara.biztravel.ui.order

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.entity.OrderEntity
import cn.vellara.biztravel.ui.base.BaseFragment
import cn.vellara.biztravel.ui.common.CommonBindingAdapter
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest

import kotlinx.android.synthetic.main.fragment_sub_invoice_list.*

import okhttp3.Call
import okhttp3.Response

class SubInvoiceListFragment : BaseFragment() {

    private var orderType = 0
    //广播intent
    val ORDER_CLICK_INTENT = "cn.vellara.biztravel.order.click.intent"
    var orderList: ArrayList<OrderEntity.Order> = ArrayList()
    /**
     * Next page to request. It starts at 1, refreshData resets it, and only a successful response
     * advances it, so only a page-1 response clears the list.
     */
    private var pageNum = 1
    private var pageSize = 10
    private lateinit var adapter: CommonBindingAdapter<OrderEntity.Order>
    /**
     * Footer added under the list once every order has been loaded.
     */
    private lateinit var no_more_footer:View
    /**
     * Kept so onDestroyView can unregister the same receiver.
     */
    private var orderReceiver: BroadcastReceiver? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_sub_invoice_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        no_more_footer = LayoutInflater.from(context).inflate(R.layout.content_no_more_footer, null)
        no_more_footer.isClickable = false
        // The adapter shares the orderList instance, so changes to the list appear after
        // notifyDataSetChanged.
        adapter = CommonBindingAdapter(context, orderList, R.layout.item_order_invoice, 5)
        listview.adapter = adapter
        refreshLayout.setOnRefreshListener {
            refreshData()
        }
        refreshLayout.setOnLoadMoreListener {
            loadData()
        }
        listview.setOnItemClickListener { parent, view, position, id ->
            if (position < orderList.size) {
                // The row's flag is not changed here. The receiver below flips it when this
                // broadcast is delivered.
                val intent = Intent(ORDER_CLICK_INTENT)
                intent.putExtra("ischeck", !orderList[position].ischeck)
                intent.putExtra("orderids", longArrayOf(orderList[position].orderId))
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                    intent
                )
                // Posting queues calculateOrder on the main thread after the broadcast delivery,
                // so it reads the updated flags.
                Handler().post(object : Runnable {
                    override fun run() {
                        (activity as OrderListInvoiceActivity).calculateOrder()
                    }
                })
            }
        }
        val receiver2 = object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                val orderids = p1?.getLongArrayExtra("orderids")
                val ischeck = p1?.getBooleanExtra("ischeck", false)
                if (orderids != null) {
                    for (id in orderids) {
                        for (order in orderList) {
                            if (order.orderId == id) {
                                // When orderids is present, p1 is not null, so ischeck has a
                                // value.
                                order.ischeck = ischeck!!
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(receiver2, IntentFilter(ORDER_CLICK_INTENT))
        orderReceiver = receiver2
        refreshData()
    }

    override fun onDestroyView() {
        // Without this, a receiver from a destroyed view would keep touching the old adapter.
        orderReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        orderReceiver = null
        super.onDestroyView()
    }

    fun setOrderType(type: Int) {
        orderType = type
    }

    fun refreshData() {
        pageNum = 1
        loadData()
    }

    fun getCheckedOrderList(): List<OrderEntity.Order> {
        return orderList.filter {
            it.ischeck
        }
    }

    /**
     * Sets every flag locally, then broadcasts the same ids so other listeners match. This
     * fragment's own receiver then applies the same value again.
     */
    fun checkAllData(ischeck: Boolean) {
        var list: MutableList<Long> = ArrayList()
        for (order in orderList) {
            order.ischeck = ischeck
            list.add(order.orderId)
        }
        val intent = Intent(ORDER_CLICK_INTENT)
        intent.putExtra("ischeck", ischeck)
        intent.putExtra("orderids", list.toLongArray())
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
            intent
        )
        adapter.notifyDataSetChanged()
    }

    fun isCheckAll(): Boolean {
        // An empty list returns false, so check-all is off when there are no orders.
        return orderList.isNotEmpty() && orderList.all {
            it.ischeck
        }
    }

    fun loadData() {
        HttpRequest.post(Urls.OrderListUrl)
            .addJsonParamer("orderType", orderType)
            .addJsonParamer("needInvoice", true)
            .addJsonParamer("pageNum", pageNum)
            .addJsonParamer("pageSize", pageSize)
            .build(this.context)
            .enqueue(object : EntityCallback<OrderEntity.OrderList>() {
                override fun onEntityResponse(
                    call: Call,
                    entity: OrderEntity.OrderList?,
                    response: Response
                ) {
                    // The response can arrive after the fragment has lost its view, and the
                    // synthetic view lookups below need that view.
                    if (activity == null || view == null) return
                    // A first-page response replaces the list and re-enables load-more that an
                    // earlier end of data turned off.
                    if (pageNum == 1) {
                        orderList.clear()
                        refreshLayout.setEnableLoadMore(true)
                        listview.removeFooterView(no_more_footer)
                    }
                    entity?.data?.list?.let { orderList.addAll(it) }
                    if (pageNum == 1) {
                        // Marks orders the activity already holds as selected, so they still show
                        // as checked after a refresh.
                        for (id in (activity as OrderListInvoiceActivity).getSelectOrderIdList()) {
                            orderList.forEach {
                                if (id == it.orderId) {
                                    it.ischeck = true
                                }
                            }
                        }
                    }
                    pageNum++;
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    // Stops paging when the loaded count reaches total, or when the response has
                    // no data. Example: with total 23 and pageSize 10, the third page brings the
                    // list to 23, which is at least 23, so load-more is disabled and the footer is
                    // added.
                    if (entity?.data?.let { orderList.size >= it.total } ?: true) {
                        refreshLayout.setEnableLoadMore(false)
                        if (orderList.size != 0){
                            listview.addFooterView(no_more_footer)
                        }
                    }
                    if (orderList.size == 0) {
                        view_empty.visibility = View.VISIBLE
                    } else {
                        view_empty.visibility = View.GONE
                    }
                    adapter.notifyDataSetChanged()
                    (activity as OrderListInvoiceActivity).updateCheckAllBtnStatus()
                    (activity as OrderListInvoiceActivity).calculateOrder()
                }


                // pageNum is not advanced on failure, so the next pull retries the same page.
                override fun onException(call: Call, e: HttpException) {
                    super.onException(call, e)
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }
            })
    }
}
