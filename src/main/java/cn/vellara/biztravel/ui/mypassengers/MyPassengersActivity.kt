/*
 * Shows the logged-in user's saved passengers in a paged RecyclerView inside a SmartRefreshLayout,
 * and lets the user add, edit or pick one. Pull-to-refresh, load-more and onResume each set
 * pageNum and call requestPassenger. That method posts pageNum and pageSize and merges the
 * returned rows into the list the adapter holds. A row tap either returns the passenger to the
 * caller or opens AddPassengersActivity to edit it, depending on the launch type.
 */
package cn.vellara.biztravel.ui.mypassengers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.adapter.MyPassengersAdapter
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.MyPassengersEntity
import cn.vellara.biztravel.imp.PassengersOnclickItemListener
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import okhttp3.Call
import okhttp3.Response

class MyPassengersActivity : AppCompatActivity(), View.OnClickListener,PassengersOnclickItemListener {
    private var REDE_CONTACT = 0
    /**
     * Holds only the rows of the latest response page, while list accumulates every row on screen.
     */
    private var listData: ArrayList<MyPassengersEntity.ListBean>? = null
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var no_more_footer: View
    private var adapter: MyPassengersAdapter? = null
    /**
     * This is the same ArrayList handed to the adapter, so rows must be cleared or appended in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private var list: ArrayList<MyPassengersEntity.ListBean>? = null
    /**
     * When this is "submitOrder", a row tap returns that passenger as the activity result instead
     * of opening the edit screen.
     */
    private var type: String? = null
    /**
     * One-based page index sent with every request; pageSize stays at 10.
     */
    private var pageNum = 1
    private var pageSize = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_passengers)
        // Null when the launcher sets no "type" extra, which sends row taps to the edit branch.
        type = intent.getStringExtra("type")
        (findViewById(R.id.toolbar_title) as TextView?)?.text =
            getString(R.string.my_passengers)
        findViewById<ImageButton>(R.id.btn_close).setOnClickListener(this)
        findViewById<TextView>(R.id.add_passengers).setOnClickListener(this)
        recyclerViewInit()
    }

    private fun recyclerViewInit() {
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        list = ArrayList()
        adapter = MyPassengersAdapter(this, list!!)
        adapter?.setOnClickItem(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter?.notifyDataSetChanged()
        no_more_footer = LayoutInflater.from(this)
            .inflate(R.layout.content_no_more_footer, null)
        no_more_footer.isClickable = false
        no_more_footer.isFocusable = false
        no_more_footer.isEnabled = false
        // Refresh restarts at page 1; without a login it stops the spinner at once so it does not
        // hang.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            val userCenter = UserCenter.getInstance(this)
            if (userCenter.isLogin) {
                pageNum = 1
                requestPassenger()
            } else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }

        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            val userCenter = UserCenter.getInstance(this)
            if (userCenter.isLogin) {
                // The page is advanced before the request; onException steps it back, so a failed
                // load of page 3 leaves pageNum at 2 and the next load-more asks for page 3 again.
                pageNum++
                requestPassenger()
            } else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }

    /**
     * This reloads every time the screen comes back to the foreground, including after
     * AddPassengersActivity closes, starting again from page 1.
     */
    override fun onResume() {
        super.onResume()
        val userCenter = UserCenter.getInstance(this@MyPassengersActivity)
        // Without a login no request is made and only the empty view is shown.
        if (userCenter.isLogin) {
            pageNum = 1
            requestPassenger()
        } else {
            (findViewById(R.id.view_empty) as LinearLayout).setVisibility(View.VISIBLE)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_close -> finish()
            R.id.add_passengers -> {
                val i = Intent(this, AddPassengersActivity::class.java)
                i.putExtra("type","addPerson")
                // Passes the rows currently shown to the add screen.
                i.putExtra("listData", list)
                startActivity(i)
            }
        }
    }

    private fun requestPassenger() {
        HttpRequest.post(Urls.SELECT_PASSAGERLIST)
            .addJsonParamer("pageNum", pageNum)
            .addJsonParamer("pageSize", pageSize)
            .build(this@MyPassengersActivity)
            .enqueue(object : EntityCallback<MyPassengersEntity.MyPassengersEntitys>() {
                override fun onEntityResponse(
                    call: Call,
                    entity: MyPassengersEntity.MyPassengersEntitys?,
                    response: Response
                ) {
                    // One callback serves both refresh and load-more, so both indicators are
                    // stopped whichever started the request.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    listData?.clear()
                    // A null entity or missing data becomes an empty list, so the checks below
                    // never see null.
                    listData = entity?.data?.list ?: ArrayList()
                    // A first page with no rows shows the empty view, clears the rows already
                    // shown and returns.
                    if (pageNum == 1 && listData!!.size == 0) {
                        (findViewById(R.id.view_empty) as LinearLayout).setVisibility(View.VISIBLE)
                        list?.clear()
                        adapter?.notifyDataSetChanged()
                        return
                    }
                    // Page 1 with rows replaces the old rows and turns load-more back on in case
                    // an earlier empty page turned it off.
                    if (list != null && pageNum == 1) {
                        (findViewById(R.id.view_empty) as LinearLayout).setVisibility(View.GONE)
                        list?.clear()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                    }
                    // Later pages are appended; for example, page 2 with 10 rows grows the list
                    // from 10 to 20. An empty later page keeps the existing rows and turns off
                    // load-more.
                    if (listData?.size!! > 0) {
                        (findViewById(R.id.view_empty) as LinearLayout).setVisibility(View.GONE)
                        list!!.addAll(listData!!)
                        if (adapter != null) {
                            adapter!!.notifyDataSetChanged()
                        }
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                    }
                }

                override fun onException(call: Call, e: HttpException) {
                    super.onException(call, e)
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    // Page 1 is never decremented, so pageNum stays at 1 or above.
                    if (pageNum > 1) {
                        pageNum--
                    }
                }
            })
    }

    fun getREDE_CONTACT(): Int {
        return REDE_CONTACT
    }

    override fun itemView(v: View, bean: MyPassengersEntity.ListBean) {
        when (type) {
            "submitOrder" -> {
                // The caller reads passagername and passagerphone from the data intent returned by
                // setResult.
                val intent = Intent()
                intent.putExtra("passagername",bean.passagername)
                intent.putExtra("passagerphone",bean.passagerphone)
                // The caller gets the name and phone in the data intent.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            else -> {
                // The edit screen also gets the row's id, with type "onClickItem" to tell it apart
                // from the add flow, which uses "addPerson".
                val i = Intent(this@MyPassengersActivity, AddPassengersActivity::class.java)
                i.putExtra("passagername",bean.passagername)
                i.putExtra("passagerphone",bean.passagerphone)
                i.putExtra("id",bean.id)
                i.putExtra("type","onClickItem")
                startActivity(i)
            }
        }

    }
}
