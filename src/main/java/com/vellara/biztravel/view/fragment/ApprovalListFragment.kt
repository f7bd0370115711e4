/*
 * Lists approval items through ApprovalListSmartRefresh and opens the detail screen for a tapped
 * item. loadData builds the helper on the root view, gives it this fragment to manage the page
 * views and starts the first load. reloadData reuses the same helper.
 */
package com.vellara.biztravel.view.fragment

import com.vellara.biztravel.R
import com.vellara.biztravel.smartrefresh.ApprovalListSmartRefresh
import com.vellara.biztravel.view.activity.ApprovalDetailActivity
import com.vellara.biztravel.view.adapter.ApprovalManagerAdapter
import com.vellara.library.base.BaseFragment
import com.vellara.library.presenter.RefreshPresenter

class ApprovalListFragment : BaseFragment<RefreshPresenter>() {
    private lateinit var refreshHelper: ApprovalListSmartRefresh

    override fun getLayoutId(): Int = R.layout.approval_list_fragment

    override fun initData() {

    }

    override fun loadData() {
        // refreshHelper is assigned only here, so reloadData must not run before loadData.
        refreshHelper = ApprovalListSmartRefresh(getRootView()!!).also {
            it.setViewManager(this)
            it.loadData(this)
        }

        refreshHelper.adapter.setOnItemClickListener { adapter, _, position ->
            val data = (adapter as ApprovalManagerAdapter).data[position]
            // orderId goes before id, and both are turned into strings by the template.
            ApprovalDetailActivity.startActivity(context!!, "${data.orderId}", "${data.id}")
        }
    }

    override fun reloadData() {
        showLoadView()
        refreshHelper.loadData(this)
    }

    //设置自定义emptyView
    override fun showEmptyView() {
        super.showEmptyView()
        // Runs after the base empty view is shown, replacing its image and text with
        // approval-specific ones.
        getIvEmptyInfo().setImageResource(R.mipmap.icon_loading_empty_approval)
        getTvEmptyDesc().text = context!!.getString(R.string.not_approva_notdata)
    }


}
