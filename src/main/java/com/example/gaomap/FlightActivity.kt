/*
 * Lists the flights matching a flight number and date passed in the launching intent's "bundle"
 * extra, and returns the row the user taps. initData reads the extras, builds the RecyclerView and
 * adapter around list, then asks the presenter to run the query. The presenter answers through
 * onSuccess or onFailed, keyed by Contans.GET_FLIGHT. onSuccess refills list in place and notifies
 * the adapter. The close button finishes without setting a result.
 */
package com.example.gaomap

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.gaomap.adapter.FlightAdapter
import com.example.gaomap.bean.FlightEntity
import com.example.gaomap.mvp.presenter.SelectFlightPresenter
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BaseView
import com.vellara.library.config.Contans
import com.vellara.library.utils.ToastUtils


class FlightActivity : BaseActivity<SelectFlightPresenter>(), BaseView<Any>, View.OnClickListener,
    FlightAdapter.OnClickItemListener {

    private var flightList: List<FlightEntity.Flight>? = null
    private var adapter: FlightAdapter? = null
    private var bundle: Bundle? = null
    private var date: String? = null
    private var fnum: String? = null
    private var layoutManager: LinearLayoutManager? = null
    private var list: MutableList<FlightEntity.Flight>? = null

    override fun createPresenter(): SelectFlightPresenter {
        return SelectFlightPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_flight
    }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        bundle = intent.getBundleExtra("bundle")
        date = bundle?.getString("date")
        // A missing bundle or key leaves fnum as fixed text, which is both shown as the title and
        // sent in the query.
        fnum = bundle?.getString("fnum") ?: "航班"
        findViewById<TextView>(R.id.tv_title).text = fnum
        // The date fallback must be set before the text view and getFlight read date.
        if (date == null) {
            date = "时间"
        }
        findViewById<TextView>(R.id.tv_time)?.text = date
        // initAdapter must run before getFlight, because onSuccess dereferences list with !! and
        // would throw if list were still null.
        initAdapter()
        getFlight()

    }

    private fun initAdapter() {
        list = ArrayList()
        layoutManager = LinearLayoutManager(getActivity())
        layoutManager?.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // The adapter is given the same list that onSuccess later clears and refills.
        adapter = FlightAdapter(list!!)
        adapter?.setOnClickItemListener(this)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    override fun getActivity(): BaseActivity<*> {
        return this@FlightActivity
    }

    private fun getFlight() {
        val map: MutableMap<String, String> = HashMap()
        // Both values are non-null after initData, so the map carries the shown text rather than
        // "null".
        map["date"] = date.toString()
        map["fnum"] = fnum.toString()
        presenter?.selectFlight(map, this, Contans.GET_FLIGHT)
    }

    override fun onSuccess(action: Int, data: Any?) {
        if (action == Contans.GET_FLIGHT) {
            // Any other data type here throws a ClassCastException.
            val bean = data as FlightEntity
            if (bean.code == 200) {
                // Clearing first means a 200 reply with null or empty data leaves the list empty,
                // so earlier rows disappear.
                if (list!!.size > 0) {
                    list!!.clear()
                }
                flightList = bean.data

                if (flightList != null && flightList!!.size > 0) {
                    list!!.addAll(flightList!!)
                    adapter?.notifyDataSetChanged()
                } else {
                    adapter?.notifyDataSetChanged()
                }
            } else {
                // On a non-200 code the server message is shown and the current rows are kept.
                ToastUtils.show(bean.msg!!)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onFailed(action: Int, msg: String) {
        if (action == Contans.GET_FLIGHT) {
            // A failed request only shows the message and leaves the list unchanged.
            ToastUtils.show(msg)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> finish()
        }
    }

    override fun onClickItem(view: View, bean: FlightEntity.Flight) {
        val intent = Intent()
        // The caller reads the flight from the "bean" extra.
        intent.putExtra("bean", bean)
        // RESULT_OK together with finish sends the tapped flight back to the calling screen.
        setResult(RESULT_OK, intent)
        finish()
    }
}
