/*
 * Loads approvals page by page from Urls.ApprovalListUrl into a ListView, with pull-to-refresh and
 * load-more, and opens a tapped row in ApprovalDetailsActivity with type needMeApproval. No
 * loading dialog is shown; the refresh layout's own indicators are the only progress feedback.
 * refreshData sets pageNum to 1 and then calls loadData. The response callback replaces or extends
 * approvalList, depending on whether pageNum is still 1. It then advances pageNum and toggles
 * load-more, the "no more" footer and the empty view.
 */
package cn.vellara.biztravel.ui.approval

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.entity.ApprovalEntity
import cn.vellara.biztravel.ui.base.BaseFragment
import cn.vellara.biztravel.ui.common.CommonBindingAdapter
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.Call
import okhttp3.Response

class NeedMeApprovalListFragment : BaseFragment() {
    private lateinit var adapter: CommonBindingAdapter<ApprovalEntity.Approval>
    var approvalList: ArrayList<ApprovalEntity.Approval> = ArrayList();
    private lateinit var no_more_footer: View
    /**
     * The next page to request. Every successful response moves it forward by one, even when it
     * carries no list.
     */
    private var pageNum: Int = 1
    /**
     * Rows per request. Loading stops by comparing the row count with the server's total, not by a
     * short page.
     */
    private var pageSize: Int = 10

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_approval_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The footer is inflated without a parent because addFooterView attaches it once all rows
        // are loaded.
        no_more_footer = LayoutInflater.from(context).inflate(R.layout.content_no_more_footer, null)
        no_more_footer.isClickable = false
        adapter = CommonBindingAdapter<ApprovalEntity.Approval>(
            activity as Context,
            approvalList, R.layout.item_approval, 1
        )
        requireView().findViewById<ListView>(R.id.listview).adapter = adapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refreshData()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            loadData()
        }
        // Positions at or past approvalList.size belong to the footer. With 10 rows, position 10
        // is the footer and the tap is skipped.
        requireView().findViewById<ListView>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
            if (position < approvalList.size) {
                val intent = Intent(context, ApprovalDetailsActivity::class.java)
                intent.putExtra("orderId", approvalList.get(position).orderId.toString())
                intent.putExtra("id", approvalList.get(position).id)
                // This type value is the only extra that differs from ApprovalListFragment, which
                // sends launchedByMeApproval.
                intent.putExtra("type", "needMeApproval")
                startActivity(intent)
            }
        }

        // The view is filled right away; a recreated view reloads from page one.
        refreshData()
    }

    private fun refreshData() {
        pageNum = 1
        loadData()
    }

    private fun loadData() {
        HttpRequest.post(Urls.ApprovalListUrl)
            .addJsonParamer("pageNum", pageNum)
            .addJsonParamer("pageSize", pageSize)
            .build(activity as Context)
            .enqueue(object : EntityCallback<ApprovalEntity.ApprovalList>() {
                override fun onEntityResponse(
                    call: Call,
                    entity: ApprovalEntity.ApprovalList?,
                    response: Response
                ) {
                    // The callback may run after the view is gone, and requireView would throw, so
                    // the update is dropped.
                    if (this@NeedMeApprovalListFragment.view == null) {
                        return
                    }
                    // A pending refresh clears old rows and undoes the end-of-list state:
                    // load-more is re-enabled and the footer removed.
                    if (pageNum == 1) {
                        approvalList.clear();
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true);
                        requireView().findViewById<ListView>(R.id.listview).removeFooterView(no_more_footer)
                    }
                    // Example with total 15 and pageSize 10: page 1 gives 10 rows and pageNum
                    // becomes 2. Page 2 adds 5, and 15 meets total, so load-more stops.
                    pageNum++
                    if (entity?.data?.list != null) {
                        approvalList.addAll(entity.data!!.list!!)
                    }

                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh();
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore();
                    // Reaching total ends paging. The footer is added only for a non-empty list,
                    // since an empty one shows view_empty.
                    if (entity?.data != null && approvalList.size >= entity.data!!.total) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                            false
                        )
                        if (approvalList.size != 0) {
                            requireView().findViewById<ListView>(R.id.listview).addFooterView(no_more_footer)
                        }
                    }

                    if (approvalList.size == 0) {
                        val layout =
                            requireView().findViewById<LinearLayout>(R.id.view_empty)
                        layout.visibility = View.VISIBLE
                    } else {
                        val layout =
                            requireView().findViewById<LinearLayout>(R.id.view_empty)
                        layout.visibility = View.GONE
                    }

                    // The notification comes last, after all visibility and footer changes for
                    // this response.
                    adapter.notifyDataSetChanged()
                }

                // Only the spinners are stopped on failure. pageNum stays put, so the same page is
                // requested on the next load-more.
                override fun onException(call: Call, e: HttpException) {
                    super.onException(call, e)
                    if (this@NeedMeApprovalListFragment.view == null) {
                        return
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh();
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore();
                }
            })
    }
}
