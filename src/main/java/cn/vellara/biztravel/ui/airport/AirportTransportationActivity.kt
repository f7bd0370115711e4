package cn.vellara.biztravel.ui.airport

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.adapter.AirportTransportationAdapter
import cn.vellara.biztravel.adapter.CarsSeatTagSelectAdapter
import cn.vellara.biztravel.entity.ConstanBean
import cn.vellara.biztravel.entity.SelectCarsModelData
import cn.vellara.biztravel.entity.SelectCarsModelEntity
import cn.vellara.biztravel.imp.AirportTransportationListener
import cn.vellara.biztravel.ui.base.BaseActivity
import cn.vellara.biztravel.ui.poormark.PookMarkDetailsActivity
import cn.vellara.biztravel.utils.ScreenHelper
import cn.vellara.biztravel.utils.TimeUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

import org.json.JSONObject

@Suppress("NAME_SHADOWING")
class AirportTransportationActivity : BaseActivity(), View.OnClickListener, AirportTransportationListener, TagFlowLayout.OnSelectListener, TagFlowLayout.OnTagClickListener {
    private var adapter: AirportTransportationAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    private var listStr: ArrayList<String>? = null
    private var reqParam: String? = null

    private var arrivecityID: String? = null
    private var arrivecityName: String? = null
    private var auseLocationAddress: String? = null
    private var auseLocationDetailAddress: String? = null
    private var auseLocationLatitude: String? = null
    private var auseLocationLongitude: String? = null
    private var cityID: String? = null
    private var cityName: String? = null
    private var departcityID: String? = null
    private var departcityName: String? = null
    private var duseLocationAddress: String? = null
    private var duseLocationDetailAddress: String? = null
    private var duseLocationLatitude: String? = null
    private var duseLocationLongitude: String? = null
    private var fixedCode: String? = null
    private var isOverSeas: String? = null
    private var patternType: String? = null
    private var ruleId: String? = null
    private var time: String? = null
    private var timeStr: String? = null
    private var useTime: String? = null
    private var useType: String? = null

    /**
     * Number of seat tags currently selected. It starts at 1 to match the first tag being
     * preselected in carsSeat.
     */
    var selectPos: Int = 1
    var map:java.util.HashMap<String, String> = java.util.HashMap()
    private val carsMap:java.util.HashMap<String, String> = java.util.HashMap()
    private var listData: ArrayList<SelectCarsModelEntity.ListBean>? = null
    private var tgAdapter: CarsSeatTagSelectAdapter? = null
    private var carsSeatTag: ArrayList<String>? = null

    private val carTypeItem1 = SelectCarsModelData.CarTypeItem1()
    private val carTypeItem2 = SelectCarsModelData.CarTypeItem2()
    private val carTypeItem3 = SelectCarsModelData.CarTypeItem3()
    private val carTypeItem5 = SelectCarsModelData.CarTypeItem5()
    private val carTypeItem20 = SelectCarsModelData.CarTypeItem20()

    private val carTypeItem14 = SelectCarsModelData.CarTypeItem14()
    private val carTypeItem21 = SelectCarsModelData.CarTypeItem21()
    private val carTypeItem15 = SelectCarsModelData.CarTypeItem15()
    private val carTypeItem23 = SelectCarsModelData.CarTypeItem23()
    private val carTypeItem22 = SelectCarsModelData.CarTypeItem22()
    private val carTypeItem16 = SelectCarsModelData.CarTypeItem16()
    private val carTypeItem17 = SelectCarsModelData.CarTypeItem17()
    private val carTypeItem26 = SelectCarsModelData.CarTypeItem26()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airport_transportation)
        // Static handle to the most recently created instance of this screen.
        instance = this

        val toolbarTitle: TextView= findViewById(R.id.toolbar_title) as (TextView)
        toolbarTitle.text = getString(R.string.select_carsModel)

        //定宽高比
        ScreenHelper.with(this).getViewWidth(findViewById<LinearLayout>(R.id.ll_left), (ScreenHelper.with(this).width/3.86).toInt())
        ScreenHelper.with(this).getViewHeight(findViewById<ImageView>(R.id.carsImg), (ScreenHelper.with(this).width/3.2).toInt())

        findViewById<ImageButton>(R.id.btn_close)?.setOnClickListener(this)
        val stringExtra = intent?.getStringExtra("reqParam")
        reqParam = stringExtra

        if (stringExtra != null) {
            Log.d("reqParamreqParam", stringExtra)

            val reqStr = JSONObject(stringExtra)
            useType = reqStr.optString("useType")
            val useTimeDate = reqStr.optString("useTime")
            if (useTimeDate != null) {
                useTime = TimeUtils.stampToDate(reqStr.optString("useTime"))
            }
            ruleId = reqStr.optString("ruleId")
            patternType = reqStr.optString("patternType")
            // departAddress is required. getJSONObject throws if it is absent, unlike the
            // optString reads, which yield "".
            val departAddress = reqStr.getJSONObject("departAddress")

            duseLocationAddress = departAddress.optString("address")
            duseLocationDetailAddress = departAddress.optString("duseLocationDetailAddress")
            fixedCode = departAddress.optString("fixedCode")
            time = departAddress.optString("time")
            timeStr = departAddress.optString("timeStr")

            duseLocationLongitude = departAddress.optString("longitude")
            duseLocationLatitude = departAddress.optString("latitude")

            // The departure city id may arrive as "cityID" or "cityId". optString gives "" when a
            // key is absent, so "cityID" wins and "cityId" is only the fallback.
            if (departAddress.optString("cityID").isNullOrEmpty()) {
                departcityID = departAddress.optString("cityId")
            } else {
                departcityID = departAddress.optString("cityID")
            }
            departcityName = departAddress.optString("cityName")
            // When no detail address was sent, the plain address is used so the detail field is
            // never left empty.
            if (duseLocationDetailAddress.isNullOrEmpty() || duseLocationDetailAddress == "") {
                duseLocationDetailAddress = duseLocationAddress
            }

            // arriveAddress is required in the same way as departAddress.
            val arriveAddress = reqStr.getJSONObject("arriveAddress")

            auseLocationAddress = arriveAddress.optString("address")

            auseLocationLongitude = arriveAddress.optString("longitude")
            auseLocationLatitude = arriveAddress.optString("latitude")
            auseLocationDetailAddress = arriveAddress.optString("addressDetail")
            arrivecityID = arriveAddress.optString("cityId")
            arrivecityName = arriveAddress.optString("cityName")

            // Always "0" here; it is not read from reqParam.
            isOverSeas = "0"

            // The order's city is taken from the departure side.
            cityID = departcityID
            cityName = departcityName
        }
        findViewById<Button>(R.id.booking)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tip)?.setOnClickListener(this)

        leftInit()  //initialize data in left view
        carsSeat()  //seat tags
        selectCarModel()  //get all the car type
    }
    //init left view
    private fun leftInit() {
        // The left list is rebuilt from string resources on every call, always in the same
        // five-entry order.
        listStr?.clear()
        listStr = ArrayList()
        listStr!!.add(getString(R.string.economical_model))
        listStr!!.add(getString(R.string.comfort_model))
        listStr!!.add(getString(R.string.luxury_model))
        listStr!!.add(getString(R.string.business_type))
        listStr!!.add(getString(R.string.more_than_seven))
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.listView_left).layoutManager = layoutManager
        adapter = AirportTransportationAdapter(this, listStr!!)
        findViewById<RecyclerView>(R.id.listView_left).adapter = adapter
        adapter?.setAirportOnclickItem(this)
        // Matches the first list entry as the default model. onClick and onItemClick compare
        // against this shared value.
        ConstanBean.cars_model = getString(R.string.economical_model)
        adapter?.notifyDataSetChanged()

    }

    //seat tags: adapter and listeners
    private fun carsSeat() {
        carsSeatTag = ArrayList()
        tgAdapter = CarsSeatTagSelectAdapter(this, carsSeatTag!!)
        findViewById<TagFlowLayout>(R.id.flowLayout)?.adapter = tgAdapter
        tgAdapter?.notifyDataChanged()
        // Preselecting index 0 is what makes the initial selectPos of 1 true before any onSelected
        // call.
        tgAdapter?.setSelectedList(*intArrayOf(0))  //默认选择第一个
        //多选
        findViewById<TagFlowLayout>(R.id.flowLayout)?.setOnSelectListener(this)
        //单击
        findViewById<TagFlowLayout>(R.id.flowLayout)?.setOnTagClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.booking -> {
                //预约
                if (ConstanBean.cars_model == getString(R.string.more_than_seven)) {
                    // Only the more-than-seven model needs a seat tag. With none selected, booking
                    // is refused; the other models book directly.
                    if (selectPos > 0) {
                        startActivity(Intent(this, SubmitOrderActivity::class.java).apply {
                            // Both maps are sent to SubmitOrderActivity as JSON object strings
                            // under "reqParam" and "carTypeItem".
                            putExtra("reqParam", JSONObject(map as Map<*, *>).toString())
                            putExtra("carTypeItem", JSONObject(carsMap as Map<*, *>).toString())
                        })
                    } else {
                        Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show()
                    }
                }else{
                    startActivity(Intent(this, SubmitOrderActivity::class.java).apply {
                        putExtra("reqParam", JSONObject(map as Map<*, *>).toString())
                        putExtra("carTypeItem", JSONObject(carsMap as Map<*, *>).toString())
                    })
                }
            }
            R.id.tv_tip -> {
                //打开手册
                startActivity(Intent(this, PookMarkDetailsActivity::class.java).apply{
                    // A null ruleId is sent as the text "null", since toString on a nullable gives
                    // that.
                    putExtra("ruleId", ruleId.toString())
                })
            }
            R.id.btn_close -> {
                finish()
            }
        }
    }

    /**
     * A model whose car type item has a null vehicleName shows the empty view instead of the
     * detail scroll view.
     */
    override fun onItemClick(v: View, str: String) {

        ConstanBean.cars_model = str
        adapter?.notifyDataSetChanged()
        //根据车型添加数据到右边
        if (str == getString(R.string.economical_model)) {
            if (carTypeItem1.vehicleName != null) {
                statusSelect(View.VISIBLE,View.GONE)
                carSelect(getString(R.string.economical_model),View.GONE)
                personData(carTypeItem1)
            } else {
                statusSelect(View.GONE,View.VISIBLE)
            }
        } else if (str == getString(R.string.comfort_model)) {
            if (carTypeItem2.vehicleName != null) {
                statusSelect(View.VISIBLE,View.GONE)
                carSelect(getString(R.string.comfort_model),View.GONE)
                personData(carTypeItem2)
            } else {
                statusSelect(View.GONE,View.VISIBLE)

            }
        } else if (str == getString(R.string.luxury_model)) {
            if (carTypeItem3.vehicleName != null) {
                statusSelect(View.VISIBLE,View.GONE)
                carSelect(getString(R.string.luxury_model),View.GONE)
                personData(carTypeItem3)

            } else {
                statusSelect(View.GONE,View.VISIBLE)
            }
        } else if (str == getString(R.string.business_type)) {
            if (carTypeItem5.vehicleName != null) {
                statusSelect(View.VISIBLE,View.GONE)
                carSelect(getString(R.string.business_type),View.GONE)
                personData(carTypeItem5)

            }else {
                statusSelect(View.GONE,View.VISIBLE)
            }
        } else if (str == getString(R.string.more_than_seven)) {
            if (carTypeItem20.vehicleName != null) {
                statusSelect(View.VISIBLE,View.GONE)
                // The seat-tag flow layout is shown only for the more-than-seven model; every
                // other model hides it.
                carSelect(getString(R.string.more_than_seven),View.VISIBLE)//若有车型标签，则出现
                personData(carTypeItem20)
            } else {
                statusSelect(View.GONE,View.VISIBLE)
            }
        }
    }

    /**
     * Both arguments are View visibility constants, applied to the detail scroll view and the
     * empty view respectively.
     */
    private fun statusSelect(fragmentLeftISGONE:Int,view_emptyISGONE:Int){
        findViewById<ScrollView>(R.id.fragment_left).visibility = fragmentLeftISGONE
        findViewById<LinearLayout>(R.id.view_empty).visibility = view_emptyISGONE
    }

    private fun carSelect(model:String,isGone:Int) {
        findViewById<TextView>(R.id.carsModel).text = model
        findViewById<TagFlowLayout>(R.id.flowLayout)?.visibility = isGone

    }

    // keeps the number of selected seat tags
    override fun onSelected(selectPosSet: MutableSet<Int>?) {
        // Stores the count of selected tags, not a position. The `!!` throws if the library passes
        // a null set.
        selectPos = selectPosSet?.size!!
        Log.d("selectPosSet", "sssss" + selectPosSet?.size.toString())
    }

    /**
     * Maps the clicked seat-tag label to its car type item. A label matching none of the seat
     * strings leaves the shown data unchanged. Returning true reports the click as handled.
     */
    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        //车辆人数改变
        val carsName: String = carsSeatTag!![position]
        if (carsName ==  getString(R.string.seat_8)) {
            personData(carTypeItem20)
        } else if (carsName ==  getString(R.string.seat_10)) {
            personData(carTypeItem14)
        } else if (carsName ==  getString(R.string.seat_15)) {
            personData(carTypeItem21)
        } else if (carsName ==  getString(R.string.seat_20)) {
            personData(carTypeItem15)
        } else if (carsName ==  getString(R.string.seat_25)) {
            personData(carTypeItem23)
        } else if (carsName ==  getString(R.string.seat_30)) {
            personData(carTypeItem22)
        } else if (carsName ==  getString(R.string.seat_35)) {
            personData(carTypeItem16)
        } else if (carsName ==  getString(R.string.seat_45)) {
            personData(carTypeItem17)
        } else if (carsName ==  getString(R.string.seat_53)) {
            personData(carTypeItem26)
        }
        return true
    }

    companion object {
        var instance: AirportTransportationActivity? = null
    }
}
