/*
 * Runs a paged list in the SmartRefreshLayout and RecyclerView found inside the given view.
 * Subclasses supply the adapter and an Observable for each page. loadData sends pageNum and
 * pageSize through a BaseModel, and the callback replaces or appends items, adds an end footer and
 * switches the optional Ui4TypeManager. Pull-to-refresh resets to page 1, load-more advances a
 * page, and a failure steps back. Both gestures do nothing until loadData has stored a
 * DisposablesImp.
 */
package com.vellara.library.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vellara.library.R
import com.vellara.library.base.Ui4TypeManager
import com.vellara.library.base.model.BaseModel
import com.vellara.library.base.model.RefreshModle
import com.vellara.library.bean.ResponseListBean
import com.vellara.library.network.DisposablesImp
import com.vellara.library.network.ResponseCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observable

/**
 * description: 下拉刷新和上拉加载的辅助类
 */
abstract class SmartRefreshHelper<DATA>(val view: View) {

    protected var context: Context
    /**
     * One-based number of the page being requested.
     */
    private var pageNumber = 1
    var pageSize = 10
    private var mRecyclerView: RecyclerView
    /**
     * The adapter is built on this same instance, so changes here appear after a notify call.
     */
    protected val list = ArrayList<DATA>()
    lateinit var adapter: BaseQuickAdapter<DATA, BaseViewHolder>
    private var viewManager: Ui4TypeManager? = null
    private var imp: DisposablesImp? = null
    private var footerView: View? = null
    private var mSmartRefreshLayout: SmartRefreshLayout

    init {
        mRecyclerView = view.findViewById(R.id.refreshRecyclerView)
        mSmartRefreshLayout = view.findViewById(R.id.refreshSmartView)
        pageNumber = 1
        pageSize = 10
        context = view.context
        // getAdapter runs here during construction, before subclass property initialisers have
        // run.
        initRecyclerView()
    }

    abstract fun getAdapter(list: MutableList<DATA>): BaseQuickAdapter<DATA, BaseViewHolder>

    protected fun isVirticalManager(): Boolean {
        return true
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        if (isVirticalManager()) {
            layoutManager.orientation = RecyclerView.VERTICAL
        } else {
            layoutManager.orientation = RecyclerView.HORIZONTAL
        }

        mRecyclerView.layoutManager = layoutManager

        (mRecyclerView.itemAnimator as DefaultItemAnimator).apply {
            // Turning off change animations stops items from flashing on notifyDataSetChanged.
            supportsChangeAnimations = false
        }

        adapter = getAdapter(list)
        mRecyclerView.adapter = adapter
        //设置下拉刷新的回调
        mSmartRefreshLayout.setOnRefreshListener {
            imp?.let {
                //刷新的时候加载的为第一页
                pageNumber = 1
                loadData(it)
                // Load-more stays off while refreshing; onRefreshFinish turns it back on.
                mSmartRefreshLayout.setEnableLoadMore(false)
            }
        }
        //上拉加载
        mSmartRefreshLayout.setOnLoadMoreListener {
            imp?.let {
                // For example, page 2 becomes 3; onFailed brings it back to 2.
                pageNumber++
                loadData(it)
                mSmartRefreshLayout.setEnableRefresh(false)

            }
        }

        //加载数据刷新完毕
        onRefreshFinish()
    }

    //------------------------------数据相关--------------------------

    /**
     * 加载数据,创建订阅者，既第一次加载数据，
     */
    public fun loadData(imp: DisposablesImp) {
        this.imp = imp
        // getModle never returns null, so the let block always runs.
        mModle = getModle()
        mModle?.let {
            val hashMap = HashMap<String, String>()
            // Both values are sent as strings, for example "1" and "10".
            hashMap["pageNum"] = pageNumber.toString()
            hashMap["pageSize"] = pageSize.toString()
            val observable = createObserval(hashMap)
            //进行网络请求
            it.toSubscribe(observable, getObserval(imp))
        }
    }

    /**
     * 下拉刷新操作，重新请求第一页的数据
     */
    public fun refreshData(imp: DisposablesImp) {
        // Same as pull-to-refresh but leaves the load-more state unchanged.
        this.pageNumber = 1
        loadData(imp)
    }

    /**
     * 创建订阅者，返回一个Observable
     */
    abstract fun createObserval(map: MutableMap<String, String>): Observable<ResponseListBean<DATA>>

    open fun onDataLoadFinish(list: ArrayList<DATA>) {}

    protected var mModle: BaseModel? = null

    fun getModle(): BaseModel {
        // Created once, then the same model is reused for every page.
        mModle = mModle ?: RefreshModle()
        return mModle!!
    }

    /**
     * 配置订阅者
     */
    private fun getObserval(imp: DisposablesImp): ResponseCallback<ResponseListBean<DATA>> {
        return object : ResponseCallback<ResponseListBean<DATA>>(imp) {
            override fun onSuccess(result: ResponseListBean<DATA>) {
                // Stays true when data or its list is null, which sends the response to onFailed.
                var needCallBack = true
                result.data?.let {
                    it.list?.let {
                        //是第一页的话需要清空数据
                        var currentFirstVisibleItem = 0
                        if (pageNumber == 1) list.clear()
                        if (pageNumber == 1) {
                            footerView?.let {
                                //当每次刷新的时候移除底布局
                                adapter.removeFooterView(it)
                            }
                        }

                        //进行数据加载结束的操作,在添加新的数据前面锁定当前的position位置
                        currentFirstVisibleItem = list.size
                        //加入新的数据
                        list.addAll(it)
                        // Re-enables both gestures first, so the end check below can switch
                        // load-more off again.
                        onRefreshFinish()
                        //数据加载完毕，优先进行刷新操作
                        if (list.size >= result.data!!.total || it.isEmpty()) {
                            //已经加载完毕包括数据为空的情况
                            adapter.addFooterView(getFooterView())
                            // For example, total 25 with pageSize 10: after page 3 the list holds
                            // 25 items, and since 25 >= 25 the footer appears. An empty page also
                            // ends paging.
                            mSmartRefreshLayout.setEnableLoadMore(false)
                        }
                        //刷新数据

                        if (pageNumber == 1) adapter.notifyDataSetChanged() else
                        adapter.notifyItemRangeInserted(currentFirstVisibleItem, it.size)
                        //根据数据的数量切换uimanager的布局
                        viewManager?.let {
                            // List size picks the success view or the empty view.
                            if (list.size > 0) it.showSuccessView() else it.showEmptyView()
                        }
                        //进行唯一的一个成功的回调
                        onDataLoadFinish(list)

                        // Marks the response as handled so that onFailed is skipped.
                        needCallBack = false
                    }
                }
                //出现解析数据异常，但是没有出现任何错误的时候也需要进行错的进行回调处理
                if (needCallBack) {
                    // Also steps pageNumber back, so the same page is asked for again.
                    onFailed(context.getString(com.vellara.library.R.string.json_exception))
                }
            }

            override fun onFailed(msg: String) {
                // Page 1 never goes below 1. Later pages retry the same number on the next
                // load-more.
                if (pageNumber > 1) pageNumber--
                onRefreshFinish()
                //进行错误的布局的加载
                viewManager?.let { it.showErrorView(msg) }
            }
        }
    }

    fun getFooterView(): View {
        // Inflated anew on each call, with no parent. It is kept so the next first-page result can
        // remove it.
        val inflate = LayoutInflater.from(context).inflate(R.layout.footerview, null, false)
        footerView = inflate
        return inflate
    }

    /**
     * Called after every response, whether success or failure, to stop both indicators.
     */
    fun onRefreshFinish() {
        mSmartRefreshLayout.setEnableRefresh(true)
        mSmartRefreshLayout.setEnableLoadMore(true)
        mSmartRefreshLayout.finishRefresh()
        mSmartRefreshLayout.finishLoadMore()
    }

    /**
     * Without a manager, no empty or error views are shown.
     */
    fun setViewManager(manager: Ui4TypeManager) {
        viewManager = manager
    }
}
