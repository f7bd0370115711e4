/*
 * Lists the approvals waiting for the current user and opens a detail screen when a row is tapped.
 * It also listens for an approval-ended broadcast and rewrites the status text of matching rows in
 * place. initData registers the receiver and onDestroy unregisters it. loadData creates the
 * refresh helper whose adapter the tap handler, reloadData and the receiver all use.
 */
package com.vellara.biztravel.view.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.vellara.biztravel.R
import com.vellara.biztravel.bean.Approval
import com.vellara.biztravel.smartrefresh.NeedMyApprovalSmartRefresh
import com.vellara.biztravel.view.activity.ApprovalDetailActivity
import com.vellara.biztravel.view.adapter.ApprovalManagerAdapter
import com.vellara.library.base.BaseFragment
import com.vellara.library.presenter.RefreshPresenter

/**
 * 需要我审批
 */
class NeedMyApprovalManagement : BaseFragment<RefreshPresenter>() {
    /**
     * Registered in initData and unregistered in onDestroy; the two calls must stay paired,
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private lateinit var approvalReceiver: OnApprovalEndBroadCastReceiver
    /**
     * Assigned only in loadData, so reloadData and the receiver depend on loadData having run
     * first.
     */
    private lateinit var refreshHelper: NeedMyApprovalSmartRefresh
    override fun initData() {
        approvalReceiver = OnApprovalEndBroadCastReceiver()
        val filter = IntentFilter()
        filter.addAction("com.vellara.approvaEnd")
        context!!.registerReceiver(approvalReceiver, filter)
    }


    override fun loadData() {
        refreshHelper = NeedMyApprovalSmartRefresh(rootView!!)
        refreshHelper.setViewManager(this)
        refreshHelper.loadData(this)
        // Both ids are read from the tapped row of the adapter's current data list, so they match
        // what the user sees.
        refreshHelper.adapter.setOnItemClickListener { adapter, _, position ->
            ApprovalDetailActivity.startActivity(
                context!!, (adapter as ApprovalManagerAdapter).data[position].orderId.toString(),
                adapter.data[position].id.toString(), false
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        context!!.unregisterReceiver(approvalReceiver)

    }


    override fun reloadData() {
        showLoadView()
        refreshHelper.loadData(this)
    }

    override fun showEmptyView() {
        super.showEmptyView()
        // Replaces the base empty view's image and text with approval-specific ones after the base
        // class has shown it.
        ivEmptyInfo.setImageResource(R.mipmap.icon_loading_empty_approval)
        tvEmptyDesc.text = getString(R.string.not_approva_notdata)
    }

    override fun getLayoutId(): Int {
        return R.layout.need_my_approval_manager
    }

    private inner class OnApprovalEndBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            // A missing orderId gives 0, and a missing isRefuse gives true, so an intent without
            // that flag is shown as refused.
            val orderId = intent.getLongExtra("orderId", 0)
            val isRefuse = intent.getBooleanExtra("isRefuse", true)
            val text = if (isRefuse) {
                getString(R.string.already_refuse)
            } else {
                getString(R.string.alreadyAgree)
            }
            // Every row with the same orderId is updated, not just the first; the whole list is
            // then redrawn because no row positions are tracked.
            for (item: Approval in refreshHelper.adapter.data) {
                if (item.orderId == orderId) {
                    item.statusName = text
                }
            }
            refreshHelper.adapter.notifyDataSetChanged()
        }
    }
}
