/*
 * Shows a paged list of one message type fetched from the server, with pull-to-refresh and
 * load-more. Tapping a message sends a read marker and opens the matching servicing, order-detail
 * or approval-detail screen. msgType comes from setType, is saved in onSaveInstanceState and is
 * restored in onViewCreated. loadData requests page pageNum and appends the result; refreshData
 * resets pageNum to 1 so the response replaces the list instead. msgList is shared with the
 * adapter, so every change ends with notifyDataSetChanged.
 */
package cn.vellara.biztravel.ui.message

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.MessageEntity
import cn.vellara.biztravel.ui.approval.ApprovalDetailsActivity
import cn.vellara.biztravel.ui.base.BaseFragment
import cn.vellara.biztravel.ui.common.CommonBindingAdapter
import cn.vellara.biztravel.ui.home.servicing.ServicingActivity
import cn.vellara.biztravel.ui.order.OrderDetailsActivity
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback
import kotlinx.android.synthetic.main.fragment_message_list.*
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

class MsgListFragment : BaseFragment() {

    /**
     * Wraps msgList itself rather than a copy. Changes become visible only after
     * notifyDataSetChanged.
     */
    lateinit var adapter: CommonBindingAdapter<MessageEntity.Message>
    /**
     * Added only once every item has been loaded, and removed again when page 1 reloads.
     */
    private lateinit var no_more_footer: View
    var msgList: ArrayList<MessageEntity.Message> = ArrayList()//消息列表数据
    var msgType = 1//1 订单  2 审批
    /**
     * Next page to request. It advances after each response, whether or not that response carried
     * data.
     */
    private var pageNum = 1 //加载页数
    private var pageSize = 10 //分页大小

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_message_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation, the saved type wins. Without saved state, the value from setType or
        // the default 1 is kept.
        savedInstanceState?.let { msgType = it.getInt("msgType", msgType) }
        // 4 is the data-binding variable id of the list item
        adapter = CommonBindingAdapter(activity, msgList, R.layout.item_message, 4)
        no_more_footer = LayoutInflater.from(context).inflate(R.layout.content_no_more_footer, null)
        no_more_footer.isClickable = false
        listview.adapter = adapter
        listview.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The footer row sits at position msgList.size, so this guard ignores taps on it.
                if (position < msgList.size) {
                    val msg = msgList.get(position)
                    //同步给服务器信息已读
                    HttpRequest.post(Urls.ReadMessageUrl).addJsonParamer("mid", msg.mid).build(context).enqueue(object : JSONObjectCallback() {
                        override fun onException(call: Call?, e: HttpException?) {
                        }

                        override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {
                        }

                    })
                    if (msgType == 1) {
                        // An unfinished order of type 1 opens the servicing screen with orderno as
                        // a Long. Every other order opens the details screen with string extras.
                        if (msg.orderType == 1 && msg.orderStatus != "completed") {
                            val intent = Intent(context, ServicingActivity::class.java)
                            intent.putExtra("orderId", msg.orderno.toLong())
                            startActivity(intent)
                        } else {
                            //跳转到订单详情
                            val intent = Intent(context, OrderDetailsActivity::class.java)
                            intent.putExtra("orderType", "" + msg.orderType)
                            intent.putExtra("orderId", "" + msg.orderno)
                            intent.putExtra("activityType", "message")
                            startActivity(intent)
                        }
                    } else {
                        //跳转到审批详情
                        val intent = Intent(context, ApprovalDetailsActivity::class.java)
                        intent.putExtra("orderId", msgList[position].orderno)
                        intent.putExtra("id", msgList[position].approvalId.toString())
                        // Only the string "1" selects the needMeApproval view. Any other value,
                        // including null, opens the launchedByMeApproval view.
                        if ("1" == msgList[position].isIAprroval) {
                            intent.putExtra("type", "needMeApproval")
                        } else {
                            intent.putExtra("type", "launchedByMeApproval")
                        }
                        startActivity(intent)
                    }
                }
            }

        })
        val userCenter = UserCenter.getInstance(context);
        // A logged-out user gets no refresh or load-more listeners and no fetch, so the list stays
        // empty.
        if (userCenter.isLogin()) {
            refreshLayout.setOnRefreshListener {
                refreshData()
            }
            refreshLayout.setOnLoadMoreListener {
                loadData()
            }
            refreshData()
        }
    }

    fun refreshData() {
        pageNum = 1
        loadData()
    }

    fun loadData() {
        HttpRequest.post(Urls.MessageListUrl).addJsonParamer("noticeType", msgType).addJsonParamer("pageSize", pageSize).addJsonParamer("pageNum", pageNum).build(context).enqueue(object : EntityCallback<MessageEntity.MessageList>() {
            override fun onException(call: Call?, e: HttpException?) {
                super.onException(call, e)
                // Stops both indicators on failure. pageNum is unchanged, so the next load-more
                // retries the same page.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }

            override fun onEntityResponse(call: Call?, entity: MessageEntity.MessageList?, response: Response?) {
                // The first page replaces the list and undoes the end-of-list state left by an
                // earlier load.
                if (pageNum == 1) {
                    msgList.clear()
                    refreshLayout.setEnableLoadMore(true)
                    listview.removeFooterView(no_more_footer)
                }
                pageNum++
                entity?.data?.list?.let { msgList.addAll(it) }
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                //加载判断
                if (entity?.data != null && msgList.size >= entity.data!!.total) {
                    refreshLayout.setEnableLoadMore(false)
                    if (msgList.size != 0) {
                        listview.addFooterView(no_more_footer)
                    }
                }
                // The empty view toggles on the list size after this response.
                if (msgList.size == 0) {
                    view_empty.visibility = View.VISIBLE
                } else {
                    view_empty.visibility = View.GONE
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Takes effect only before onViewCreated runs. A saved state restored there overrides it.
     */
    fun setType(type: Int) {
        msgType = type
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("msgType", msgType)
    }
}
