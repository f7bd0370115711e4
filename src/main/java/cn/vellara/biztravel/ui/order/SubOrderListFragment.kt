/*
 * Shows a paged list of orders for one order type, fetched from the order list endpoint, with
 * pull-to-refresh and load-more. orderList is handed to the adapter and then filled by loadData,
 * while pageNum holds the next page to ask for. Local broadcasts for login reload from page one.
 * Logout and token expiry empty the list and show the empty view. setOrderType has to run before
 * the view is created, because onViewCreated already sends the first request with orderType.
 */
package cn.vellara.biztravel.ui.order

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.OrderEntity
import cn.vellara.biztravel.ui.base.BaseFragment
import cn.vellara.biztravel.ui.common.CommonBindingAdapter
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.ui.home.servicing.ServicingActivity
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import okhttp3.Call
import okhttp3.Response

class SubOrderListFragment : BaseFragment() {

    /**
     * Sent as the "orderType" JSON parameter of every request, and stays 0 unless setOrderType is
     * called.
     */
    private var orderType = 0

    /**
     * Given to the adapter in onViewCreated, and changed in place by loadData and the logout
     * receiver, each of which then calls notifyDataSetChanged.
     */
    var orderList: ArrayList<OrderEntity.Order> = arrayListOf()
    /**
     * Next page to request. refreshData resets it to 1 and each successful response adds one, so a
     * value of 1 seen in the response means that response replaces the list.
     */
    private var pageNum = 1
    private var pageSize = 10

    private lateinit var adapter: CommonBindingAdapter<OrderEntity.Order>
    /**
     * Added below the list once every order is loaded. It is removed again when page one arrives
     * and on logout.
     */
    private lateinit var no_more_footer: View
    /**
     * Both receivers are registered in onViewCreated and unregistered in onDestroy. The
     * isInitialized checks there let a recreated view unregister the previous pair before
     * registering new ones.
     */
    lateinit var loginReceiver: BroadcastReceiver
    lateinit var logoutReceiver: BroadcastReceiver


    companion object {
        /**
         * Shared by all instances and public. When true and the user is logged in, onViewCreated
         * reloads from page one.
         */
        var NeedRefresh = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_sub_orderlist, container, false)
    }

    fun setOrderType(orderType: Int) {
        this.orderType = orderType
    }

    /**
     * Time in milliseconds of the last loadData call. Starting at 0 makes the first age check
     * exceed 60 000 ms.
     */
    var last_update_time = 0.toLong()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 5 is the data binding variable id for the item
        adapter = CommonBindingAdapter(activity, orderList, R.layout.item_order, 5)

        no_more_footer = LayoutInflater.from(context).inflate(R.layout.content_no_more_footer, null)
        no_more_footer.isClickable = false
        no_more_footer.isFocusable = false
        no_more_footer.isEnabled = false

        requireView().findViewById<ListView>(R.id.listview_order).adapter = adapter
        requireView().findViewById<ListView>(R.id.listview_order).setOnItemClickListener { parent, view, position, id ->
            if (position < orderList.size) {
                // A type 1 order whose status is not "payed" opens ServicingActivity with only
                // orderId. Every other order opens OrderDetailsActivity with type, id and name
                // passed as strings.
                if (orderList[position].orderType == 1 && orderList[position].status != "payed") {
                    val intent = Intent(context, ServicingActivity::class.java)
                    intent.putExtra("orderId", orderList!![position].orderId)
                    startActivity(intent)
                } else {
                    val intent = Intent(context, OrderDetailsActivity::class.java)
                    intent.putExtra("orderType", orderList!![position].orderType.toString() + "")
                    intent.putExtra("orderId", orderList!![position].orderId.toString() + "")
                    intent.putExtra("orderTypeName", orderList!![position].orderTypeName + "")
                    startActivity(intent)
                }
            }

        }

        // When logged out, pulling only ends the refresh animation and no request is sent.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            val userCenter = UserCenter.getInstance(context)
            if (userCenter.isLogin()) {
                refreshData()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
        }

        // Load-more asks for the current pageNum without resetting it.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            val userCenter = UserCenter.getInstance(context)
            if (userCenter.isLogin()) {
                loadData()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }

        val userCenter = UserCenter.getInstance(context)
        if (userCenter.isLogin()) {
            refreshData()
        } else {
            // When logged out, no request is made and only the empty view is shown.
            requireView().findViewById<LinearLayout>(R.id.view_empty).visibility = View.VISIBLE
        }

        if (::loginReceiver.isInitialized) LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(loginReceiver)
        if (::logoutReceiver.isInitialized) LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(logoutReceiver)
        //注册广播接收者
        loginReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                //登陆成功的刷新
                refreshData()
            }
        }


        val loginManager = LocalBroadcastManager.getInstance(requireContext())
        loginManager.registerReceiver(loginReceiver, IntentFilter(UserCenter.LOGIN_EVENT))

        val intentFilter = IntentFilter()
        intentFilter.addAction(UserCenter.TOKEN_EXPIRE_EVENT)
        intentFilter.addAction(UserCenter.LOGOUT_ACTION)//登出

        logoutReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Logout or token expiry drops all rows and the footer, so nothing from the
                // previous account stays on screen.
                orderList.clear()
                view?.findViewById<ListView>(R.id.listview_order)?.removeFooterView(no_more_footer)
                view?.findViewById<LinearLayout>(R.id.view_empty)?.visibility = View.VISIBLE
                adapter.notifyDataSetChanged()
            }
        }
        val loginManager1 = LocalBroadcastManager.getInstance(requireContext())
        loginManager1.registerReceiver(logoutReceiver, intentFilter)

        val userCenter1 = UserCenter.getInstance(context)
        if (userCenter1.isLogin()) {
            // When logged in, refreshData a few lines above has just stamped last_update_time, so
            // this 60 000 ms test fails. A second reload happens only if NeedRefresh was already
            // true.
            if (System.currentTimeMillis() - last_update_time > 60 * 1000) {
                NeedRefresh = true
            }
            if (NeedRefresh) {
                refreshData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Uses requireContext, so this needs the fragment to still be attached when it is
        // destroyed.
        val loginManager1 = LocalBroadcastManager.getInstance(requireContext())
        loginManager1.unregisterReceiver(logoutReceiver)

        val loginManager = LocalBroadcastManager.getInstance(requireContext())
        loginManager.unregisterReceiver(loginReceiver)
    }


    /**
     * Resets to page one. The response handler then clears the list and turns load-more back on.
     */
    fun refreshData() {
        pageNum = 1
        loadData()
    }

    fun loadData() {
        // Stamped before the request is sent, so a failed request still counts as a recent update.
        last_update_time = System.currentTimeMillis()
        // Each request gets its own loading dialog, which both callbacks dismiss.
        val dialog = HCLoadingDialog(requireContext())
        dialog.show()
        HttpRequest.post(Urls.OrderListUrl)
                .addJsonParamer("orderType", orderType)
                .addJsonParamer("needInvoice", false)
                .addJsonParamer("pageNum", pageNum)
                .addJsonParamer("pageSize", pageSize)
                .build(context)
                .enqueue(object : EntityCallback<OrderEntity.OrderList>() {

                    override fun onEntityResponse(call: Call?, entity: OrderEntity.OrderList?, response: Response?) {
                        dialog.dismiss()
                        // If the view is already gone, the response is dropped, and pageNum and
                        // the list stay as they were.
                        if (this@SubOrderListFragment.view == null) return
                        if (pageNum == 1) {
                            orderList.clear()
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                            requireView().findViewById<ListView>(R.id.listview_order).removeFooterView(no_more_footer)
                        }

                        // Moves forward even when the response has no list, so an empty page still
                        // advances.
                        pageNum++
                        entity?.data?.list?.let {
                            orderList.addAll(it)
                        }

                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                        // Paging stops once total is missing or the loaded count reaches it. For
                        // example, with total 23 and pageSize 10, pages one and two give 20 rows
                        // and load-more stays on. Page three gives 23, which turns load-more off
                        // and adds the footer.
                        if (entity?.data?.total.let { it == null || orderList.size >= it }) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                            // The footer is left out when the result is empty, so only the empty
                            // view shows.
                            if (orderList.size != 0) {
                                requireView().findViewById<ListView>(R.id.listview_order).addFooterView(no_more_footer)
                            }
                        }

                        if (orderList.size == 0) {
                            requireView().findViewById<LinearLayout>(R.id.view_empty).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.view_empty).visibility = View.GONE
                        }

                        adapter.notifyDataSetChanged()
                    }

                    override fun onException(call: Call?, e: HttpException?) {
                        super.onException(call, e)
                        // The view may be gone by now, so these calls go through the nullable
                        // view. pageNum is unchanged, so the next load-more asks for the same page
                        // again.
                        this@SubOrderListFragment.view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                        this@SubOrderListFragment.view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()

                        dialog.dismiss()
                    }
                })

    }


}
