/*
 * Lets the user set up an airport or train-station transfer, or a point-to-point ride, and then
 * opens AirportTransportationActivity with the chosen details. Five checkboxes select the mode,
 * and typeSelectStatus shows only the fields that mode needs. Each field opens a picker: a POI
 * picker, a flight or station list, or SelectAirportDialog for terminals. The picker's result
 * fills startPoiData or endPoiData. initStartResult and initEndResult then either center the map,
 * when the opposite field is still empty, or call useCarsData to build the reqParam JSON and start
 * the booking screen. Location fixes arriving through geocodeData prefill the start address and
 * the cities, and SelectFlightPresenter delivers the terminal city and terminal lists to
 * onSuccess.
 */
package com.vellara.biztravel.view.fragment.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import cn.vellara.biztravel.ui.airport.AirportTransportationActivity
import androidx.core.content.ContextCompat
import com.example.gaomap.SelectCityActivity
import com.example.gaomap.SelectFlightActivity
import com.example.gaomap.SelectTrainStationActivity
import com.example.gaomap.bean.FlightEntity
import com.example.gaomap.bean.StationEntity
import com.example.gaomap.bean.TerminalCityEntity
import com.example.gaomap.bean.TerminalEntity
import com.example.gaomap.map.MapInitUtils
import com.example.gaomap.map.MapMarkersUtils
import com.example.gaomap.mvp.presenter.SelectFlightPresenter
import com.example.gaomap.poi.PioSelectActivity
import com.vellara.biztravel.R
import com.vellara.biztravel.popwindow.PopWindowSceneSelectUtils
import com.vellara.biztravel.utils.DateSelectDialog
import com.vellara.biztravel.utils.OnSelectTerminalCityListener
import com.vellara.biztravel.utils.SelectAirportDialog
import com.vellara.biztravel.view.activity.LoginActivity
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BaseView
import com.vellara.library.config.Contans
import com.vellara.library.user.UserInstance
import com.vellara.library.utils.TimeUtils
import com.vellara.library.utils.ToastUtils
import org.json.JSONObject

//接机组件
class PickupUseCarsFragment : BaseFragment<SelectFlightPresenter>(),
    BaseView<Any>, View.OnClickListener, PopWindowSceneSelectUtils.PopWindowSceneSelectListener,
    DateSelectDialog.OnDateSelectListener, SelectAirportDialog.OnSelectTerminalClick {

    /**
     * Set from every location fix in geocodeData and passed to the POI picker through the shared
     * bundle. Both are null until the first fix arrives.
     */
    private var cityName: String? = null
    private var cityId: String? = null

    /**
     * onActivityResult dispatches on these codes alone, so each must differ from the others and
     * from TERMINAL_SELECT_CITY.
     */
    private val POI_START_REQUEST_ID = 6
    private val POI_END_REQUEST_ID = 22
    private val FLIGHT_START_REQUEST_ID = 38
    private val FLIGHT_END_REQUEST_ID = 54
    private val STATION_START_REQUEST_ID = 70
    private val STATION_END_REQUEST_ID = 86

    /**
     * One Bundle is reused for every POI picker launch. Keys written earlier (cityName, cityId)
     * stay in it and are overwritten on the next write.
     */
    private var bundle: Bundle? = null
    /**
     * Request code for SelectCityActivity, which onSelectCity opens from the airport dialog. Its
     * result is handled in the last branch of onActivityResult.
     */
    private val TERMINAL_SELECT_CITY = 102
    private var popWindowScene: PopWindowSceneSelectUtils? = null
    /**
     * Read from popWindowScene in loadData, replaced by sceneData when the user picks a rule, and
     * sent as "ruleId" by useCarsData.
     */
    private var ruleId = 0
    /**
     * Epoch milliseconds as a string. initResume and onDateSelected both write it in this form, so
     * useCarsData always sends the same format.
     */
    private var useTime: String? = null
    /**
     * Set by onDateSelected. While it is true, onResume no longer replaces the chosen time with
     * the nearest default.
     */
    private var useTimePicked = false
    /**
     * Both maps use the keys address, latitude, longitude, addressDetail, cityName, cityCode and
     * cityId; station and terminal entries also carry fixedCode. useCarsData serializes them as
     * departAddress and arriveAddress. startPoiData can also be the whole geocodeData map.
     */
    private var startPoiData: MutableMap<String, Any>? = null
    private var endPoiData: MutableMap<String, Any>? = null
    /**
     * Rewritten key by key in useCarsData and sent in its reqParam.
     */
    private val mapData: MutableMap<String, Any> = HashMap()

    //切换城市
    private var terminalCityName: String? = null
    /**
     * City used to look up airport terminals. geocodeData fills it only while it is null, and a
     * SelectCityActivity result replaces it.
     */
    private var terminalCityID: String? = null
    /**
     * Filled from the GET_TERMINAL_CITY response. selectTerminalDialog matches terminalCityName
     * against its entries to find the cityID to query.
     */
    private var terminalCityList: ArrayList<TerminalCityEntity.Data> = arrayListOf()
    /**
     * Last terminal list from GET_TERMINAL. It is an empty list, not null, when the response
     * carries no data, so the dialog can still be shown.
     */
    var listTerminal: ArrayList<TerminalEntity.Data>? = null
    /**
     * Set when the airport dialog is requested before the city list has arrived. The
     * GET_TERMINAL_CITY branch of onSuccess clears it and opens the dialog.
     */
    private var pendingTerminalDialog = false

    override fun createPresenter(): SelectFlightPresenter {
        return SelectFlightPresenter(this)
    }

    /**
     * Wires every field to onClick, starts in pick-up mode and requests the terminal city list
     * early, so later terminal lookups can usually match without waiting.
     */
    override fun initData() {
        setVisibleToUser(true)
        bundle = Bundle()
        popWindowScene = PopWindowSceneSelectUtils.with(requireContext())
        //初始化规则列表
        popWindowScene?.isRuleData()
        requireView().findViewById<CheckBox>(R.id.main_pick_up).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.main_send_machine).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.main_docking_station).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.main_send_station).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.main_point_to_point).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.select_poor_mark).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.main_use_time).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.select_start_address).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.main_please_select_pickup).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.main_please_select_station).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.select_end_address).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.main_start_home_address).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.main_start_company_address)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.select_poor_mark)
            .setOnClickListener(this)
        // Same arguments as clickPickUp, so the screen opens with main_pick_up checked: the flight
        // field and end address are shown, and the use time and start address are hidden.
        typeSelectStatus(true, false, false, false, false, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE)
        // The request is asynchronous; the list lands in terminalCityList through onSuccess.
        getTerminalCity()
    }


    override fun loadData() {
        // ruleId and the rule label come back from popWindowScene's pick-up rule each time data
        // loads. Any earlier selection in the three target fields is cleared.
        showSuccessView()
        ruleId = popWindowScene?.getPickUpRuleID()!!
        requireView().findViewById<TextView>(R.id.select_poor_mark).text =
            popWindowScene?.getPickUpRuleName()
        requireView().findViewById<TextView>(R.id.select_end_address).text = ""
        requireView().findViewById<TextView>(R.id.main_please_select_pickup).text = ""
        requireView().findViewById<TextView>(R.id.main_please_select_station).text = ""
        // initResume runs here, and on onResume until a use time is picked, so a time picked
        // in the dialog is kept when returning from a started activity.
        initResume()
    }

    /**
     * Returning from LoginActivity or a picker runs this too. The useTimePicked guard keeps a
     * dialog-chosen time instead of resetting it.
     */
    override fun onResume() {
        super.onResume()
        if (!useTimePicked) {
            initResume()
        }
    }

    private fun initResume() {
        // getNearestDate supplies the default time; it is shown formatted and stored as
        // milliseconds. For example, a Date whose time is 1700000000000 stores useTime
        // "1700000000000".
        val nearestDate = DateSelectDialog.getInstance(requireContext(), 2).getNearestDate()
        requireView().findViewById<TextView>(R.id.main_use_time).text =
            TimeUtils.formatShortDateOrderTime(requireContext(), nearestDate)
        useTime = nearestDate.time.toString()
    }

    /**
     * Every picker branch first checks UserInstance.isLogin. When the user is not logged in, only
     * LoginActivity is opened and nothing is remembered, so the user must tap the field again
     * after logging in.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.main_pick_up -> {
                clickPickUp()
            }
            R.id.main_send_machine -> {
                clickSendMachine()
            }
            R.id.main_docking_station -> {
                clickDockingStation()
            }
            R.id.main_send_station -> {
                clickSendStation()
            }
            R.id.main_point_to_point -> {
                clickPointToPoint()
            }
            R.id.select_poor_mark -> {
                // The popup reports the chosen rule back through sceneData, which this fragment
                // implements.
                if (UserInstance.isLogin()) {
                    //选择场景规则
                    PopWindowSceneSelectUtils.with(requireContext())
                        .setPopWindow(activity?.window!!.decorView, "3")
                    PopWindowSceneSelectUtils.with(requireContext())
                        .setPopWindowOnclickListener(this)
                } else {
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                }
            }
            R.id.main_use_time -> {
                // The chosen date comes back through onDateSelected, which marks the time as
                // picked.
                if (UserInstance.isLogin()) {
                    //选择用车时间
                    DateSelectDialog.getInstance(requireContext(), 2).show()
                    DateSelectDialog.getInstance(requireContext(), 2)
                        .setOnDateSelectListener(this@PickupUseCarsFragment)
                } else {
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                }
            }
            R.id.main_please_select_pickup -> {
                if (UserInstance.isLogin()) {
                    // This field means a flight for main_pick_up (the result returns with
                    // FLIGHT_START_REQUEST_ID and fills the start) and an airport terminal for
                    // main_send_machine, chosen through SelectAirportDialog and onItemSelect. In
                    // other modes the field is hidden.
                    if (requireView().findViewById<CheckBox>(R.id.main_pick_up).isChecked) {
                        startActivityForResult(
                            Intent(
                                requireContext(),
                                SelectFlightActivity::class.java
                            ),
                            FLIGHT_START_REQUEST_ID
                        )
                    } else if (requireView().findViewById<CheckBox>(R.id.main_send_machine).isChecked) {
                        selectTerminalDialog()
                    }
                } else {
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                }
            }
            R.id.main_please_select_station -> {
                if (UserInstance.isLogin()) {
                    // The same station list serves both directions; the request code decides the
                    // end it fills. With main_docking_station the station is the start, and with
                    // main_send_station it is the end.
                    if (requireView().findViewById<CheckBox>(R.id.main_docking_station).isChecked) {
                        startActivityForResult(
                            Intent(
                                requireContext(),
                                SelectTrainStationActivity::class.java
                            ),
                            STATION_START_REQUEST_ID
                        )
                    } else if (requireView().findViewById<CheckBox>(R.id.main_send_station).isChecked) {
                        startActivityForResult(
                            Intent(
                                requireContext(),
                                SelectTrainStationActivity::class.java
                            ),
                            STATION_END_REQUEST_ID
                        )
                    }
                } else {
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                }
            }
            R.id.select_end_address -> {
                // The end and start pickers share one bundle filled with the city from the last
                // location fix. The request code decides whether the result becomes endPoiData or
                // startPoiData.
                if (UserInstance.isLogin()) {
                    val mIntent = Intent(requireContext(), PioSelectActivity::class.java)
                    bundle?.putString("cityName", cityName)
                    bundle?.putString("cityId", cityId)
                    mIntent.putExtra("bundle", bundle)
                    startActivityForResult(mIntent, POI_END_REQUEST_ID)
                } else {
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                }
            }
            R.id.select_start_address -> {
                if (UserInstance.isLogin()) {
                    val mIntent = Intent(requireContext(), PioSelectActivity::class.java)
                    bundle?.putString("cityName", cityName)
                    bundle?.putString("cityId", cityId)
                    mIntent.putExtra("bundle", bundle)
                    startActivityForResult(mIntent, POI_START_REQUEST_ID)
                } else {
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                }
            }
            R.id.main_start_home_address -> {

            }
            R.id.main_start_company_address -> {

            }
            else -> {

            }
        }
    }

    /**
     * Each click helper passes one row of the mode table to typeSelectStatus. The visibility
     * values, in order, control the use time, start address, flight/terminal field, station field
     * and end address.
     */
    private fun clickPickUp() {
        typeSelectStatus(true, false, false, false, false, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE)
    }

    private fun clickSendMachine() {
        typeSelectStatus(false, true, false, false, false, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE)
    }

    private fun clickDockingStation() {
        typeSelectStatus(false, false, true, false, false, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE)
    }

    private fun clickSendStation() {
        typeSelectStatus(false, false, false, true, false, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE)
    }

    private fun clickPointToPoint() {
        typeSelectStatus(false, false, false, false, true, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE)
    }

    /**
     * Makes exactly one mode checkbox checked for every shown caller. Each visibility value
     * applies to a field and its divider line. The flight/terminal, station and end-address texts
     * are always cleared, so no earlier selection can combine with a new mode. For example,
     * clickSendStation shows the use time, start address and station field, and hides the flight
     * field and end address.
     */
    private fun typeSelectStatus(
        pickUp: Boolean, sendMachine: Boolean, dockingStation: Boolean,
        sendStation: Boolean, pointToPoint: Boolean, useTimeIsGone: Int, startAddressIsGone: Int,
        pickupIsGone: Int, selectStationIsGone: Int, endAddressIsGone: Int
    ) {
        requireView().findViewById<TextView>(R.id.select_end_address).text = ""
        requireView().findViewById<TextView>(R.id.main_please_select_pickup).text = ""
        requireView().findViewById<TextView>(R.id.main_please_select_station).text = ""

        MapInitUtils.getInstance(requireContext()).clickLocation()

        requireView().findViewById<CheckBox>(R.id.main_pick_up).isChecked = pickUp
        requireView().findViewById<CheckBox>(R.id.main_send_machine).isChecked = sendMachine
        requireView().findViewById<CheckBox>(R.id.main_docking_station).isChecked = dockingStation
        requireView().findViewById<CheckBox>(R.id.main_send_station).isChecked = sendStation
        requireView().findViewById<CheckBox>(R.id.main_point_to_point).isChecked = pointToPoint

        requireView().findViewById<TextView>(R.id.main_use_time).visibility = useTimeIsGone
        requireView().findViewById<View>(R.id.use_time_line).visibility = useTimeIsGone
        requireView().findViewById<TextView>(R.id.select_start_address).visibility =
            startAddressIsGone
        requireView().findViewById<View>(R.id.start_address_line).visibility = startAddressIsGone
        requireView().findViewById<TextView>(R.id.main_please_select_pickup).visibility =
            pickupIsGone
        requireView().findViewById<View>(R.id.select_pickup_line).visibility = pickupIsGone
        requireView().findViewById<TextView>(R.id.main_please_select_pickup).text = ""
        requireView().findViewById<TextView>(R.id.main_please_select_station).visibility =
            selectStationIsGone
        requireView().findViewById<View>(R.id.select_station_line).visibility = selectStationIsGone
        requireView().findViewById<TextView>(R.id.main_please_select_station).text = ""
        requireView().findViewById<TextView>(R.id.select_end_address).visibility = endAddressIsGone
        requireView().findViewById<View>(R.id.end_address_line).visibility = endAddressIsGone
        requireView().findViewById<TextView>(R.id.select_end_address).text = ""
    }

    /***定位信息**/
    fun geocodeData(geocodeData: MutableMap<String, Any>?) {
        // While the user has not picked a start POI, each location fix replaces the start address
        // and startPoiData and clears the end field. City name and id update in either case; the
        // airport city takes the located one only until one is chosen.
        if (!MapInitUtils.getInstance(requireContext()).isUsePoiAddress) {
            requireView().findViewById<TextView>(R.id.select_start_address).text =
                geocodeData!!["address"].toString()
            requireView().findViewById<TextView>(R.id.select_end_address).text = ""
            startPoiData = geocodeData
        }
        cityName = geocodeData!!["cityName"].toString()
        cityId = geocodeData["cityId"].toString()

        // The ?: keeps a city chosen in SelectCityActivity; only a null value is replaced by the
        // located city.
        terminalCityName = terminalCityName ?: geocodeData["cityName"].toString()
        terminalCityID = terminalCityID ?: geocodeData["cityId"].toString()
    }

    /***政略回调**/
    override fun sceneData(ruleID: Int, ruleName: String?) {
        // Stored only. The rule takes effect the next time useCarsData builds the request.
        ruleId = ruleID
        requireView().findViewById<TextView>(R.id.select_poor_mark).text = ruleName
    }

    /**
     * Each picker branch stores its point as startPoiData or endPoiData. It then calls
     * initStartResult or initEndResult with the field holding the opposite end for the current
     * mode. When that field already has text, the booking screen opens; otherwise the map only
     * moves to the new point.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == POI_START_REQUEST_ID) { //起点
            if (resultCode == Activity.RESULT_OK) {
                val poiData = data?.getSerializableExtra("poiData")
                if (poiData != null) {
                    // The picker must return a HashMap with "latitude" and "longitude" stored as
                    // Double; the as casts throw otherwise.
                    poiData as HashMap<String, Any>
                    val latitude = poiData["latitude"] as Double
                    val longitude = poiData["longitude"] as Double
                    requireView().findViewById<TextView>(R.id.select_start_address).text =
                        poiData["address"].toString()
                    MapInitUtils.getInstance(requireContext())
                        .selectPoiLatLng(latitude, longitude)
                    startPoiData = poiData as MutableMap<String, Any>
                    // The opposite end of a chosen start depends on the mode. It is the terminal
                    // field for main_send_machine, the station field for main_send_station and the
                    // end address for main_point_to_point. No booking is attempted from here in
                    // any other mode.
                    if (requireView().findViewById<CheckBox>(R.id.main_send_machine).isChecked) {
                        initStartResult(requireView().findViewById(R.id.main_please_select_pickup),
                            latitude, longitude)
                    } else if (requireView().findViewById<CheckBox>(R.id.main_send_station).isChecked) {
                        initStartResult(requireView().findViewById(R.id.main_please_select_station),
                            latitude, longitude)
                    } else if (requireView().findViewById<CheckBox>(R.id.main_point_to_point).isChecked) {
                        initStartResult(requireView().findViewById(R.id.select_end_address),
                            latitude, longitude)
                    }
                } else {
                    ToastUtils.show("选择城市返回的城市数据")
                }
            }
        } else if (requestCode == POI_END_REQUEST_ID) { //终点
            if (resultCode == Activity.RESULT_OK) {
                if (resultCode == Activity.RESULT_OK) {
                    val poiData = data?.getSerializableExtra("poiData")
                    if (poiData != null) {
                        poiData as HashMap<String, Any>
                        requireView().findViewById<TextView>(R.id.select_end_address).text =
                            poiData["address"].toString()
                        val latitude = poiData["latitude"] as Double
                        val longitude = poiData["longitude"] as Double
                        endPoiData = poiData as MutableMap<String, Any>
                        // The opposite end of a chosen end is the station field for
                        // main_docking_station, the flight field for main_pick_up and the start
                        // address for main_point_to_point. A start address filled in by
                        // geocodeData counts as chosen, so in point-to-point mode the booking
                        // screen opens as soon as the end is picked.
                        if (requireView().findViewById<CheckBox>(R.id.main_docking_station).isChecked) {
                            initEndResult(requireView().findViewById(
                                R.id.main_please_select_station), latitude, longitude,
                                poiData["address"].toString())
                        } else if (requireView().findViewById<CheckBox>(R.id.main_pick_up).isChecked) {
                            initEndResult(
                                requireView().findViewById(R.id.main_please_select_pickup),
                                latitude,
                                longitude,
                                poiData["address"].toString()
                            )
                        } else if (requireView().findViewById<CheckBox>(R.id.main_point_to_point).isChecked) {
                            initEndResult(
                                requireView().findViewById(R.id.select_start_address),
                                latitude,
                                longitude,
                                poiData["address"].toString()
                            )
                        }
                    } else {
                        ToastUtils.show("选择城市返回的城市数据11")
                    }
                }
            }
        } else if (requestCode == FLIGHT_START_REQUEST_ID) {  //接机
            // The arrival airport and terminal become the start of a pick-up ride. The end is the
            // address in select_end_address.
            if (data?.getSerializableExtra("bean") != null) {
                val bean = data.getSerializableExtra("bean") as FlightEntity.Flight
                requireView().findViewById<TextView>(R.id.main_please_select_pickup).text =
                    "" + bean.arrAirport + bean.arrTerminal
                // arrLngLat holds longitude first, then latitude, separated by "|". For example,
                // "121.5|31.2" gives latitude 31.2 and longitude 121.5.
                val latitudeLongitudeList = bean.arrLngLat?.split("|")
                val latitude = latitudeLongitudeList!![1].toDouble()
                val longitude = latitudeLongitudeList[0].toDouble()
                startPoiData = HashMap<String, Any>()
                startPoiData?.let {
                    it["address"] = bean.arrAirport + bean.arrTerminal
                    it["latitude"] = latitude
                    it["longitude"] = longitude
                    it["addressDetail"] = bean.arrAirport + bean.arrTerminal
                    it["cityName"] = bean.arrCityName!!
                    it["cityCode"] = bean.arrcode!!
                    it["cityId"] = bean.arrCityid!!
                }

                initStartResult(requireView().findViewById(R.id.select_end_address),
                    latitude,
                    longitude)
            }
        } else if (requestCode == FLIGHT_END_REQUEST_ID) {  //送机
            if (data?.getSerializableExtra("bean") != null) {
                val bean = data.getSerializableExtra("bean") as FlightEntity.Flight
                requireView().findViewById<TextView>(R.id.main_please_select_pickup).text =
                    "" + bean.depAirport + bean.depTerminal
                val latitudeLongitudeList = bean.depLngLat?.split("|")
                val latitude = latitudeLongitudeList!![1].toDouble()
                val longitude = latitudeLongitudeList[0].toDouble()
                endPoiData = HashMap<String, Any>()
                endPoiData?.let {
                    it["address"] = bean.depAirport + bean.depTerminal
                    it["latitude"] = latitude
                    it["longitude"] = longitude
                    it["addressDetail"] = bean.depAirport + bean.depTerminal
                    it["cityName"] = bean.depCityName!!
                    it["cityCode"] = bean.depcode!!
                    it["cityId"] = bean.depCityid!!
                }

                initEndResult(requireView().findViewById(R.id.select_start_address),
                    latitude,
                    longitude,
                    bean.depAirport + bean.depTerminal)
            }
        } else if (requestCode == STATION_START_REQUEST_ID) {  //接高铁
            // The arrival station becomes the start. cityCode and cityId both receive the
            // station's cityID, and fixedCode is added, which flight entries do not carry.
            if (data?.getSerializableExtra("station") != null) {
                val bean = data.getSerializableExtra("station") as StationEntity
                requireView().findViewById<TextView>(R.id.main_please_select_station).text =
                    bean.name
                val latitude = bean.latitude
                val longitude = bean.longitude
                startPoiData = HashMap<String, Any>()
                startPoiData?.let {
                    it["address"] = bean.name!!
                    it["latitude"] = bean.latitude
                    it["longitude"] = bean.longitude
                    it["addressDetail"] = bean.name!!
                    it["cityName"] = bean.cityName!!
                    it["cityCode"] = bean.cityID
                    it["cityId"] = bean.cityID
                    it["fixedCode"] = bean.fixedCode
                }

                initStartResult(requireView().findViewById(R.id.select_end_address),
                    latitude.toDouble(),
                    longitude.toDouble())
            }
        } else if (requestCode == STATION_END_REQUEST_ID) { //送高铁
            // The chosen station becomes the end. It is paired with select_start_address, which
            // geocodeData usually fills, so the booking can open straight away.
            if (data?.getSerializableExtra("station") != null) {
                val bean = data.getSerializableExtra("station") as StationEntity
                requireView().findViewById<TextView>(R.id.main_please_select_station).text =
                    bean.name
                val latitude = bean.latitude
                val longitude = bean.longitude
                endPoiData = HashMap<String, Any>()

                endPoiData?.let {
                    it["address"] = bean.name!!
                    it["latitude"] = bean.latitude
                    it["longitude"] = bean.longitude
                    it["addressDetail"] = bean.name!!
                    it["cityName"] = bean.cityName!!
                    it["cityCode"] = bean.cityID
                    it["cityId"] = bean.cityID
                    it["fixedCode"] = bean.fixedCode
                }

                initEndResult(requireView().findViewById(R.id.select_start_address),
                    latitude.toDouble(),
                    longitude.toDouble(),
                    bean.name!!)
            }
        } else if (requestCode == TERMINAL_SELECT_CITY) {
            if (resultCode == Activity.RESULT_OK) {
                // Both fields are assigned before they are checked. A missing extra leaves them
                // null, which the next geocodeData fix refills, and the dialog is reopened only
                // when both values are non-empty.
                terminalCityName = data?.getStringExtra("cityName")
                terminalCityID = data?.getStringExtra("cityId")
                if (terminalCityName == null || terminalCityName!!.isEmpty()) {
                    return
                }
                if (terminalCityID == null || terminalCityID!!.isEmpty()) {
                    return
                }
                //查询终点站
                selectTerminalDialog()
            }
        }
    }

    override fun onDateSelected(date: String) {
        // Marking the time as picked stops onResume from overwriting it with the nearest default.
        useTimePicked = true
        val parseDate = TimeUtils.parseDate(date)
        useTime = parseDate?.time.toString()
        requireView().findViewById<TextView>(R.id.main_use_time).text =
            TimeUtils.formatShortDateOrderTime(requireContext(), useTime!!)
    }

    /**
     * Called after a start is stored. If the opposite field is still blank, isUsePoiAddress
     * becomes true so that later location fixes in geocodeData no longer replace the chosen start,
     * and the map moves to it. Once both ends are present, useCarsData opens the booking screen.
     */
    private fun initStartResult(tv: TextView, latitude: Double, longitude: Double) {
        if (tv.text.toString().trim().isEmpty()) {
            MapInitUtils.getInstance(requireContext())
                .isUsePoiAddress = true
            MapInitUtils.getInstance(requireContext())
                .selectPoiLatLng(latitude, longitude)
        } else {
            useCarsData()
        }
    }

    /**
     * Called after an end is stored. If the opposite field is blank, the map moves to the end and
     * an end_point marker labelled with the address is placed there. Otherwise useCarsData books.
     * Unlike initStartResult, this leaves isUsePoiAddress unchanged.
     */
    private fun initEndResult(
        tv: TextView,
        latitude: Double,
        longitude: Double,
        address: String
    ) {
        if (tv.text.toString().trim().isEmpty()) {
            MapInitUtils.getInstance(requireContext())
                .selectPoiLatLng(latitude, longitude)
            MapMarkersUtils.getInstance(requireContext())
                .addMarkerInScreenCenter(
                    latitude,
                    longitude,
                    R.mipmap.end_point,
                    address
                )
        } else {
            useCarsData()
        }
    }

    private fun useCarsData() {
        // The three keys of mapData are rewritten on every call, so values from an earlier mode
        // never carry over.
        mapData["ruleId"] = ruleId
        // patternType is 1 for main_pick_up or main_docking_station, 2 for main_send_machine or
        // main_send_station, and 0 for main_point_to_point. For example, main_send_station gives
        // 2.
        if (requireView().findViewById<CheckBox>(R.id.main_pick_up).isChecked || requireView().findViewById<CheckBox>(R.id.main_docking_station).isChecked) {
            mapData["patternType"] = 1
        } else if (!requireView().findViewById<CheckBox>(R.id.main_send_machine).isChecked && !requireView().findViewById<CheckBox>(R.id.main_send_station).isChecked) {
            mapData["patternType"] = 0
        } else {
            mapData["patternType"] = 2
        }
        // useType is 1 for either airport mode, 2 for either station mode and 0 for
        // point-to-point. So main_docking_station gives patternType 1 and useType 2.
        if (!requireView().findViewById<CheckBox>(R.id.main_pick_up).isChecked && !requireView().findViewById<CheckBox>(R.id.main_send_machine).isChecked) {
            if (requireView().findViewById<CheckBox>(R.id.main_docking_station).isChecked || requireView().findViewById<CheckBox>(R.id.main_send_station).isChecked) {
                mapData["useType"] = 2
            } else {
                mapData["useType"] = 0
            }
        } else {
            mapData["useType"] = 1
        }
        // The transfer is booked on the earlier version's screen, which reads one "reqParam" JSON.
        // Both POI maps are set by now: this only runs once both ends have been chosen.
        val reqParam = JSONObject(mapData)
        reqParam.put("bookingType", 3)
        reqParam.put("useTime", useTime)
        reqParam.put("departAddress", JSONObject(startPoiData))
        reqParam.put("arriveAddress", JSONObject(endPoiData))
        startActivity(Intent(requireContext(), AirportTransportationActivity::class.java).putExtra("reqParam", reqParam.toString()))
        // The target fields are cleared after launching so that returning to this screen does not
        // book again at once. The start address and both POI maps are kept.
        requireView().findViewById<TextView>(R.id.select_end_address).text = ""
        requireView().findViewById<TextView>(R.id.main_please_select_pickup).text = ""
        requireView().findViewById<TextView>(R.id.main_please_select_station).text = ""

        // Location fixes may fill the start address again from here on.
        MapInitUtils.getInstance(requireContext()).isUsePoiAddress = false
    }

    private fun getTerminalCity() {
        // The response arrives in onSuccess or onFailed with action GET_TERMINAL_CITY.
        presenter?.selectTerminalCity(this@PickupUseCarsFragment, Contans.GET_TERMINAL_CITY)
    }

    private fun selectTerminal(cityId: String) {
        // The server expects the key spelled "cityID"; the response comes back with action
        // GET_TERMINAL.
        val map: MutableMap<String, String> = HashMap()
        map["cityID"] = cityId
        presenter?.selectTerminal(map, this@PickupUseCarsFragment, Contans.GET_TERMINAL)
    }

    override fun onSuccess(action: Int, data: Any?) {
        // A code other than 200 only shows the server message. An empty or missing list still
        // reaches the dialog as an empty list.
        if (action == Contans.GET_TERMINAL) {
            val entity = data as TerminalEntity
            if (entity.code == 200) {
                if (entity.data.isNullOrEmpty()) {
                    listTerminal = arrayListOf()
                } else {
                    listTerminal = entity.data
                }

                // A closed dialog is filled directly. While it is showing, for example after the
                // city was changed from inside it, the companion listener receives the new city
                // and its terminals.
                if (!SelectAirportDialog.getInstance(requireContext()).dialog!!.isShowing) {
                    SelectAirportDialog.getInstance(requireContext())
                        .setView(terminalCityName!!, listTerminal!!)
                } else {
                    listener?.onSelectCitySuccess(terminalCityName!!, listTerminal!!)
                }
            } else {
                ToastUtils.show(entity.msg!!)
            }
        } else if (action == Contans.GET_TERMINAL_CITY) {
            val terminalCity = data as TerminalCityEntity
            if (terminalCity.code == 200) {
                // The old list is kept when the response has no entries, so a city list loaded
                // earlier is not lost.
                if (!terminalCity.data.isNullOrEmpty()) {
                    if (terminalCityList.size > 0) {
                        terminalCityList.clear()
                    }
                    terminalCityList.addAll(terminalCity.data!!)
                }
            } else {
                ToastUtils.show(terminalCity.msg!!)
            }
            // The pending flag is cleared whatever the response code, so a failed load does not
            // reopen the dialog later. isAdded guards the requireContext calls in
            // selectTerminalDialog when the response arrives after the fragment has been detached.
            if (pendingTerminalDialog) {
                pendingTerminalDialog = false
                if (terminalCityList.size > 0 && isAdded) {
                    selectTerminalDialog()
                }
            }
        }

    }

    override fun onFailed(action: Int, msg: String) {
        // Failures of the two terminal requests only show the message. pendingTerminalDialog stays
        // set until a later city-list success.
        if (action == Contans.GET_TERMINAL_CITY || action == Contans.GET_TERMINAL) {
            ToastUtils.show(msg)
        }
    }

    //选择机场
    override fun onItemSelect(data: TerminalEntity.Data) {
        // The chosen terminal becomes the end of a send_machine ride, using the terminal city for
        // cityName, cityCode and cityId. The start address is the opposite field.
        endPoiData = HashMap<String, Any>()

        endPoiData?.let {
            it["address"] = data.name!!
            it["latitude"] = data.latitude
            it["longitude"] = data.longitude
            it["addressDetail"] = data.name!!
            it["cityName"] = terminalCityName!!
            it["cityCode"] = terminalCityID!!
            it["cityId"] = terminalCityID!!
            it["fixedCode"] = data.fixedCode
            it["stationSpellCode"]
        }

        initEndResult(requireView().findViewById(R.id.select_start_address),
            data.latitude,
            data.longitude,
            data.name!!)
    }

    //返回选择的城市
    override fun onSelectCity() {
        // The current terminal city is passed so the picker can show it. The result returns under
        // TERMINAL_SELECT_CITY, which runs selectTerminalDialog again for the new city.
        val intent = Intent(context, SelectCityActivity::class.java)
        intent.putExtra("cityName", terminalCityName)
        startActivityForResult(intent, TERMINAL_SELECT_CITY)
    }

    private fun selectTerminalDialog() {
        // The dialog is reached through getInstance, so this fragment re-registers as its click
        // target each time before querying terminals.
        SelectAirportDialog.getInstance(requireContext()).setOnSelectTerminalClick(this)
        if (terminalCityList.size > 0) {
            for (i in terminalCityList.indices) {
                if (terminalCityName.isNullOrEmpty()) {
                    terminalCityName = "上海市"
                }
                // A city matches when the names are equal or when terminalCityName contains the
                // entry's name. For example, "Alpha City" contains "Alpha". Every matching entry
                // sends its own selectTerminal request.
                if (terminalCityList[i].cityName == terminalCityName ||
                    terminalCityName!!.contains(terminalCityList[i].cityName!!)
                ) {
                    selectTerminal(terminalCityList[i].cityID!!)
                }
            }
        } else {
            // The loop below only finds a match if terminalCityList has already been filled when
            // it runs. Otherwise the dialog is opened once the city list arrives.
            pendingTerminalDialog = true
            getTerminalCity()
            if (terminalCityName.isNullOrEmpty()) {
                terminalCityName = "上海市"
            }
            for (i in terminalCityList.indices) {
                if (terminalCityList[i].cityName == terminalCityName ||
                    terminalCityName!!.contains(terminalCityList[i].cityName!!)
                ) {
                    selectTerminal(terminalCityList[i].cityID!!)
                }
            }
        }
    }

    fun getAllowOrderTypes(arr: ArrayList<String>?, ruleID: String) {
        if (arr != null && arr.size != 0 && ruleID != "0" && arr.size == 5) {
        }
    }

    private fun but(txt: Button, drawable: Int, z: Boolean, color: Int) {
        txt.setBackgroundResource(drawable)
        txt.isEnabled = z
        txt.setTextColor(ContextCompat.getColor(requireContext(), color))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pickup_usecars
    }

    companion object {
        /**
         * Kept in the companion object, so one listener is shared by every instance of this
         * fragment and is set from outside through setOnSelectTerminalCityListener.
         */
        private var listener: OnSelectTerminalCityListener? = null
        fun setOnSelectTerminalCityListener(listener: OnSelectTerminalCityListener) {
            this.listener = listener
        }
    }

}
