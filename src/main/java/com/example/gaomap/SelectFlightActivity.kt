/*
 * Screen that collects a flight number and a date, opens FlightActivity to look the flight up, and
 * keeps earlier searches in preferences as a string set. The date starts as today and can be
 * replaced by a calendar screen's result. Both the search button and a tapped history tag send a
 * shared bundle holding "date" and "fnum". When the lookup returns RESULT_OK, the typed flight and
 * current date are saved as one "flight|date" entry. That result is then passed back to this
 * screen's caller, and the screen finishes.
 */
package com.example.gaomap

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.example.gaomap.adapter.FlightHistoryRecordAdapter
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter
import com.vellara.library.utils.PrefUtils
import com.vellara.library.utils.TimeUtils
import com.vellara.library.utils.ToastUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import java.text.SimpleDateFormat
import java.util.Date

class SelectFlightActivity : BaseActivity<BasePresenter<*>>(), View.OnClickListener, TagFlowLayout.OnTagClickListener {
    private val DATE_PICK_REQUEST_CODE = 1
    private val FLIGHT_PICK_REQUEST_CODE = 2
    private var bundle:Bundle?=null
    private var date:String?=null
    private var fnum:String?=null

    private val FLIGHT_HISTORY_KEY = "flight_history"
    /**
     * Each entry is "flight|date". Because it is a set, a repeated pair is stored once.
     */
    private var historyList: HashSet<String> =  HashSet<String>()
    /**
     * Filled in the same loop as historyDateStr, so index i in both lists belongs to the same
     * saved entry. The tag click handler relies on this.
     */
    private var historyFlight:ArrayList<String> = ArrayList()
    private var historyDateStr:ArrayList<String> = ArrayList()
    var historyAdapter:FlightHistoryRecordAdapter?=null

    override //标题
    fun initData() {
        bundle= Bundle()
        builder?.setTitle("")?.setIsBack(true)?.build()
        findViewById<Button>(R.id.btn_time)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_search)?.setOnClickListener(this)
        findViewById<View>(R.id.btn_delete)?.setOnClickListener(this)
        findViewById<Button>(R.id.btn_time).text = TimeUtils.formatDate(TimeUtils.getCurrentTime(), TimeUtils.YYYY_MM_DD)
        date= TimeUtils.formatDate(TimeUtils.getCurrentTime())
        historyInit()
    }
    private fun historyInit(){
        // historyList is passed as the default, so an absent key leaves the current set in place.
        historyList=PrefUtils.getStringSetKey(getActivity(),FLIGHT_HISTORY_KEY,historyList) as HashSet<String>
        if(historyList.size>0){
            if(historyFlight!!.size>0){
                historyFlight!!.clear()
            }
            if(historyDateStr!!.size>0){
                historyDateStr!!.clear()
            }
            historyList!!.forEach({
                // The text before the first '|' is the flight number and the text after it is the
                // date, for example "AB12|d" gives "AB12" and "d".
                var fnum = it.split('|')[0]
                var dates = it.split('|')[1]
                historyFlight.add(fnum)
                historyDateStr.add(dates)
            })
            // An adapter and tag listener are only attached when saved history exists. With empty
            // preferences historyAdapter stays null.
            if(historyFlight!!.size>0){
                historyAdapter= FlightHistoryRecordAdapter(getActivity(),historyFlight)
                findViewById<TagFlowLayout>(R.id.layout_history)?.adapter=historyAdapter
                findViewById<TagFlowLayout>(R.id.layout_history)?.setOnTagClickListener(this)
                historyAdapter?.notifyDataChanged()
            }

        }
    }

    override fun getActivity(): BaseActivity<*> = this

    override fun getLayoutId(): Int = R.layout.activity_flight_select

    override fun onClick(v: View?) {
        // The fnum field is refreshed from the input on every click, whichever button was pressed.
        fnum = findViewById<EditText>(R.id.edt_flight_no).text.toString().trim()
        when(v?.id){
            R.id.btn_time ->
                //日期选择
                startActivityForResult(Intent(this, CalenderActivity::class.java), DATE_PICK_REQUEST_CODE)
            R.id.btn_search -> {
                //航班信息查询
                val fnum = findViewById<EditText>(R.id.edt_flight_no).text.toString().trim()
                if (fnum.isEmpty()) {
                    ToastUtils.show("")
                    return
                }
                //判断是否在60天以内
                val resultDay = SimpleDateFormat("yyyy-MM-dd").parse(date)
                val currentDate = Date()
                if (TimeUtils.differentDays(currentDate, resultDay) > 60) {
                    ToastUtils.show("仅可查询60天以内的航班信息")
                    return
                }
                var intent=Intent(this,FlightActivity::class.java)
                // The same bundle instance is reused for every launch, so each launch overwrites
                // these keys.
                bundle?.putString("date",date)
                bundle?.putString("fnum",fnum)
                intent.putExtra("bundle",bundle)
                startActivityForResult(intent, FLIGHT_PICK_REQUEST_CODE)
            }
            R.id.btn_delete->{
                // The preference key and all three in-memory lists are cleared together. Otherwise
                // the next save would write the old entries back.
                PrefUtils.removePreferenceKey(getActivity(),FLIGHT_HISTORY_KEY)
                historyList.clear()
                historyFlight.clear()
                historyDateStr.clear()
                historyAdapter?.notifyDataChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DATE_PICK_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra yields 0. A null data intent yields null values.
                val year = data?.getIntExtra("year", 0)
                val month = data?.getIntExtra("month", 0)
                val day = data?.getIntExtra("day", 0)
                findViewById<Button>(R.id.btn_time).text = String.format("%d年%02d月%02d日", year, month, day)
                date = String.format("%d-%02d-%02d", year, month, day)
                // This overwrites the text set two lines above, so the button shows the dashed
                // date followed by the day string.
                findViewById<Button>(R.id.btn_time).text = date + getString(R.string.day)
            }
        }else if(requestCode==FLIGHT_PICK_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            //保存检索记录
            var flight = findViewById<EditText>(R.id.edt_flight_no).text.toString().trim()
            if(!flight.isNullOrBlank()){
                historyList.add(flight+"|"+ date)
                PrefUtils.setStringSetKey(getActivity(),FLIGHT_HISTORY_KEY,historyList)
            }
            // The lookup result is forwarded unchanged to this screen's caller.
            setResult(Activity.RESULT_OK,data)
            finish()
        }
    }

    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        // position indexes both parallel lists. When they are empty, the current fnum and date are
        // sent instead.
        if(historyFlight!!.size>0&&historyDateStr!!.size>0) {
            fnum = historyFlight?.get(position)
            date = historyDateStr?.get(position)
        }
        var intent=Intent(this,FlightActivity::class.java)
        bundle?.putString("date",date)
        bundle?.putString("fnum",fnum)
        intent.putExtra("bundle",bundle)
        startActivityForResult(intent, FLIGHT_PICK_REQUEST_CODE)
        return true
    }
}
