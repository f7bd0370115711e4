/*
 * Shows the user's invoice history, one page at a time. The adapter is built around the shared
 * invoiceList, so changing that list and notifying the adapter is how rows appear. Pull-to-refresh
 * resets pageNum to 1, while load-more keeps the current pageNum; both go through loadData. On
 * each reply loadData clears the list for page 1, appends the new page and advances pageNum. Once
 * the list reaches the server total, it turns off load-more and adds a "no more" footer. Tapping a
 * row opens the detail screen with that invoice's id.
 */
package cn.vellara.biztravel.ui.invoice

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.entity.InvoiceEntity
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.common.CommonBindingAdapter
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_invoice_history.*
import okhttp3.Call
import okhttp3.Response

class InvoiceHistoryActivity : BaseActivity() {


    /**
     * The adapter keeps a reference to invoiceList, so it sees every change made to that list once
     * notifyDataSetChanged is called.
     */
    lateinit var adapter: CommonBindingAdapter<InvoiceEntity.Invoice>
    /**
     * Added below the list once every record is loaded, and removed again whenever a page-1 reply
     * arrives.
     */
    private lateinit var no_more_footer: View

    var invoiceList: ArrayList<InvoiceEntity.Invoice> = ArrayList()

    /**
     * This is the page the next request asks for. It starts at 1 and goes up after each successful
     * reply, so it points past the last page loaded.
     */
    private var pageNum = 1
    private var pageSize = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_history)
        addSupportBar()

        no_more_footer = LayoutInflater.from(this).inflate(R.layout.content_no_more_footer, null)
        no_more_footer.isClickable = false
        // 3 is the data binding variable id used by the item layout
        adapter = CommonBindingAdapter(this, invoiceList, R.layout.item_invoice_history, 3)
        listview.adapter = adapter

        listview.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The footer sits after the last row at position invoiceList.size, so this check
                // keeps a tap on it from indexing past the list.
                if (position < invoiceList.size) {
                    val intent = Intent(this@InvoiceHistoryActivity, InvoiceDetailActivity::class.java)
                    intent.putExtra("id", invoiceList.get(position).invoice_id)
                    startActivity(intent)
                }
            }
        }

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loadData()
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshData()
            }
        })

        refreshData()
    }

    fun refreshData() {
        // With pageNum back at 1, the reply clears the old items before adding page 1, rather than
        // adding it to them.
        pageNum = 1
        loadData()
    }

    fun loadData() {
        HttpRequest.post(Urls.InvoiceListUrl)
                .addJsonParamer("pageSize", pageSize)
                .addJsonParamer("pageNum", pageNum)
                .build(this)
                .enqueue(object : EntityCallback<InvoiceEntity.InvoiceList>() {
                    override fun onEntityResponse(call: Call, entity: InvoiceEntity.InvoiceList?, response: Response) {
                        // This is checked before the increment below, so it refers to the page
                        // this reply answers. It also turns load-more back on and drops the footer
                        // in case an earlier load had reached the total.
                        if (pageNum == 1) {
                            invoiceList.clear()
                            refreshLayout.setEnableLoadMore(true)
                            listview.removeFooterView(no_more_footer)
                        }
                        // For example, with pageSize 10 the first reply moves pageNum to 2, so the
                        // next load-more asks for records 11 to 20.
                        pageNum++
                        entity?.data?.list?.let {
                            invoiceList.addAll(it)
                        }

                        // The same callback serves both refresh and load-more, so both indicators
                        // are ended.
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        // For example, with a total of 23, the list holds 20 after two pages and
                        // load-more stays on. After page 3 it holds 23, which is at least 23, so
                        // loading stops. A null total leaves load-more enabled.
                        if (entity?.data?.total?.let { invoiceList.size >= it } == true) {
                            refreshLayout.setEnableLoadMore(false)
                            // An empty list gets no footer, because the empty view below is shown
                            // instead.
                            if (invoiceList.size != 0)
                                listview.addFooterView(no_more_footer)
                        }
                        if (invoiceList.size == 0) {
                            view_empty.visibility = View.VISIBLE
                        } else {
                            view_empty.visibility = View.GONE
                        }

                        adapter.notifyDataSetChanged()
                    }

                    // On failure the list and pageNum stay as they were, so the next pull or
                    // load-more asks for the same page again.
                    override fun onException(call: Call, e: HttpException) {
                        super.onException(call, e)
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                    }
                })
    }
}
