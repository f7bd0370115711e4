/*
 * Loads approvals page by page from Urls.iApprovalListUrl into a ListView, with pull-to-refresh
 * and load-more, and opens a tapped row in ApprovalDetailsActivity. onViewCreated builds the
 * footer and adapter, wires the listeners and then calls refreshData. refreshData resets pageNum
 * to 1 and calls loadData. loadData posts pageNum and pageSize behind a loading dialog. Its
 * callback merges the page into approvalList, advances pageNum, and updates the footer, the
 * load-more state and the empty view. pageNum is the state shared between calls: when it is 1, the
 * next response replaces the list instead of extending it.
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
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import okhttp3.Call
import okhttp3.Response

class ApprovalListFragment : BaseFragment() {
    private lateinit var adapter: CommonBindingAdapter<ApprovalEntity.Approval>
    var approvalList: ArrayList<ApprovalEntity.Approval> = ArrayList();
    private lateinit var no_more_footer: View
    /**
     * The page the next request asks for. It advances after every successful response, even one
     * whose body has no list.
     */
    private var pageNum: Int = 1
    /**
     * The end of data is judged against the server's total, not by receiving a page shorter than
     * pageSize.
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
        // The "no more" footer is inflated without a parent, and addFooterView attaches it later.
        // It is not clickable, so it does not react like a row.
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
        // The footer row sits at position approvalList.size. With 23 items, a tap at position 23
        // is therefore ignored instead of indexing past the list.
        requireView().findViewById<ListView>(R.id.listview).setOnItemClickListener { parent, view, position, id ->
            if (position < approvalList.size) {
                val intent = Intent(context, ApprovalDetailsActivity::class.java)
                intent.putExtra("orderId", approvalList.get(position).orderId.toString())
                intent.putExtra("id", approvalList.get(position).id)
                intent.putExtra("type", "launchedByMeApproval")
                startActivity(intent)
            }
        }

        // The first load runs each time the view is created, so a recreated view starts again from
        // page one.
        refreshData()
    }

    private fun refreshData() {
        pageNum = 1
        loadData()
    }

    private fun loadData() {
        //显示Loading
        var dialog: HCLoadingDialog = HCLoadingDialog(requireContext())
        dialog.show()
        HttpRequest.post(Urls.iApprovalListUrl)
            .addJsonParamer("pageNum", pageNum)
            .addJsonParamer("pageSize", pageSize)
            .build(activity as Context)
            .enqueue(object : EntityCallback<ApprovalEntity.ApprovalList>() {
                override fun onEntityResponse(
                    call: Call,
                    entity: ApprovalEntity.ApprovalList?,
                    response: Response
                ) {
                    dialog.dismiss()
                    // The response can arrive after the view is destroyed, when requireView would
                    // throw. The dialog is closed first so it never stays open.
                    if (this@ApprovalListFragment.view == null) {
                        return
                    }
                    // pageNum still being 1 means this response answers refreshData. Old rows are
                    // dropped, load-more is re-enabled and the footer from an earlier end is
                    // removed.
                    if (pageNum == 1) {
                        approvalList.clear();
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true);
                        requireView().findViewById<ListView>(R.id.listview).removeFooterView(no_more_footer)
                    }
                    // Example with total 23 and pageSize 10: pages 1 and 2 give 20 rows and leave
                    // pageNum at 3. Page 3 brings the list to 23, which meets total.
                    pageNum++
                    if (entity?.data?.list != null) {
                        approvalList.addAll(entity.data!!.list!!)
                    }

                    // Both finish calls run because the callback cannot tell whether a refresh or
                    // a load-more started the request.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh();
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore();
                    // Once the list holds total rows, load-more is turned off. The footer is added
                    // only if there are rows; an empty list shows the empty view instead.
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

                    // approvalList has been changed in place above, so the adapter is told to
                    // redraw only after every view update.
                    adapter.notifyDataSetChanged()
                }

                // pageNum is not advanced on failure, so the next load-more asks for the same page
                // again. Finishing both states stops whichever spinner is running.
                override fun onException(call: Call, e: HttpException) {
                    super.onException(call, e)
                    dialog.dismiss()
                    if (this@ApprovalListFragment.view == null) {
                        return
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh();
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore();
                }
            })
    }
}
