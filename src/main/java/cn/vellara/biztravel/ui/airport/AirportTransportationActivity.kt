/*
 * Shows the car types offered for a trip and lets the user pick one before moving on to order
 * submission. onCreate reads a JSON request from the "reqParam" extra, builds the left category
 * list and an empty seat-tag flow, then selectCarModel posts the trip fields and fills one reused
 * holder per vehicle type from the response. Category clicks (onItemClick) and seat-tag clicks
 * (onTagClick) pass one of those holders to personData, which hands its fields to txtData to fill
 * the right-hand panel, rebuild carsMap and enable or disable the booking button. A booking click
 * sends map and carsMap as JSON strings to SubmitOrderActivity, while the chosen category is kept
 * in ConstanBean.cars_model and the most recent live activity in the companion's instance.
 */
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

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.core.content.ContextCompat
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

/**
 * The activity is its own listener for view clicks, left-list item clicks, seat-tag selection
 * changes and seat-tag clicks, so every user action comes back into the methods below and works on
 * the shared fields, holders and maps.
 */
@Suppress("NAME_SHADOWING")
class AirportTransportationActivity : BaseActivity(), View.OnClickListener, AirportTransportationListener, TagFlowLayout.OnSelectListener, TagFlowLayout.OnTagClickListener {
    /**
     * Adapter for the left category list, created in leftInit over listStr; onItemClick refreshes
     * it after each change of ConstanBean.cars_model.
     */
    private var adapter: AirportTransportationAdapter? = null
    /**
     * Vertical layout manager for the left category list, set in leftInit.
     */
    var layoutManager: LinearLayoutManager? = null
    /**
     * The five category labels shown on the left, in display order: economical, comfort, luxury,
     * business, more than seven.
     */
    private var listStr: ArrayList<String>? = null
    /**
     * Raw JSON text of the "reqParam" extra as received, kept next to the fields parsed from it.
     */
    private var reqParam: String? = null

    /**
     * The a-prefixed fields below are read from the "arriveAddress" object of the request JSON in
     * onCreate and go into the request map unchanged.
     */
    private var arrivecityID: String? = null
    private var arrivecityName: String? = null
    private var auseLocationAddress: String? = null
    private var auseLocationDetailAddress: String? = null
    private var auseLocationLatitude: String? = null
    private var auseLocationLongitude: String? = null
    /**
     * Copies of departcityID and departcityName; these, not the arrival values, are sent as cityId
     * and cityName and shown again in carsMap.
     */
    private var cityID: String? = null
    private var cityName: String? = null
    /**
     * Read from the "departAddress" object; departcityID accepts either a "cityID" or a "cityId"
     * key.
     */
    private var departcityID: String? = null
    private var departcityName: String? = null
    /**
     * The d-prefixed fields are read from the "departAddress" object of the request JSON; the
     * detail address falls back to the plain address when empty.
     */
    private var duseLocationAddress: String? = null
    private var duseLocationDetailAddress: String? = null
    private var duseLocationLatitude: String? = null
    private var duseLocationLongitude: String? = null
    /**
     * fixedCode, time and timeStr also come from "departAddress"; time and timeStr are not sent in
     * the query but are copied into carsMap by txtData.
     */
    private var fixedCode: String? = null
    /**
     * Set to "0" in onCreate whatever the request holds, and sent as isOverSeas in the query.
     */
    private var isOverSeas: String? = null
    private var patternType: String? = null
    private var ruleId: String? = null
    private var time: String? = null
    private var timeStr: String? = null
    private var useTime: String? = null
    private var useType: String? = null

    /**
     * Number of seat tags currently selected, written by onSelected. It starts at 1 to match the
     * first tag that carsSeat preselects, and onClick only checks it when the more-than-seven
     * category is active.
     */
    var selectPos: Int = 1
    /**
     * Request fields for the car query, rebuilt by selectCarModel and later serialized as the
     * "reqParam" extra for SubmitOrderActivity; every value is a string, so a null field arrives
     * as the text "null".
     */
    var map:java.util.HashMap<String, String> = java.util.HashMap()
    /**
     * Details of the car last shown on the right, rebuilt in full by each txtData call and sent as
     * the "carTypeItem" extra on booking.
     */
    private val carsMap:java.util.HashMap<String, String> = java.util.HashMap()
    /**
     * Entries of the latest query response; the carTypeItemN fill methods read it by index, so it
     * must be set before any of them is called.
     */
    private var listData: ArrayList<SelectCarsModelEntity.ListBean>? = null
    /**
     * Adapter for the seat-tag flow layout, built over carsSeatTag in carsSeat and told to redraw
     * after the response adds tags.
     */
    private var tgAdapter: CarsSeatTagSelectAdapter? = null
    /**
     * Labels of the seat tags, one per large-vehicle entry in the response, in response order;
     * onTagClick maps a tapped position back to a holder through this list.
     */
    private var carsSeatTag: ArrayList<String>? = null

    /**
     * Each item holder is created once per activity and refilled by every query, not recreated for
     * each response. These single instances are what personData compares its argument against, so
     * a selected item only reaches txtData if it equals one of these fields.
     */
    private val carTypeItem1 = SelectCarsModelData.CarTypeItem1()
    private val carTypeItem2 = SelectCarsModelData.CarTypeItem2()
    private val carTypeItem3 = SelectCarsModelData.CarTypeItem3()
    private val carTypeItem5 = SelectCarsModelData.CarTypeItem5()
    private val carTypeItem20 = SelectCarsModelData.CarTypeItem20()

    /**
     * The holders from here on back the seat tags of the more-than-seven category: 20 is seat_8,
     * 14 seat_10, 21 seat_15, 15 seat_20, 23 seat_25, 22 seat_30, 16 seat_35, 17 seat_45 and 26
     * seat_53, both when tags are built and when one is tapped.
     */
    private val carTypeItem14 = SelectCarsModelData.CarTypeItem14()
    private val carTypeItem21 = SelectCarsModelData.CarTypeItem21()
    private val carTypeItem15 = SelectCarsModelData.CarTypeItem15()
    private val carTypeItem23 = SelectCarsModelData.CarTypeItem23()
    private val carTypeItem22 = SelectCarsModelData.CarTypeItem22()
    private val carTypeItem16 = SelectCarsModelData.CarTypeItem16()
    private val carTypeItem17 = SelectCarsModelData.CarTypeItem17()
    private val carTypeItem26 = SelectCarsModelData.CarTypeItem26()

    /**
     * Sets up the screen, parses the request passed in the "reqParam" extra and starts the car
     * query, which runs asynchronously and fills the panel when it answers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airport_transportation)
        // Published in the companion object for code that needs the running activity; onDestroy
        // clears it again.
        instance = this

        val toolbarTitle: TextView= findViewById(R.id.toolbar_title) as (TextView)
        toolbarTitle.text = getString(R.string.select_carsModel)

        //定宽高比
        ScreenHelper.with(this).getViewWidth(findViewById<LinearLayout>(R.id.ll_left), (ScreenHelper.with(this).width/3.86).toInt())
        // The list column width is the screen width divided by 3.86 and the car image height the
        // screen width divided by 3.2, both truncated by toInt; on a screen 1080 pixels wide that
        // gives 279 and 337 pixels.
        ScreenHelper.with(this).getViewHeight(findViewById<ImageView>(R.id.carsImg), (ScreenHelper.with(this).width/3.2).toInt())

        findViewById<ImageButton>(R.id.btn_close)?.setOnClickListener(this)
        // With no extra, every request field stays null and selectCarModel sends the text "null"
        // for each of them.
        val stringExtra = intent?.getStringExtra("reqParam")
        reqParam = stringExtra

        if (stringExtra != null) {
            Log.d("reqParamreqParam", stringExtra)

            // JSONObject throws JSONException on text that is not a JSON object, and that
            // exception is not caught here, so it ends onCreate.
            val reqStr = JSONObject(stringExtra)
            useType = reqStr.optString("useType")
            val useTimeDate = reqStr.optString("useTime")
            if (useTimeDate != null) {
                // useTime keeps the stamp as converted by TimeUtils.stampToDate; the raw value is
                // not kept.
                useTime = TimeUtils.stampToDate(reqStr.optString("useTime"))
            }
            ruleId = reqStr.optString("ruleId")
            patternType = reqStr.optString("patternType")
            // getJSONObject throws when "departAddress" is missing or is not an object, unlike the
            // optString reads, which return an empty string for a missing key.
            val departAddress = reqStr.getJSONObject("departAddress")

            duseLocationAddress = departAddress.optString("address")
            duseLocationDetailAddress = departAddress.optString("addressDetail")
            fixedCode = departAddress.optString("fixedCode")
            time = departAddress.optString("time")
            timeStr = departAddress.optString("timeStr")

            duseLocationLongitude = departAddress.optString("longitude")
            duseLocationLatitude = departAddress.optString("latitude")

            // Accepts either spelling of the key: with {"cityId":"2"} and no "cityID",
            // optString("cityID") is "" and departcityID becomes "2"; when "cityID" is present it
            // wins.
            if (departAddress.optString("cityID").isNullOrEmpty()) {
                departcityID = departAddress.optString("cityId")
            } else {
                departcityID = departAddress.optString("cityID")
            }
            departcityName = departAddress.optString("cityName")
            // A missing or empty "addressDetail" is replaced by the plain address, so the detail
            // field sent in the query is never empty while an address exists.
            if (duseLocationDetailAddress.isNullOrEmpty() || duseLocationDetailAddress == "") {
                duseLocationDetailAddress = duseLocationAddress
            }

            // Like the departure object, a missing "arriveAddress" throws here; for arrival only
            // the "cityId" spelling is read.
            val arriveAddress = reqStr.getJSONObject("arriveAddress")

            auseLocationAddress = arriveAddress.optString("address")

            auseLocationLongitude = arriveAddress.optString("longitude")
            auseLocationLatitude = arriveAddress.optString("latitude")
            auseLocationDetailAddress = arriveAddress.optString("addressDetail")
            arrivecityID = arriveAddress.optString("cityId")
            arrivecityName = arriveAddress.optString("cityName")

            isOverSeas = "0"

            // The query is priced for the departure city, so these two fields follow the departure
            // address.
            cityID = departcityID
            cityName = departcityName
        }
        // The booking button and the tip text both route to onClick.
        findViewById<Button>(R.id.booking)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tip)?.setOnClickListener(this)

        // The order matters: leftInit sets the default category, carsSeat creates carsSeatTag, and
        // selectCarModel's callback throws when carsSeatTag is still null, so the query has to
        // start after the other two.
        leftInit()  //initialize data in left view
        carsSeat()  //seat tags
        selectCarModel()  //get all the car type
    }
    /**
     * Clears the shared reference only if it still points to this activity, so a newer instance
     * that has already replaced it is left in place.
     */
    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    //init left view
    private fun leftInit() {
        // The label list is replaced with a new one on each call, so calling this again does not
        // duplicate the five categories.
        listStr?.clear()
        listStr = ArrayList()
        listStr!!.add(getString(R.string.economical_model))
        listStr!!.add(getString(R.string.comfort_model))
        listStr!!.add(getString(R.string.luxury_model))
        listStr!!.add(getString(R.string.business_type))
        listStr!!.add(getString(R.string.more_than_seven))
        // The category list is laid out top to bottom in the left column.
        layoutManager = LinearLayoutManager(this)
        layoutManager!!.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.listView_left).layoutManager = layoutManager
        // The adapter receives listStr and reports clicks through setAirportOnclickItem to
        // onItemClick below.
        adapter = AirportTransportationAdapter(this, listStr!!)
        findViewById<RecyclerView>(R.id.listView_left).adapter = adapter
        adapter?.setAirportOnclickItem(this)
        // The economical category is the default selection, matching the type "1" entry that the
        // response callback shows first; onClick and onItemClick compare against this shared
        // value.
        ConstanBean.cars_model = getString(R.string.economical_model)
        adapter?.notifyDataSetChanged()

    }

    //seat tags: adapter and listeners
    private fun carsSeat() {
        // The tag list starts empty and is filled later by the query response; the same list
        // object is given to the tag adapter here.
        carsSeatTag = ArrayList()
        tgAdapter = CarsSeatTagSelectAdapter(this, carsSeatTag!!)
        findViewById<TagFlowLayout>(R.id.flowLayout)?.adapter = tgAdapter
        tgAdapter?.notifyDataChanged()
        // Preselects the tag at index 0, which is why selectPos starts at 1.
        tgAdapter?.setSelectedList(*intArrayOf(0))  //默认选择第一个
        //多选
        findViewById<TagFlowLayout>(R.id.flowLayout)?.setOnSelectListener(this)
        //单击
        findViewById<TagFlowLayout>(R.id.flowLayout)?.setOnTagClickListener(this)
    }

    /**
     * Handles the booking button, the tip text and the close button.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // The "reqParam" and "carTypeItem" extras carry map and carsMap as JSON strings, so
            // the next screen receives whatever the last query and the last txtData call put
            // there.
            R.id.booking -> {
                //预约
                if (ConstanBean.cars_model == getString(R.string.more_than_seven)) {
                    // For the more-than-seven category at least one seat tag must be selected;
                    // with none selected, onSelected has set selectPos to 0 and only a toast is
                    // shown.
                    if (selectPos > 0) {
                        startActivity(Intent(this, SubmitOrderActivity::class.java).apply {
                            putExtra("reqParam", JSONObject(map as Map<*, *>).toString())
                            putExtra("carTypeItem", JSONObject(carsMap as Map<*, *>).toString())
                        })
                    } else {
                        Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show()
                    }
                }else{
                    // Other categories have no seat tags, so booking goes straight on.
                    startActivity(Intent(this, SubmitOrderActivity::class.java).apply {
                        putExtra("reqParam", JSONObject(map as Map<*, *>).toString())
                        putExtra("carTypeItem", JSONObject(carsMap as Map<*, *>).toString())
                    })
                }
            }
            R.id.tv_tip -> {
                //打开手册
                startActivity(Intent(this, PookMarkDetailsActivity::class.java).apply{
                    // ruleId is passed as text; when the request had no ruleId the extra is the
                    // string "null".
                    putExtra("ruleId", ruleId.toString())
                })
            }
            // Closing ends the activity; onDestroy then releases the companion reference.
            R.id.btn_close -> {
                finish()
            }
        }
    }

    /**
     * Called from the left list with the label of the tapped category; it switches the right panel
     * to that category's holder.
     */
    override fun onItemClick(v: View, str: String) {

        // The shared category is updated before the adapter refresh so the list redraws with the
        // new selection, and onClick reads this value later.
        ConstanBean.cars_model = str
        adapter?.notifyDataSetChanged()
        //根据车型添加数据到右边
        if (str == getString(R.string.economical_model)) {
            // A holder whose vehicleName is still null was never filled by a response entry of
            // that type, so the empty view is shown instead of stale or blank details.
            if (carTypeItem1.vehicleName != null) {
                statusSelect(View.VISIBLE,View.GONE)
                // carSelect writes the category label into the car name view and hides the seat
                // tags for this category; personData then overwrites the name view with the
                // vehicle name.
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
            // Only the more-than-seven category shows the seat tags, and it opens with the 8-seat
            // holder (type "20") whatever tag was selected before.
            if (carTypeItem20.vehicleName != null) {
                statusSelect(View.VISIBLE,View.GONE)
                carSelect(getString(R.string.more_than_seven),View.VISIBLE)//若有车型标签，则出现
                personData(carTypeItem20)
            } else {
                statusSelect(View.GONE,View.VISIBLE)
            }
        }
    }

    /**
     * Shows either the details panel or the empty view; every caller passes one VISIBLE and one
     * GONE, so exactly one of the two is on screen.
     */
    private fun statusSelect(fragmentLeftVisibility:Int,emptyViewVisibility:Int){
        findViewById<ScrollView>(R.id.fragment_left).visibility = fragmentLeftVisibility
        findViewById<LinearLayout>(R.id.view_empty).visibility = emptyViewVisibility
    }

    /**
     * Writes a label into the car name view and sets the visibility of the seat-tag flow layout.
     */
    private fun carSelect(model:String,isGone:Int) {
        findViewById<TextView>(R.id.carsModel).text = model
        findViewById<TagFlowLayout>(R.id.flowLayout)?.visibility = isGone

    }

    // keeps the number of selected seat tags
    override fun onSelected(selectPosSet: MutableSet<Int>?) {
        // Stores the size of the selection set; a null set would make the non-null assertion
        // throw.
        selectPos = selectPosSet?.size!!
        Log.d("selectPosSet", "sssss" + selectPosSet?.size.toString())
    }

    /**
     * Shows the holder that matches the tapped seat tag.
     */
    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        //车辆人数改变
        val carsName: String = carsSeatTag!![position]
        // Each seat label maps to one holder as listed at the seat holders; a label that matches
        // none of these strings changes nothing.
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
        // The click is always reported as handled, whichever label was tapped.
        return true
    }

    /*更多中的-车型*/
    private fun selectCarModel() {
        // Builds the query from the fields parsed in onCreate and posts it; map is cleared first
        // so no key from an earlier call survives.
        map.clear()
        // toString on a null field yields "null", so a missing value is sent as that text rather
        // than left out.
        map["ruleId"] = ruleId.toString()
        map["cityId"] = cityID.toString()
        map["cityName"] = cityName.toString()
        map["useType"] = useType.toString()
        map["patternType"] = patternType.toString()
        map["isOverSeas"] = isOverSeas.toString()
        map["useTime"] = useTime.toString()
        map["fixedCode"] = fixedCode.toString()
        map["duseLocationAddress"] = duseLocationAddress.toString()
        map["duseLocationDetailAddress"] = duseLocationDetailAddress.toString()
        map["duseLocationLongitude"] = duseLocationLongitude.toString()
        map["duseLocationLatitude"] = duseLocationLatitude.toString()
        map["auseLocationAddress"] = auseLocationAddress.toString()
        map["auseLocationDetailAddress"] = auseLocationDetailAddress.toString()
        map["auseLocationLongitude"] = auseLocationLongitude.toString()
        map["auseLocationLatitude"] = auseLocationLatitude.toString()


        // The loading dialog is dismissed in both the response and the exception callback.
        val dialog = HCLoadingDialog(this)
        dialog.show()
        // The body is map as a JSON object plus the current user's name and mobile taken from
        // UserCenter.
        HttpRequest.post(Urls.PRODUCT_QUERY_V2)
                .addJsonObjectParamer(JSONObject(map))
                .addJsonParamer("name", UserCenter.getInstance(this).getCurrentUser().name) // 姓名
                .addJsonParamer("mobile",UserCenter.getInstance(this).getCurrentUser().phone) // 电话号码

                .build(this)
                .enqueue(object :EntityCallback<SelectCarsModelEntity.SelectCarsModel>(){
                    // Runs when the response arrives and has been parsed into a SelectCarsModel
                    // entity; it rebuilds the seat tags and holders from the new list.
                    override fun onEntityResponse(call: Call?, entity: SelectCarsModelEntity.SelectCarsModel?, response: Response?) {
                        dialog.dismiss()
                        // A null entity or null data shows the empty view and ends the callback.
                        // This happens after the dialog is dismissed and before any list or tag is
                        // touched.
                        if (entity == null || entity.data == null) {
                            statusSelect(View.GONE, View.VISIBLE)
                            return
                        }
                        // A data object whose text form is empty is treated like no data and only
                        // shows the empty view.
                        if (entity.data.toString().isEmpty()){
                            //为空
                            statusSelect(View.GONE, View.VISIBLE)
                        } else {
                            //不为空
                            if (carsSeatTag == null) throw NullPointerException()
                            // The tag list is cleared in place rather than replaced, so it stays
                            // the same list object that carsSeat gave to the tag adapter.
                            if (carsSeatTag!!.size > 0 && carsSeatTag != null) {
                                carsSeatTag!!.clear()
                            }
                            // The previous response list is emptied before the new one takes its
                            // place.
                            listData?.clear()
                            listData = entity.data!!.list
                            // An empty or missing list takes the else branch and shows the empty
                            // view.
                            if (listData != null && listData!!.size > 0){
                                // This state is set once before the loop. Only a type "1" entry
                                // can change it: the list shows when it has a vehicleName, the
                                // empty view when it does not.
                                statusSelect(View.GONE, View.VISIBLE)
                                // Example: types "1", "20", "14", "2" fill holders 1, 20, 14 and
                                // 2, give the tags seat_8 and seat_10 in that order, and show the
                                // type "1" car if it has a name. Unknown types are skipped, and a
                                // repeated type adds its tag again while its holder keeps the
                                // later entry.
                                for (i in 0 until listData!!.size){
                                    when (listData!![i].vehicleType) {
                                        "1" -> {
                                            // Only the type "1" entry is shown at once, matching
                                            // the default economical category set in leftInit; its
                                            // vehicleName decides between the details panel and
                                            // the empty view.
                                            if (listData!![i].vehicleName != null) {
                                                statusSelect(View.VISIBLE, View.GONE)
                                                carTypeItem1(i)
                                                personData(carTypeItem1)
                                            } else {
                                                statusSelect(View.GONE, View.VISIBLE)
                                            }
                                        }
                                        "2" -> {
                                            // Comfort, luxury and business entries only fill their
                                            // holders; they are shown when their category is
                                            // tapped in onItemClick.
                                            carTypeItem2(i)
                                        }
                                        "3" -> {
                                            carTypeItem3(i)
                                        }
                                        "5" -> {
                                            carTypeItem5(i)
                                        }
                                        "20" -> {
                                            // Each large-vehicle entry adds its seat label and
                                            // fills its holder, so tag positions line up with the
                                            // order of these entries in the response.
                                            carsSeatTag?.add(getString(R.string.seat_8))
                                            carTypeItem20(i)
                                        }
                                        "14" -> {
                                            carsSeatTag?.add(getString(R.string.seat_10))
                                            carTypeItem14(i)
                                        }
                                        "21" -> {
                                            carsSeatTag?.add(getString(R.string.seat_15))
                                            carTypeItem21(i)
                                        }
                                        "15" -> {
                                            carsSeatTag?.add(getString(R.string.seat_20))
                                            carTypeItem15(i)
                                        }
                                        "23" -> {
                                            carsSeatTag?.add(getString(R.string.seat_25))
                                            carTypeItem23(i)
                                        }
                                        "22" -> {
                                            carsSeatTag?.add(getString(R.string.seat_30))
                                            carTypeItem22(i)
                                        }
                                        "16" -> {
                                            carsSeatTag?.add(getString(R.string.seat_35))
                                            carTypeItem16(i)
                                        }
                                        "17" -> {
                                            carsSeatTag?.add(getString(R.string.seat_45))
                                            carTypeItem17(i)
                                        }
                                        "26" -> {
                                            carsSeatTag?.add(getString(R.string.seat_53))
                                            carTypeItem26(i)
                                        }
                                    }
                                }
                                // The tag adapter is only told to redraw when at least one tag was
                                // added.
                                if (carsSeatTag!!.size > 0){
                                    tgAdapter?.notifyDataChanged()
                                }
                            } else {
                                statusSelect(View.GONE, View.VISIBLE)
                            }
                        }

                    }
                    // On a failed request the dialog is dismissed after the base handling and the
                    // screen keeps whatever it showed before.
                    override fun onException(call: Call?, e: HttpException?) {
                        super.onException(call, e)
                        dialog.dismiss()
                    }
                })
    }

    /**
     * Sends one holder's fields to txtData. The argument is matched with ==, which calls equals,
     * against the holders in the order 1, 2, 3, 5, 14, 20, 21, 15, 23, 22, 16, 17, 26, and the
     * first match wins; null or any other object matches nothing and changes nothing.
     */
    private fun personData(sl: Any?) {
        if (sl == carTypeItem1) {
            val item = sl as SelectCarsModelData.CarTypeItem1
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            // passengerCount, luggageCount, vehicleBrand, vehiclePic and price are copied from the
            // response as they come, so a null in any of them throws here; the five optional texts
            // are never null because the fill methods turn null into "".
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            // vehicleName, vehicleType and exceed are passed without a non-null assertion and may
            // reach txtData as null.
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem2) {
            val item = sl as SelectCarsModelData.CarTypeItem2
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem3) {
            val item = sl as SelectCarsModelData.CarTypeItem3
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem5) {
            val item = sl as SelectCarsModelData.CarTypeItem5
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem14) {
            // The 14 holder is tested before the 20 holder, but since each holder is a distinct
            // object the order only matters if two of them compare equal.
            val item = sl as SelectCarsModelData.CarTypeItem14
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem20) {
            // The 8-seat holder is what onItemClick shows first for the more-than-seven category.
            val item = sl as SelectCarsModelData.CarTypeItem20
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem21) {
            val item = sl as SelectCarsModelData.CarTypeItem21
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem15) {
            val item = sl as SelectCarsModelData.CarTypeItem15
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem23) {
            val item = sl as SelectCarsModelData.CarTypeItem23
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem22) {
            val item = sl as SelectCarsModelData.CarTypeItem22
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem16) {
            val item = sl as SelectCarsModelData.CarTypeItem16
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem17) {
            val item = sl as SelectCarsModelData.CarTypeItem17
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        } else if (sl == carTypeItem26) {
            val item = sl as SelectCarsModelData.CarTypeItem26
            val carsModel = item.vehicleName
            val vehicleType = item.vehicleType
            val numPerson = item.passengerCount!!
            val numLuggageUse = item.luggageCount!!
            val s = item.vehicleBrand!!
            val imgUrl = item.vehiclePic!!
            val priceNum = item.price!!
            val priceMark = item.priceMark!!
            val exceedMsg = item.exceedMsg!!
            val needApproval = item.needApproval!!
            val overCtrl = item.overCtrl!!
            val exceed = item.exceed
            txtData(
                carsModel,
                vehicleType,
                numPerson,
                numLuggageUse,
                s,
                imgUrl,
                priceNum,
                priceMark,
                exceedMsg,
                needApproval,
                overCtrl,
                exceed
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun txtData(
        carsModel: String?,
        vehicleType: String?,
        numPerson: String?,
        numLuggageuse: String?,
        useCarsModel: String?,
        imgUrl: String?,
        priceNum: String?,
        priceMark: String?,
        exceedMsg: String?,
        needApproval: String?,
        overCtrl: String?,
        exceed: String?
    ) {
        // carsMap is cleared first so it only ever holds the car shown last; vehicleBrand and the
        // picture address are displayed but are not put into it.
        carsMap.clear()
        carsMap["vehicleName"] = carsModel.toString()
        carsMap["vehicleType"] = vehicleType.toString()
        carsMap["passengerCount"] = numPerson.toString()
        carsMap["luggageCount"] = numLuggageuse.toString()
        carsMap["priceMark"] = priceMark.toString()
        carsMap["exceedMsg"] = exceedMsg.toString()
        carsMap["needApproval"] = needApproval.toString()
        carsMap["overCtrl"] = overCtrl.toString()
        carsMap["exceed"] = exceed.toString()
        carsMap["price"] = priceNum.toString()
        // time, timeStr and cityName come from the request parsed in onCreate, not from the car
        // entry.
        carsMap["time"] = time.toString()
        carsMap["timeStr"] = timeStr.toString()
        carsMap["cityName"] = cityName.toString()
        findViewById<TextView>(R.id.carsModel).text = carsModel
        // The counts are prefixed with "x", so a passengerCount of "4" is shown as "x4" and a null
        // count as "xnull".
        findViewById<TextView>(R.id.personNum).text = "x$numPerson"
        findViewById<TextView>(R.id.luggageNum).text = "x$numLuggageuse"
        findViewById<TextView>(R.id.useCarsModel).text = useCarsModel
        findViewById<TextView>(R.id.price).text = priceNum

        // The tip text doubles as the link to the rule details in onClick; it is only visible
        // while there is a message to show.
        if (!exceedMsg.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_tip).text = exceedMsg.toString()
            findViewById<TextView>(R.id.tv_tip)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_tip)?.visibility = View.GONE
        }

        // With an empty or null picture address Glide is not called, so the image view keeps
        // whatever picture it showed before; with an address, failures and loading show the
        // cartype_null image.
        if (!imgUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(imgUrl)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.cartype_null)
                .placeholder(R.mipmap.cartype_null)
                .fallback(R.mipmap.cartype_null)
                .dontAnimate()
                .into(findViewById<ImageView>(R.id.carsImg))
        }

        // The button is disabled only when all of these hold: the user is not an individual,
        // overCtrl is "noorder", exceed is "true", and ruleId is neither empty nor "0".
        if (null != overCtrl && null != exceed) {

            // Company users over the limit with an active rule cannot book
            if (!(UserCenter.getInstance(this)
                    .currentUser.isIndividual) && "noorder" == overCtrl && "true" == exceed
            ) {
                // Example: a company user with overCtrl "noorder", exceed "true" and ruleId "12"
                // gets a disabled button with the bg_btn_flight_history background; with ruleId
                // "0" the button stays enabled.
                if (!ruleId.isNullOrEmpty() && ruleId != "0") {
                    findViewById<Button>(R.id.booking).isEnabled = false
                    findViewById<Button>(R.id.booking).background = ContextCompat.getDrawable(
                        this,
                        R.drawable.bg_btn_flight_history
                    )
                } else {
                    // Every path that does not block booking resets the button to enabled with
                    // bg_btn, so a car shown after a blocked one becomes bookable again.
                    findViewById<Button>(R.id.booking).isEnabled = true
                    findViewById<Button>(R.id.booking).background = ContextCompat.getDrawable(
                        this,
                        R.drawable.bg_btn
                    )
                }
            } else {
                findViewById<Button>(R.id.booking).isEnabled = true
                findViewById<Button>(R.id.booking).background = ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_btn
                )
            }
        } else {
            findViewById<Button>(R.id.booking).isEnabled = true
            findViewById<Button>(R.id.booking).background = ContextCompat.getDrawable(this, R.drawable.bg_btn)
        }

    }

    /**
     * Copies response entry i into the economical holder; listData must be set and i must be a
     * valid index, or the access throws.
     */
    fun carTypeItem1(i: Int) {
        carTypeItem1.cityId = listData!![i].cityId
        carTypeItem1.cityName = listData!![i].cityName
        carTypeItem1.price = listData!![i].price
        carTypeItem1.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem1.vehiclePic = listData!![i].vehiclePic
        carTypeItem1.vehicleType = listData!![i].vehicleType
        carTypeItem1.passengerCount = listData!![i].passengerCount
        carTypeItem1.luggageCount = listData!![i].luggageCount
        carTypeItem1.vehicleName = listData!![i].vehicleName
        // The five optional texts are stored as "" when null or empty, which lets personData
        // assert them non-null; the other fields are copied as is, including null.
        if (listData!![i].priceMark.isNullOrEmpty()) {
            carTypeItem1.priceMark = ""
        } else {
            carTypeItem1.priceMark = listData!![i].priceMark
        }

        if (listData!![i].exceedMsg.isNullOrEmpty()) {
            carTypeItem1.exceedMsg = ""
        } else {
            carTypeItem1.exceedMsg = listData!![i].exceedMsg
        }

        if (listData!![i].needApproval.isNullOrEmpty()) {
            carTypeItem1.needApproval = ""
        } else {
            carTypeItem1.needApproval = listData!![i].needApproval
        }

        if (listData!![i].overCtrl.isNullOrEmpty()) {
            carTypeItem1.overCtrl = ""
        } else {
            carTypeItem1.overCtrl = listData!![i].overCtrl
        }

        if (listData!![i].exceed.isNullOrEmpty()) {
            carTypeItem1.exceed = ""
        } else {
            carTypeItem1.exceed = listData!![i].exceed
        }

    }

    /**
     * Copies response entry i into the comfort holder, with the same copy and empty-text rules as
     * carTypeItem1.
     */
    fun carTypeItem2(i: Int) {
        carTypeItem2.cityId = listData!![i].cityId
        carTypeItem2.cityName = listData!![i].cityName
        carTypeItem2.price = listData!![i].price
        carTypeItem2.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem2.vehiclePic = listData!![i].vehiclePic
        carTypeItem2.vehicleType = listData!![i].vehicleType
        carTypeItem2.passengerCount = listData!![i].passengerCount
        carTypeItem2.luggageCount = listData!![i].luggageCount
        carTypeItem2.vehicleName = listData!![i].vehicleName
        if (listData!![i].priceMark.isNullOrEmpty()) {
            carTypeItem2.priceMark = ""
        } else {
            carTypeItem2.priceMark = listData!![i].priceMark
        }

        if (listData!![i].exceedMsg.isNullOrEmpty()) {
            carTypeItem2.exceedMsg = ""
        } else {
            carTypeItem2.exceedMsg = listData!![i].exceedMsg
        }

        if (listData!![i].needApproval.isNullOrEmpty()) {
            carTypeItem2.needApproval = ""
        } else {
            carTypeItem2.needApproval = listData!![i].needApproval
        }

        if (listData!![i].overCtrl.isNullOrEmpty()) {
            carTypeItem2.overCtrl = ""
        } else {
            carTypeItem2.overCtrl = listData!![i].overCtrl
        }

        if (listData!![i].exceed.isNullOrEmpty()) {
            carTypeItem2.exceed = ""
        } else {
            carTypeItem2.exceed = listData!![i].exceed
        }

    }

    /**
     * Copies response entry i into the luxury holder; the explicit null-or-empty tests here give
     * the same result as isNullOrEmpty.
     */
    fun carTypeItem3(i: Int) {
        carTypeItem3.cityId = listData!![i].cityId
        carTypeItem3.cityName = listData!![i].cityName
        carTypeItem3.price = listData!![i].price
        carTypeItem3.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem3.vehiclePic = listData!![i].vehiclePic
        carTypeItem3.vehicleType = listData!![i].vehicleType
        carTypeItem3.passengerCount = listData!![i].passengerCount
        carTypeItem3.luggageCount = listData!![i].luggageCount
        carTypeItem3.vehicleName = listData!![i].vehicleName
        // An empty priceMark and a null priceMark both end up as "".
        if (listData!![i].priceMark == null || listData!![i].priceMark!!.isEmpty()) {
            carTypeItem3.priceMark = ""
        } else {
            carTypeItem3.priceMark = listData!![i].priceMark
        }
        if (listData!![i].exceedMsg == null || listData!![i].exceedMsg!!.isEmpty()) {
            carTypeItem3.exceedMsg = ""
        } else {
            carTypeItem3.exceedMsg = listData!![i].exceedMsg
        }
        if (listData!![i].needApproval == null || listData!![i].needApproval!!.isEmpty()) {
            carTypeItem3.needApproval = ""
        } else {
            carTypeItem3.needApproval = listData!![i].needApproval
        }
        if (listData!![i].overCtrl == null || listData!![i].overCtrl!!.isEmpty()) {
            carTypeItem3.overCtrl = ""
        } else {
            carTypeItem3.overCtrl = listData!![i].overCtrl
        }
        if (listData!![i].exceed == null || listData!![i].exceed!!.isEmpty()) {
            carTypeItem3.exceed = ""
        } else {
            carTypeItem3.exceed = listData!![i].exceed
        }
    }

    /**
     * Copies response entry i into the business holder under the same rules.
     */
    fun carTypeItem5(i: Int) {
        carTypeItem5.cityId = listData!![i].cityId
        carTypeItem5.cityName = listData!![i].cityName
        carTypeItem5.price = listData!![i].price
        carTypeItem5.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem5.vehiclePic = listData!![i].vehiclePic
        carTypeItem5.vehicleType = listData!![i].vehicleType
        carTypeItem5.passengerCount = listData!![i].passengerCount
        carTypeItem5.luggageCount = listData!![i].luggageCount
        carTypeItem5.vehicleName = listData!![i].vehicleName
        if (listData!![i].priceMark == null || listData!![i].priceMark!!.isEmpty()) {
            carTypeItem5.priceMark = ""
        } else {
            carTypeItem5.priceMark = listData!![i].priceMark
        }
        if (listData!![i].exceedMsg == null || listData!![i].exceedMsg!!.isEmpty()) {
            carTypeItem5.exceedMsg = ""
        } else {
            carTypeItem5.exceedMsg = listData!![i].exceedMsg
        }
        if (listData!![i].needApproval == null || listData!![i].needApproval!!.isEmpty()) {
            carTypeItem5.needApproval = ""
        } else {
            carTypeItem5.needApproval = listData!![i].needApproval
        }
        if (listData!![i].overCtrl == null || listData!![i].overCtrl!!.isEmpty()) {
            carTypeItem5.overCtrl = ""
        } else {
            carTypeItem5.overCtrl = listData!![i].overCtrl
        }
        if (listData!![i].exceed == null || listData!![i].exceed!!.isEmpty()) {
            carTypeItem5.exceed = ""
        } else {
            carTypeItem5.exceed = listData!![i].exceed
        }
    }

    /**
     * Copies response entry i into the 8-seat holder, which onItemClick shows first for the
     * more-than-seven category.
     */
    fun carTypeItem20(i: Int) {
        carTypeItem20.cityId = listData!![i].cityId
        carTypeItem20.cityName = listData!![i].cityName
        carTypeItem20.price = listData!![i].price
        carTypeItem20.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem20.vehiclePic = listData!![i].vehiclePic
        carTypeItem20.vehicleType = listData!![i].vehicleType
        carTypeItem20.passengerCount = listData!![i].passengerCount
        carTypeItem20.luggageCount = listData!![i].luggageCount
        carTypeItem20.vehicleName = listData!![i].vehicleName
        if (listData!![i].priceMark == null || listData!![i].priceMark!!.isEmpty()) {
            carTypeItem20.priceMark = ""
        } else {
            carTypeItem20.priceMark = listData!![i].priceMark
        }
        if (listData!![i].exceedMsg == null || listData!![i].exceedMsg!!.isEmpty()) {
            carTypeItem20.exceedMsg = ""
        } else {
            carTypeItem20.exceedMsg = listData!![i].exceedMsg
        }
        if (listData!![i].needApproval == null || listData!![i].needApproval!!.isEmpty()) {
            carTypeItem20.needApproval = ""
        } else {
            carTypeItem20.needApproval = listData!![i].needApproval
        }
        if (listData!![i].overCtrl == null || listData!![i].overCtrl!!.isEmpty()) {
            carTypeItem20.overCtrl = ""
        } else {
            carTypeItem20.overCtrl = listData!![i].overCtrl
        }
        if (listData!![i].exceed == null || listData!![i].exceed!!.isEmpty()) {
            carTypeItem20.exceed = ""
        } else {
            carTypeItem20.exceed = listData!![i].exceed
        }
    }

    // Copies the selected car entry into the holder for its car type; empty optional texts become "".
    fun carTypeItem14(position: Int) {
        carTypeItem14.cityId = listData!![position].cityId
        carTypeItem14.cityName = listData!![position].cityName
        carTypeItem14.price = listData!![position].price
        carTypeItem14.vehicleBrand = listData!![position].vehicleBrand
        carTypeItem14.vehiclePic = listData!![position].vehiclePic
        carTypeItem14.vehicleType = listData!![position].vehicleType
        carTypeItem14.passengerCount = listData!![position].passengerCount
        carTypeItem14.luggageCount = listData!![position].luggageCount
        carTypeItem14.vehicleName = listData!![position].vehicleName
        if (listData!![position].priceMark.isNullOrEmpty()) {
            carTypeItem14.priceMark = ""
        } else {
            carTypeItem14.priceMark = listData!![position].priceMark
        }
        if (listData!![position].exceedMsg.isNullOrEmpty()) {
            carTypeItem14.exceedMsg = ""
        } else {
            carTypeItem14.exceedMsg = listData!![position].exceedMsg
        }
        if (listData!![position].needApproval.isNullOrEmpty()) {
            carTypeItem14.needApproval = ""
        } else {
            carTypeItem14.needApproval = listData!![position].needApproval
        }
        if (listData!![position].overCtrl.isNullOrEmpty()) {
            carTypeItem14.overCtrl = ""
        } else {
            carTypeItem14.overCtrl = listData!![position].overCtrl
        }
        if (listData!![position].exceed.isNullOrEmpty()) {
            carTypeItem14.exceed = ""
        } else {
            carTypeItem14.exceed = listData!![position].exceed
        }
    }

    /**
     * Returns the shared holder itself, not a copy, so its fields change whenever a later response
     * refills it.
     */
    fun getCarTypeItem21(): SelectCarsModelData.CarTypeItem21 {
        return carTypeItem21
    }

    /**
     * Copies response entry position into the 15-seat holder, with optional texts turned into ""
     * when null or empty.
     */
    fun carTypeItem21(position: Int) {
        carTypeItem21.cityId = listData!![position].cityId
        carTypeItem21.cityName = listData!![position].cityName
        carTypeItem21.price = listData!![position].price
        carTypeItem21.vehicleBrand = listData!![position].vehicleBrand
        carTypeItem21.vehiclePic = listData!![position].vehiclePic
        carTypeItem21.vehicleType = listData!![position].vehicleType
        carTypeItem21.passengerCount = listData!![position].passengerCount
        carTypeItem21.luggageCount = listData!![position].luggageCount
        carTypeItem21.vehicleName = listData!![position].vehicleName
        if (listData!![position].priceMark.isNullOrEmpty()) {
            carTypeItem21.priceMark = ""
        } else {
            carTypeItem21.priceMark = listData!![position].priceMark
        }
        if (listData!![position].exceedMsg.isNullOrEmpty()) {
            carTypeItem21.exceedMsg = ""
        } else {
            carTypeItem21.exceedMsg = listData!![position].exceedMsg
        }
        if (listData!![position].needApproval.isNullOrEmpty()) {
            carTypeItem21.needApproval = ""
        } else {
            carTypeItem21.needApproval = listData!![position].needApproval
        }
        if (listData!![position].overCtrl.isNullOrEmpty()) {
            carTypeItem21.overCtrl = ""
        } else {
            carTypeItem21.overCtrl = listData!![position].overCtrl
        }
        if (listData!![position].exceed.isNullOrEmpty()) {
            carTypeItem21.exceed = ""
        } else {
            carTypeItem21.exceed = listData!![position].exceed
        }
    }

    /**
     * Returns the shared 20-seat holder itself, not a copy.
     */
    fun getCarTypeItem15(): SelectCarsModelData.CarTypeItem15 {
        return carTypeItem15
    }

    /**
     * Copies response entry position into the 20-seat holder under the same rules.
     */
    fun carTypeItem15(position: Int) {
        carTypeItem15.cityId = listData!![position].cityId
        carTypeItem15.cityName = listData!![position].cityName
        carTypeItem15.price = listData!![position].price
        carTypeItem15.vehicleBrand = listData!![position].vehicleBrand
        carTypeItem15.vehiclePic = listData!![position].vehiclePic
        carTypeItem15.vehicleType = listData!![position].vehicleType
        carTypeItem15.passengerCount = listData!![position].passengerCount
        carTypeItem15.luggageCount = listData!![position].luggageCount
        carTypeItem15.vehicleName = listData!![position].vehicleName
        if (listData!![position].priceMark.isNullOrEmpty()) {
            carTypeItem15.priceMark = ""
        } else {
            carTypeItem15.priceMark = listData!![position].priceMark
        }
        if (listData!![position].exceedMsg.isNullOrEmpty()) {
            carTypeItem15.exceedMsg = ""
        } else {
            carTypeItem15.exceedMsg = listData!![position].exceedMsg
        }
        if (listData!![position].needApproval.isNullOrEmpty()) {
            carTypeItem15.needApproval = ""
        } else {
            carTypeItem15.needApproval = listData!![position].needApproval
        }
        if (listData!![position].overCtrl.isNullOrEmpty()) {
            carTypeItem15.overCtrl = ""
        } else {
            carTypeItem15.overCtrl = listData!![position].overCtrl
        }
        if (listData!![position].exceed.isNullOrEmpty()) {
            carTypeItem15.exceed = ""
        } else {
            carTypeItem15.exceed = listData!![position].exceed
        }
    }

    /**
     * carTypeItem23 车型数据赋值
     */
    fun carTypeItem23(pos: Int) {
        carTypeItem23.cityId = listData!![pos].cityId
        carTypeItem23.cityName = listData!![pos].cityName
        carTypeItem23.price = listData!![pos].price
        carTypeItem23.vehicleBrand = listData!![pos].vehicleBrand
        carTypeItem23.vehiclePic = listData!![pos].vehiclePic
        carTypeItem23.vehicleType = listData!![pos].vehicleType
        carTypeItem23.passengerCount = listData!![pos].passengerCount
        carTypeItem23.luggageCount = listData!![pos].luggageCount
        carTypeItem23.vehicleName = listData!![pos].vehicleName
        // TextUtils.isEmpty is true for null and for an empty string, the same test as
        // isNullOrEmpty in the other fill methods.
        if (TextUtils.isEmpty(listData!![pos].priceMark)) {
            carTypeItem23.priceMark = ""
        } else {
            carTypeItem23.priceMark = listData!![pos].priceMark
        }
        if (TextUtils.isEmpty(listData!![pos].exceedMsg)) {
            carTypeItem23.exceedMsg = ""
        } else {
            carTypeItem23.exceedMsg = listData!![pos].exceedMsg
        }
        if (TextUtils.isEmpty(listData!![pos].needApproval)) {
            carTypeItem23.needApproval = ""
        } else {
            carTypeItem23.needApproval = listData!![pos].needApproval
        }
        if (TextUtils.isEmpty(listData!![pos].overCtrl)) {
            carTypeItem23.overCtrl = ""
        } else {
            carTypeItem23.overCtrl = listData!![pos].overCtrl
        }
        if (TextUtils.isEmpty(listData!![pos].exceed)) {
            carTypeItem23.exceed = ""
        } else {
            carTypeItem23.exceed = listData!![pos].exceed
        }
    }

    /**
     * carTypeItem22 车型数据赋值
     */
    fun carTypeItem22(pos: Int) {
        carTypeItem22.cityId = listData!![pos].cityId
        carTypeItem22.cityName = listData!![pos].cityName
        carTypeItem22.price = listData!![pos].price
        carTypeItem22.vehicleBrand = listData!![pos].vehicleBrand
        carTypeItem22.vehiclePic = listData!![pos].vehiclePic
        carTypeItem22.vehicleType = listData!![pos].vehicleType
        carTypeItem22.passengerCount = listData!![pos].passengerCount
        carTypeItem22.luggageCount = listData!![pos].luggageCount
        carTypeItem22.vehicleName = listData!![pos].vehicleName
        if (TextUtils.isEmpty(listData!![pos].priceMark)) {
            carTypeItem22.priceMark = ""
        } else {
            carTypeItem22.priceMark = listData!![pos].priceMark
        }
        if (TextUtils.isEmpty(listData!![pos].exceedMsg)) {
            carTypeItem22.exceedMsg = ""
        } else {
            carTypeItem22.exceedMsg = listData!![pos].exceedMsg
        }
        if (TextUtils.isEmpty(listData!![pos].needApproval)) {
            carTypeItem22.needApproval = ""
        } else {
            carTypeItem22.needApproval = listData!![pos].needApproval
        }
        if (TextUtils.isEmpty(listData!![pos].overCtrl)) {
            carTypeItem22.overCtrl = ""
        } else {
            carTypeItem22.overCtrl = listData!![pos].overCtrl
        }
        if (TextUtils.isEmpty(listData!![pos].exceed)) {
            carTypeItem22.exceed = ""
        } else {
            carTypeItem22.exceed = listData!![pos].exceed
        }
    }

    /**
     * carTypeItem16 车型数据赋值
     */
    fun carTypeItem16(pos: Int) {
        carTypeItem16.cityId = listData!![pos].cityId
        carTypeItem16.cityName = listData!![pos].cityName
        carTypeItem16.price = listData!![pos].price
        carTypeItem16.vehicleBrand = listData!![pos].vehicleBrand
        carTypeItem16.vehiclePic = listData!![pos].vehiclePic
        carTypeItem16.vehicleType = listData!![pos].vehicleType
        carTypeItem16.passengerCount = listData!![pos].passengerCount
        carTypeItem16.luggageCount = listData!![pos].luggageCount
        carTypeItem16.vehicleName = listData!![pos].vehicleName
        if (TextUtils.isEmpty(listData!![pos].priceMark)) {
            carTypeItem16.priceMark = ""
        } else {
            carTypeItem16.priceMark = listData!![pos].priceMark
        }
        if (TextUtils.isEmpty(listData!![pos].exceedMsg)) {
            carTypeItem16.exceedMsg = ""
        } else {
            carTypeItem16.exceedMsg = listData!![pos].exceedMsg
        }
        if (TextUtils.isEmpty(listData!![pos].needApproval)) {
            carTypeItem16.needApproval = ""
        } else {
            carTypeItem16.needApproval = listData!![pos].needApproval
        }
        if (TextUtils.isEmpty(listData!![pos].overCtrl)) {
            carTypeItem16.overCtrl = ""
        } else {
            carTypeItem16.overCtrl = listData!![pos].overCtrl
        }
        if (TextUtils.isEmpty(listData!![pos].exceed)) {
            carTypeItem16.exceed = ""
        } else {
            carTypeItem16.exceed = listData!![pos].exceed
        }
    }

    /*车型17*/
    fun carTypeItem17(i : Int){
        carTypeItem17.cityId = listData!![i].cityId
        carTypeItem17.cityName = listData!![i].cityName
        carTypeItem17.price = listData!![i].price
        carTypeItem17.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem17.vehiclePic = listData!![i].vehiclePic
        carTypeItem17.vehicleType = listData!![i].vehicleType
        carTypeItem17.passengerCount = listData!![i].passengerCount
        carTypeItem17.luggageCount = listData!![i].luggageCount
        carTypeItem17.vehicleName = listData!![i].vehicleName
        if (listData!![i].priceMark.isNullOrEmpty()){
            carTypeItem17.priceMark = ""
        }else{
            carTypeItem17.priceMark = listData!![i].priceMark
        }
        if (listData!![i].exceedMsg.isNullOrEmpty()){
            carTypeItem17.exceedMsg = ""
        }else{
            carTypeItem17.exceedMsg = listData!![i].exceedMsg
        }
        if (listData!![i].needApproval.isNullOrEmpty()){
            carTypeItem17.needApproval = ""
        }else{
            carTypeItem17.needApproval = listData!![i].needApproval
        }
        if (listData!![i].overCtrl.isNullOrEmpty()){
            carTypeItem17.overCtrl = ""
        }else{
            carTypeItem17.overCtrl = listData!![i].overCtrl
        }
        if (listData!![i].exceed.isNullOrEmpty()){
            carTypeItem17.exceed = ""
        }else{
            carTypeItem17.exceed = listData!![i].exceed
        }
    }

    /*车型26*/
    fun carTypeItem26(i : Int){
        carTypeItem26.cityId = listData!![i].cityId
        carTypeItem26.cityName = listData!![i].cityName
        carTypeItem26.price = listData!![i].price
        carTypeItem26.vehicleBrand = listData!![i].vehicleBrand
        carTypeItem26.vehiclePic = listData!![i].vehiclePic
        carTypeItem26.vehicleType = listData!![i].vehicleType
        carTypeItem26.passengerCount = listData!![i].passengerCount
        carTypeItem26.luggageCount = listData!![i].luggageCount
        carTypeItem26.vehicleName = listData!![i].vehicleName
        if (listData!![i].priceMark.isNullOrEmpty()){
            carTypeItem26.priceMark = ""
        }else{
            carTypeItem26.priceMark = listData!![i].priceMark
        }
        if (listData!![i].exceedMsg.isNullOrEmpty()){
            carTypeItem26.exceedMsg = ""
        }else{
            carTypeItem26.exceedMsg = listData!![i].exceedMsg
        }
        if (listData!![i].needApproval.isNullOrEmpty()){
            carTypeItem26.needApproval = ""
        }else{
            carTypeItem26.needApproval = listData!![i].needApproval
        }
        if (listData!![i].overCtrl.isNullOrEmpty()){
            carTypeItem26.overCtrl = ""
        }else{
            carTypeItem26.overCtrl = listData!![i].overCtrl
        }
        if (listData!![i].exceed.isNullOrEmpty()){
            carTypeItem26.exceed = ""
        }else{
            carTypeItem26.exceed = listData!![i].exceed
        }
    }

    companion object {
        /**
         * Set to each new activity in onCreate and cleared in onDestroy only by the activity it
         * points to; it is null when no instance is alive.
         */
        var instance: AirportTransportationActivity? = null
    }
}
