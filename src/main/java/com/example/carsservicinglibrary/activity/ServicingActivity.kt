/*
 * Shows the live progress of one ride order as a map above a swappable status panel. While the
 * screen is resumed, a Timer polls the order's process status through the presenter every second.
 * onSuccess maps each status string to one of six reused fragments, and fragmentDataPager both
 * shows that fragment and updates the map for the state: a ripple at pickup, a driver-to-pickup
 * route, a driver-to-destination route, or a finished route. The fragments call back through
 * ServicingCancelOrderListener: cancelOrder opens a confirmation dialog, and addressLatAndLong
 * draws the route of an ended order. A cancel is posted directly, or only after a reason screen
 * whose result comes back through onActivityResult.
 */
package com.example.carsservicinglibrary.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.bean.ServicingCancelOrderBean
import com.example.carsservicinglibrary.bean.ServicingFinishBean
import com.example.carsservicinglibrary.bean.ServicingProcessBean
import com.example.carsservicinglibrary.fragment.servicing.ServicingCancelFragment
import com.example.carsservicinglibrary.fragment.servicing.ServicingDriverArriveFragment
import com.example.carsservicinglibrary.fragment.servicing.ServicingDriverOrdersFragment
import com.example.carsservicinglibrary.fragment.servicing.ServicingFinishFragment
import com.example.carsservicinglibrary.fragment.servicing.ServicingFragment
import com.example.carsservicinglibrary.fragment.servicing.ServicingWaitingFragment
import com.example.carsservicinglibrary.imp.ServicingCancelOrderListener
import com.example.carsservicinglibrary.presenter.ServicingCarPresenter
import com.example.carsservicinglibrary.utils.CustomRouteLineUtils
import com.example.carsservicinglibrary.utils.DrivingRouteUtils
import com.example.gaomap.map.MapMarkersUtils
import com.example.gaomap.map.ServicingMapInitUtils
import com.example.gaomap.utils.MapCircleRippleUtils
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BaseView
import com.vellara.library.bean.ResponseBean
import com.vellara.library.config.Contans
import com.vellara.library.database.dao.RealmUser
import com.vellara.library.user.UserInstance
import com.vellara.library.utils.LogUtils
import com.vellara.library.utils.TimeUtils
import com.vellara.library.utils.ToastUtils
import com.vellara.library.utils.dialog.HCDialog
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class ServicingActivity : BaseActivity<ServicingCarPresenter>(), BaseView<Any>, View.OnClickListener,
    ServicingCancelOrderListener {
    /**
     * The Intent's "bundle" extra. It is also handed to every fragment as its arguments, and on
     * each poll it is updated with "complainStatus", "servicingProcess" and "orderId".
     */
    private var bundle: Bundle? = null
    private var userInfo: RealmUser? = null
    private var userId: String? = null
    private var orderId: String? = null
    private var channelId: String? = null
    private var startPoiData: MutableMap<String, Any>? = null
    private var startAddress: String? = null
    private var startAddressDetail: String? = null
    /**
     * Nullable, but the map helpers force-unwrap the pickup coordinates, so "startPoiData" must
     * carry Double "latitude" and "longitude" before a dispatching or arrived state is drawn.
     */
    private var startLatitude: Double? = null
    private var startLongitude: Double? = null
    private var startCityName: String? = null
    private var startCityId: String? = null
    private var endPoiData: MutableMap<String, Any>? = null
    private var endAddress: String? = null
    private var endAddressDetail: String? = null
    private var endLatitude: Double? = null
    private var endLongitude: Double? = null
    private var endCityName: String? = null
    private var endCityId: String? = null
    /**
     * Stays 0 unless "mapData" supplies an Int "ruleId".
     */
    private var ruleId = 0
    private var bookingType: String? = null
    private var useTime: String? = null
    /**
     * Created in onResume. It is cancelled and nulled in onPause and when the order reaches a
     * canceled or finished panel, which stops polling until the next resume.
     */
    var timer: Timer? = null
    private val MAP_PERMISSION_CODE = 10
    private var aMap: AMap? = null
    /**
     * Polling repeats fragmentDataPager every second, so this flag keeps the ripple and start
     * marker from being added again on each dispatching poll.
     */
    private var isDispatching = false //是否在派单中
    private var mapData: MutableMap<String, Any>? = null
    /**
     * Set after the pickup car marker is placed once, so later dispatched polls only redraw the
     * route.
     */
    private var isLimitDriverArrive = false //是否已设置司机到达上车点标记
    private var isLimitDriverServicing = false //是否在服务中
    /**
     * Set once addressLatAndLong has handled type 0. fragmentDataPager checks it so that later
     * cancel polls do not clear the drawn route.
     */
    private var customDrawLineCancel = false //自定义绘制路线
    private var customDrawLineFinish = false //自定义绘制路线
    /**
     * Last polled status. It is null until the first successful poll, and until then the location
     * button does nothing.
     */
    private var status: String? = null
    private var timestr: String? = null //用车时间
    /**
     * The first panel is added to the container and every later one replaces it.
     */
    private var hasFragment = false
    /**
     * Each fragment is created once and reused across polls; fragmentDataPager tells them apart by
     * reference.
     */
    private var waitingFragment = ServicingWaitingFragment() //派单中
    private val servicingCancelFragment = ServicingCancelFragment() //订单已取消
    private val servicingFinishFragment = ServicingFinishFragment() //订单已完成
    private val servicingFragment = ServicingFragment() //服务进行中
    private val servicingDriverOrdersFragment =
        ServicingDriverOrdersFragment() //派司机(司机已接单 -》 司机到达)
    private val servicingDriverArriveFragment = ServicingDriverArriveFragment() //司机到达
    private var drivingRoute: DrivingRouteUtils? = null


    /**
     * Map lifecycle calls are forwarded to the TextureMapView here and in onResume, onPause and
     * onDestroy. Map setup needs the location permission and finishes in permissionSuccess.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mapView = findViewById<TextureMapView>(R.id.mapView)
        mapView?.onCreate(savedInstanceState)
        // Guards against attaching the map to the init helper twice in one instance.
        if (aMap == null) {
            aMap = findViewById<TextureMapView>(R.id.mapView).map
            //地图初始设置
            val mapInitUtils =  ServicingMapInitUtils.getInstance(this)
            mapInitUtils.setAMap(aMap!!)
        }
        requestPermission(
            Contans.locationPermission,
            MAP_PERMISSION_CODE
        ) //请求地图权限
    }

    override fun createPresenter(): ServicingCarPresenter {
        return ServicingCarPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_servicing
    }

    override fun initData() {
        userInfo = UserInstance.getUserDetail()
        // The double-bang throws a NullPointerException if the stored user lacks an id. The same
        // holds for channelId on the next line.
        userId = userInfo?.userBasicInfo?.userInfo?.userid!!.toString()
        channelId = userInfo?.userBasicInfo?.company?.channelId!!.toString()

        bundle = intent.getBundleExtra("bundle")
        orderId = bundle?.getString("orderId")
        //订单地点信息
        if (bundle?.getSerializable("startPoiData") != null) {
            startPoiData = bundle?.getSerializable("startPoiData") as MutableMap<String, Any>
            if (startPoiData != null) {
                // A stored value of another numeric type throws ClassCastException here. The
                // toString calls below turn a missing key into the text "null"; with no "address",
                // for example, startAddress becomes "null".
                startLatitude = startPoiData!!["latitude"] as Double?
                startLongitude = startPoiData!!["longitude"] as Double?
                startCityName = startPoiData!!["cityName"].toString()
                startCityId = startPoiData!!["cityId"].toString()
                startAddress = startPoiData!!["address"].toString()
                startAddressDetail = startPoiData!!["addressDetail"].toString()

                if (startPoiData!!.containsKey("fixedCode")) {
                    LogUtils.d("endPoiData==fixedCode=" + startPoiData!!["fixedCode"])
                }
            }
        }
        if (bundle?.getSerializable("endPoiData") != null) {
            endPoiData = bundle?.getSerializable("endPoiData") as MutableMap<String, Any>
            if (endPoiData != null) {
                endLatitude = endPoiData!!["latitude"] as Double?
                endLongitude = endPoiData!!["longitude"] as Double?
                endCityName = endPoiData!!["cityName"].toString()
                endCityId = endPoiData!!["cityId"].toString()
                endAddress = endPoiData!!["address"].toString()
                endAddressDetail = endPoiData!!["addressDetail"].toString()

                if (endPoiData!!.containsKey("fixedCode")) {
                    LogUtils.d("endPoiData==fixedCode=" + endPoiData!!["fixedCode"])
                }
            }
        }
        if (bundle?.getSerializable("mapData") != null) {
            mapData = bundle?.getSerializable("mapData") as MutableMap<String, Any>
            if (mapData != null) {
                // ruleId must be an Int and useTime a String of milliseconds. useTime is divided
                // by 1000 before formatting, so "90000" is passed as 90.
                ruleId = mapData!!["ruleId"] as Int
                bookingType = mapData!!["bookingType"].toString()
                useTime = mapData!!["useTime"] as String
                timestr = TimeUtils.formatDate(useTime!!.toLong() / 1000, "MM月dd日 HH:mm")
            }
        } else {
            ruleId = 0
            bookingType = "1" //实时
        }
        findViewById<ImageButton>(R.id.btn_back)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_location)?.setOnClickListener(this)

        // Shared route helper that all map states draw through; status and booking type are pushed
        // to it on every poll.
        drivingRoute = DrivingRouteUtils.getInstance(getActivity())
    }


    override fun getActivity(): BaseActivity<*> {
        return this
    }

    /**
     * Only the map permission code triggers map initialisation; any other granted code is ignored.
     */
    override fun permissionSuccess(requestCode: Int) {
        if (requestCode == MAP_PERMISSION_CODE) {
            //地图初始
            ServicingMapInitUtils.getInstance(getActivity()).mapInit()
        }
    }

    //取消订单
    fun cancelOrderRequest(reason: String?) {
        // force is always false here. A reason is added only when non-empty, so the dialog's
        // direct cancel sends none.
        val params: MutableMap<String, Any> = HashMap()
        params["orderId"] = orderId!!
        params["userId"] = userId!!
        params["force"] = false
        if (!reason.isNullOrEmpty()) {
            params["reason"] = reason
        }
        // The loading indicator is dismissed in onSuccess or onFailed for this action.
        showLoading()
        presenter?.servicingCancelOrder(
            params,
            this, Contans.SERVICING_CANCEL_ORDER
        )
    }


    //订单进程
    private fun processRequest() {
        // Runs from the Timer's own thread on each tick. It shows no loading indicator, so the
        // once-a-second polls do not flash one.
        val params: MutableMap<String, Any> = HashMap()
        params["orderId"] = orderId!!
        params["userId"] = userId!!
        presenter?.servicingProcess(
            params,
            this,
            Contans.SERVICING_PROCESS_ORDER
        )
    }

    override fun onSuccess(action: Int, data: Any?) {
        // Called for both actions. For polls there is no indicator to dismiss.
        dismissLoading()
        if (action == Contans.SERVICING_CANCEL_ORDER) {
            val cancelOrder = data as ResponseBean
            // A successful cancel shows the cancel panel at once, without waiting for the next
            // poll to report canceled.
            if (cancelOrder.code == 200) {
                fragmentDataPager(servicingCancelFragment, null)
            }
        } else if (action == Contans.SERVICING_PROCESS_ORDER) {
            val servicingProcessBean = data as ServicingProcessBean
            if (servicingProcessBean.code == 200) {
                val processInfo = servicingProcessBean.data
                if (processInfo != null) {
                    // Throws if the response has no status. The same status is then stored for
                    // onClick, and complainStatus is written into the shared bundle for the
                    // panels.
                    drivingRoute?.setRouteStatus(processInfo.status!!)
                    drivingRoute?.setBookingType(bookingType)

                    status = processInfo.status!!
                    bundle?.putString("complainStatus", processInfo.complainStatus)

                    // Runs on every poll even when the status has not changed, so each panel gets
                    // fresh data and the map redraws. A status not listed here leaves the current
                    // panel and map as they are. For example, "driverArrived" shows
                    // servicingDriverArriveFragment with processInfo.driverArrived.
                    when (processInfo.status) {
                        "canceling", "canceled", "inavlid" -> fragmentDataPager(
                            servicingCancelFragment, null
                        )
                        "completed", "waitpay", "endService", "payed" -> fragmentDataPager(
                            servicingFinishFragment, null
                        )
                        "dispatched" -> fragmentDataPager(
                            servicingDriverOrdersFragment, processInfo.dispatched
                        )
                        "driverArrived" -> fragmentDataPager(
                            servicingDriverArriveFragment, processInfo.driverArrived
                        )
                        "dispatching" -> fragmentDataPager(
                            waitingFragment, processInfo.dispatching
                        )

                        "inService" -> fragmentDataPager(servicingFragment, processInfo.inService)
                    }
                }
            }
        }
    }

    /**
     * Only the cancel action showed loading, so only it dismisses it. A failing poll shows a toast
     * on each tick.
     */
    override fun onFailed(action: Int, msg: String) {
        if (action == Contans.SERVICING_CANCEL_ORDER) {
            dismissLoading()
            ToastUtils.show(msg)
        } else if (action == Contans.SERVICING_PROCESS_ORDER) {
            ToastUtils.show(msg)
        }
    }

    /**
     * During dispatching, the location button recenters on pickup at zoom 16.2. In later states it
     * asks the route helper to fit the map with limitMap(true).
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> finish()
            R.id.iv_location -> {
                if (!status.isNullOrEmpty()) {
                    if (status == "dispatching") {
                        aMap?.animateCamera(
                            CameraUpdateFactory
                                .changeLatLng(LatLng(startLatitude!!, startLongitude!!))
                        )
                        aMap?.moveCamera(CameraUpdateFactory.zoomTo(16.2f))
                    } else {
                        drivingRoute?.limitMap(true)
                    }
                }
            }
        }
    }


    /**
     * 根据订单状态弹出取消确认框
     */
    override fun cancelOrder(type: String) {
        // "dispatching" cancels straight from the dialog with no reason. "dispatched" and
        // "driverArrived" first open the reason screen. Any other type shows no dialog.
        when (type) {
            "dispatching"->{                 //派单中-不产生费用取消叫车
                val msg = getString(R.string.real_time_cancel_message)
                cancelOrderDialog(msg,"2")
            }
            "dispatched","driverArrived"->{            //司机已接单、司机到达上车点  订单可能会产生费用
                val msg = getString(R.string.cancel_order_may_be_pay)
                cancelOrderDialog(msg,"1")
            }
        }
    }

    override fun addressLatAndLong(
        type: Int, finishBean: ServicingFinishBean.Data?, cancelOrderBean: ServicingCancelOrderBean.Data?
    ) {
        // Type 0 comes from the cancel panel and type 1 from the finish panel. Each draws only on
        // its first call.
        if (type == 0) { //取消定位
            //绘制路线
            if (!customDrawLineCancel) {
                // The flag below is set even when cancelOrderBean is null, so only the first call
                // for type 0 can draw.
                if (cancelOrderBean != null) {

                    resetCleanMap()
                    // Route from the departure to the arrival address, drawn in color type 2.
                    drivingRoute?.setDepartAndArrival(
                        cancelOrderBean.deptAddress?.lat,
                        cancelOrderBean.deptAddress?.lng,
                        cancelOrderBean.arrivalAddress?.lat,
                        cancelOrderBean.arrivalAddress?.lng
                    )
                    // Throws if either address text is missing.
                    drivingRoute?.startMarker(cancelOrderBean.deptAddress?.address!!)
                    drivingRoute?.endMarker(cancelOrderBean.arrivalAddress?.address!!)
                    drivingRoute?.setTypeColorLine(2)
                    drivingRoute?.drawDriveRoute()
                }
                customDrawLineCancel = true
            }
        } else if (type == 1) { //完成
            //绘制路线
            if (!customDrawLineFinish) {
                // Unlike the cancel branch, the map is cleared before the null check, so a null
                // finishBean still leaves an empty map and sets the flag.
                resetCleanMap()
                if (finishBean != null) {

                    // The finished route is drawn from the recorded trajectory by
                    // CustomRouteLineUtils. drivingRoute only adds the two end markers.
                    CustomRouteLineUtils.getInstance(getActivity()).setDrawDriveRoute(
                        true, finishBean.orderTrajectoryInfo, finishBean.deptAddress?.lat,
                        finishBean.deptAddress?.lng,
                        finishBean.arrivalAddress?.arrLat,
                        finishBean.arrivalAddress?.arrLng,
                    )
                    drivingRoute?.startMarker(finishBean.deptAddress?.deptAddress!!)
                    drivingRoute?.endMarker(finishBean.arrivalAddress?.arrivalAddress!!)
                }
                customDrawLineFinish = true
            }
        }
    }

    /**
     * type "1" or "2" comes from cancelOrder and selects what the second button does. The first
     * button only closes the dialog.
     */
    private fun cancelOrderDialog(msg:String,type:String){
        val hcDialog = HCDialog(getActivity())
        hcDialog.setTitle(getString(R.string.cancel_order))
        hcDialog.setMessage(msg)
        hcDialog.setButtonText(getString(R.string.letme_wait),getString(R.string.not_use_car))
        hcDialog.setOnHCDialogClickListener(object : HCDialog.onHCDialogClickListener {
            override fun onYesClick() {}
            override fun onNoClick() {
                if(type == "1"){
                    // The chosen reason comes back to onActivityResult, which then sends the
                    // cancel.
                    CancelOrderReasonActivity.startActivityForResult(getActivity())
                }else if(type == "2"){
                    cancelOrderRequest(null)
                }
            }
        })
        hcDialog.show()
    }

    /**
     * Each resume starts polling again: the first request runs immediately, then one runs every
     * 1000 ms.
     */
    override fun onResume() {
        super.onResume()
        val mapView = findViewById<TextureMapView>(R.id.mapView)
        mapView.onResume()

        // onPause nulls the timer after cancelling it, because a cancelled Timer cannot take new
        // tasks. A fresh one is therefore built here.
        if (timer == null) {
            timer = Timer()
        }
        timer?.schedule(object : TimerTask() {
            override fun run() {
                processRequest()
            }
        }, 0, 1000)
    }

    /**
     * Stops polling while the screen is not visible.
     */
    override fun onPause() {
        super.onPause()
        val mapView = findViewById<TextureMapView>(R.id.mapView)
        mapView.onPause()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val mapView = findViewById<TextureMapView>(R.id.mapView)
        mapView.onDestroy()
    }

    /**
     * Runs on every poll. It does the map work for the chosen state, refreshes the shared
     * arguments, then shows the panel. The cancel and finish branches stop the timer, so those
     * states end polling.
     */
    private fun fragmentDataPager(fragment: BaseFragment<*>?, data: ServicingProcessBean.ProcessInfo?) {
        if (fragment == waitingFragment) {
            (fragment as ServicingWaitingFragment).setOnServicingCancelOrderListener(this)
            mapCarDispatching()
        } else if (fragment == servicingDriverOrdersFragment) {
            (fragment as ServicingDriverOrdersFragment).setOnServicingCancelOrderListener(this)
            // Draws the route from the driver's position to pickup. driverArrived does not clear
            // the map first.
            driverArriveMapStatus(data)
        } else if (fragment == servicingDriverArriveFragment) {
            resetCleanMap()
            (fragment as ServicingDriverArriveFragment).setOnServicingCancelOrderListener(this)
            driverArrived(data)
        } else if (fragment == servicingFragment) {
            servicingMapStatus(data)
        } else if (fragment == servicingCancelFragment) {
            (fragment as ServicingCancelFragment).setOnServicingCancelOrderListener(this)

            timer?.cancel()
            timer = null
            // Clears the map only until addressLatAndLong has drawn the ended route, so later
            // calls do not erase it.
            if (!customDrawLineCancel) {
                resetCleanMap()
            }
        } else if (fragment == servicingFinishFragment) {
            (fragment as ServicingFinishFragment).setOnServicingCancelOrderListener(this)

            timer?.cancel()
            timer = null
            if (!customDrawLineFinish) {
                resetCleanMap()
            }
        }
        // Every fragment receives this same Bundle instance, overwritten with the latest
        // ProcessInfo on each poll.
        bundle?.putSerializable("servicingProcess", data)
        bundle?.putString("orderId", orderId)
        // An added fragment already holds this Bundle; setting it again after the state is saved
        // throws.
        fragment!!.apply { if (arguments !== bundle) arguments = bundle }
        // commitAllowingStateLoss keeps a poll result that arrives after state is saved from
        // throwing. Such a transaction may be lost.
        val transaction = supportFragmentManager.beginTransaction()
        if (hasFragment) {
            transaction.replace(R.id.fragment_servicing_action, fragment)
        } else {
            hasFragment = true
            transaction.add(R.id.fragment_servicing_action, fragment)
        }
        transaction.commitAllowingStateLoss()
    }




    /**
     * 等待服务中的地图表现
     */
    private fun mapCarDispatching() {
        // Ripple, start marker and camera move happen once per dispatching period; later polls
        // return without drawing.
        if (!isDispatching) {
            //开启起点扩散效果
            MapCircleRippleUtils.getInstance(getActivity()).showCircleAnim(
                aMap, startLatitude!!, startLongitude!!
            )

            /*
             * 设置Marker
             */
            val mapMarkersUtils = MapMarkersUtils.getInstance(getActivity())
            // Marker at pickup with the searching caption.
            mapMarkersUtils.addLocationMark(
                startLatitude!!,
                startLongitude!!,
                R.mipmap.ic_marker_start,
                "正在为您寻找车辆"
            ) //设置起点标记

            //地图定位定位到当前位置
            aMap?.animateCamera(CameraUpdateFactory.changeLatLng(LatLng(startLatitude!!, startLongitude!!)))
            // Camera pans to pickup, then zooms to 16.2, the same as the location button.
            aMap?.moveCamera(CameraUpdateFactory.zoomTo(16.2f))
            isDispatching = true
        }
    }

    /**
     * 司机到达的地图表现
     */
    private fun driverArriveMapStatus(data: ServicingProcessBean.ProcessInfo?) {
        // driverLat and driverLng are strings. A missing or non-numeric value throws when
        // converted.
        if (data != null) {
            drivingRoute?.setDepartAndArrival(
                data.driverLat!!.toDouble(),
                data.driverLng!!.toDouble(),
                startLatitude,
                startLongitude
            )
            // The pickup marker is added only once, while the route is redrawn with the driver's
            // new position on every poll.
            if (!isLimitDriverArrive) {
                drivingRoute?.endCarMarker(startAddressDetail!!)
                isLimitDriverArrive = true
            }

            //设置路径绘制线条颜色
            drivingRoute?.setTypeColorLine(1)
            drivingRoute?.drawDriveRoute()
            // Closes the dispatching ripple once a driver is assigned.
            MapCircleRippleUtils.getInstance(getActivity()).closeCircleAnim()
        }
    }

    /**
     * 司机到达
     */
    private fun driverArrived(data: ServicingProcessBean.ProcessInfo?) {
        //地图设置起始点小车提示框

        val info = String.format("司机已到达上车点 <font color=\"#4471FF\"> %s</font>",data?.deptAddress)
        // Parses the font tag so that the address shows in color inside the car marker's caption.
        val spanned = Html.fromHtml(info)
        drivingRoute?.addCarMark(
            startLatitude!!, startLongitude!!,
            spanned
        )
        //地图定位定位到当前位置
        aMap?.animateCamera(CameraUpdateFactory.changeLatLng(LatLng(startLatitude!!, startLongitude!!)))
    }

    /**
     * 服务进行中的地图表现
     */
    private fun servicingMapStatus(data: ServicingProcessBean.ProcessInfo?) {
        // Same pattern as driverArriveMapStatus, but the route ends at the destination instead of
        // pickup.
        if (data != null) {
            drivingRoute?.setDepartAndArrival(
                data.driverLat!!.toDouble(),
                data.driverLng!!.toDouble(),
                endLatitude,
                endLongitude
            )
            // On the first in-service poll, the pickup-stage overlays are cleared, the view is
            // fitted and the destination marker is added. Later polls only redraw the route.
            if (!isLimitDriverServicing) {
                resetCleanMap()
                drivingRoute?.limitMap(true)
                drivingRoute?.endMarker(endAddressDetail!!)
                isLimitDriverServicing = true
            }

            //设置路径绘制线条颜色
            drivingRoute?.setTypeColorLine(1)
            drivingRoute?.drawDriveRoute()
            MapCircleRippleUtils.getInstance(getActivity()).closeCircleAnim()
        }
    }

    /**
     * 清除地图Marker标记
     */
    private fun resetCleanMap() {
        //关闭动画
        MapCircleRippleUtils.getInstance(getActivity()).closeCircleAnim()
        // Resets the route helper before clearing all overlays from the map. The ripple animation
        // is closed first.
        drivingRoute?.resetMap()
        aMap?.clear()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reason returned under request code 6 is sent as the cancel reason; backing out of
        // the reason screen returns none and cancels nothing.
        when (requestCode) {
            6 ->{
                // A missing result Intent or reason extra also yields null, so no cancel is sent.
                val reason = data?.getStringExtra("reason")
                if (reason != null) cancelOrderRequest(reason)
            }
        }
    }
}
