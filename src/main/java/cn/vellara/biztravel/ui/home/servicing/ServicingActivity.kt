/*
 * Shows one ride order on an AMap map, with a bottom panel that swaps fragments as the order moves
 * through its statuses. The activity starts in one of two ways. With an orderId extra it loads the
 * order detail and then the process status. With a reqParam JSON extra it shows the car-type
 * panel, and it loads the process status only once a call has been placed. getOrderDetailData
 * picks the panel and map markers from the status. updateDriverLocation stores the driver fix and
 * starts an asynchronous drive-route search. The route callback set up in initMap draws the route,
 * moves and rotates the car marker, and frames the camera. These methods share departObj and
 * arrivalObj, routeStatus, carMarker, latLonArray and isMapDrag, and resetMapData wipes the map
 * before each redraw.
 */
package cn.vellara.biztravel.ui.home.servicing

import android.Manifest
import android.content.Intent
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.ProcessEntity
import cn.vellara.biztravel.location.LocationManager
import com.example.gaomap.drivingroute.AMapUtil
import com.example.gaomap.drivingroute.DrivingRouteOverlay
import cn.vellara.biztravel.ui.base.BaseActivity
import com.vellara.library.utils.dialog.HCDialog
import cn.vellara.biztravel.ui.home.servicing.action.ServicingCancelFragment
import cn.vellara.biztravel.ui.home.servicing.action.ServicingCartypeFragment
import cn.vellara.biztravel.ui.home.servicing.action.ServicingFinishFragment
import cn.vellara.biztravel.ui.home.servicing.action.ServicingFragment
import cn.vellara.biztravel.ui.home.servicing.action.ServicingWaitingFragment
import cn.vellara.biztravel.utils.DLog
import cn.vellara.biztravel.utils.PhoneUtils
import cn.vellara.biztravel.utils.TimeUtils
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback
import cn.vellara.biztravel.utils.popwindow.SelectPassengerPhonePopListener
import cn.vellara.biztravel.utils.popwindow.SelectPassengerPhonePopUtils

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.AMapGestureListener
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

import kotlinx.android.synthetic.main.activity_servicing.*

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ServicingActivity : BaseActivity() {

    /**
     * Zero means no order exists yet. It is filled from the intent extra, or later from the
     * car-type panel's call callback, and every process and cancel request sends it.
     */
    var orderId :Long = 0
    /**
     * Milliseconds. It is divided by 1000 before formatting, so 1700000000000 becomes 1700000000.
     */
    var useTime :Long = 0
    /**
     * Set only on the reqParam path, from the intent's JSON string. The orderId path leaves it
     * null.
     */
    var reqObj : JSONObject? = null
    var departObj: JSONObject? = null   //从reqObj中拆分出来
    var arrivalObj : JSONObject? = null     //从reqObj中拆分出来
    var process : ProcessEntity.Process? = null
    /**
     * Read from reqObj on the reqParam path. On the orderId path it keeps 1.
     */
    var bookingType: Int = 1

    lateinit var aMap: AMap
    lateinit var routeSearch: RouteSearch
    /**
     * Assigned only inside the drive-route callback, and only when at least one path came back.
     */
    lateinit var mDriveRouteResult: DriveRouteResult
    /**
     * Holds the overlay now on the map, so the next route result can remove it after adding its
     * own.
     */
    var drivingRouteOverlay: DrivingRouteOverlay? = null

    /**
     * Each panel fragment is created fresh whenever the process status selects it. Only
     * cartypeFragment is set up in onCreate.
     */
    lateinit var cartypeFragment: ServicingCartypeFragment
    lateinit var waitingFragment: ServicingWaitingFragment
    lateinit var servicingFragment: ServicingFragment
    lateinit var finishFragment :ServicingFinishFragment
    lateinit var cancelFragment :ServicingCancelFragment

    /**
     * Reset to 0 by resetMapData.
     */
    var lastindex = 0
    /**
     * The first drive path's step polylines, flattened in order. Index 0 is therefore the route
     * origin, and getAngle reads indexes 0 and 1.
     */
    var latLonArray: ArrayList<LatLonPoint> = ArrayList<LatLonPoint>()
    var timestr: String = ""
    var passengerName: String = ""
    var passengerPhone: String = ""
    var ruleId: Int = 0

    /**
     * Null until addCarMark runs. resetMapData destroys it and sets it back to null, so the next
     * driver update creates a new one.
     */
    var carMarker : Marker ? = null
    /**
     * Starts at 0.0, 0.0 and holds that until updateDriverLocation is called. The camera bounds
     * and the route-less car position both read it.
     */
    var currentDriverlat :Double = 0.0   //司机当前位置
    var currentDriverlng :Double = 0.0
    /**
     * The last orderStatus given to updateDriverLocation, or the finished status once the ride has
     * ended. dispatched and inService also choose the tip text and camera target in the route
     * callback.
     */
    var routeStatus : String= ""    //派单， 接驾， 开始服务时使用
    /**
     * Set true only by a fling. The location button sets it back to false. While it is true, route
     * callbacks still update the car marker but leave the camera alone.
     */
    var isMapDrag = false   //是否拖动地图，便于恢复地图更新
    /**
     * Decides between add and replace on the single container fragment_servicing_action. The first
     * panel is added and later ones replace it.
     */
    var hasFragment = false //是否有Fragment了

    //选择使用人
    lateinit var passengerDialog : SelectPassengerPhonePopUtils
    /**
     * Both are assigned only when the passenger row is tapped. onActivityResult uses both, so a
     * contact pick relies on that tap having happened first.
     */
    lateinit var passengetListener : SelectPassengerPhonePopListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_servicing)
        //获取地图控件引用
        map.onCreate(savedInstanceState)
        // map.onCreate must receive the saved state before the AMap instance is taken from the
        // MapView.
        aMap = map.map

        // Must run after aMap is assigned, because initMap dereferences the lateinit aMap and
        // creates routeSearch, which later route requests need.
        initMap()

        orderId = intent.getLongExtra("orderId", 0)
        if (orderId != 0L){ //查询某个订单详情，显示对应的界面
            // The detail response supplies the passenger, the use time and both addresses.
            // getOrderDetailData reads the addresses, so they are stored before it is called.
            HttpRequest.post("${Urls.ORDER_DETAILS}").addJsonParamer("orderId", orderId).build(this).enqueue(object : JSONObjectCallback() {
                override fun onResponse(call: Call, jsonObject: JSONObject?, response: Response) {
                    val dataObj = jsonObject?.optJSONObject("data")
                    val detailObj = dataObj?.optJSONObject("orderDetail")
                    if (detailObj != null){
                        layout_passenger.visibility = View.GONE     //乘车人布局不显示
                        useTime = detailObj.optLong("useTime", 0)
                        passengerName = detailObj.optString("passengerName")
                        passengerPhone = detailObj.optString("passengerMobile")
                        // Formats the seconds value as month/day hour:minute. updateUseTime then
                        // puts it into the passenger row.
                        timestr = TimeUtils.formatDate(useTime / 1000, "MM月dd日 HH:mm")
                        updateUseTime()
                        departObj = detailObj.optJSONObject("startAddress")
                        arrivalObj = detailObj.optJSONObject("endAddress")
                        // departObj and arrivalObj must be set first, because every marker and
                        // route method reads them with !!.
                        getOrderDetailData()
                    } else {
                        // With no detail object there is nothing to show, so any cancel panel
                        // already added is removed and the screen closes. commitAllowingStateLoss
                        // tolerates a callback that arrives after state was saved.
                        val transaction = supportFragmentManager.beginTransaction()
                        if (::cancelFragment.isInitialized) transaction.remove(cancelFragment)
                        transaction.commitAllowingStateLoss()
                        finish()
                    }
                }

                // Any network failure on the detail request closes the screen after the base
                // handling runs.
                override fun onException(call: Call, e: HttpException) {
                    super.onException(call, e)
                    finish()
                }
            })

        } else {
            val reqParam = intent.getStringExtra("reqParam")
            reqObj = JSONObject(reqParam)
            // On this path no order exists yet, so the time, booking type and rule come from the
            // caller's request JSON.
            useTime = reqObj!!.optLong("useTime", 0)
            bookingType = reqObj!!.optInt("bookingType")
            ruleId = reqObj!!.optInt("ruleId", 0)
            timestr = TimeUtils.formatDate(useTime / 1000, "MM月dd日 HH:mm")

            //默认乘车人为当前用户
            val userCenter = UserCenter.getInstance(this)
            val currentUser = userCenter.currentUser
            // The passenger defaults to the logged-in user until the popup or the contact picker
            // replaces it.
            passengerName = currentUser!!.name
            passengerPhone = currentUser!!.phone

            updateUseTime()

            departObj = reqObj!!.optJSONObject("departAddress") //出发位置
            arrivalObj = reqObj!!.optJSONObject("arriveAddress") //到达位置

            //加入用车类型选择Fragment
            cartypeFragment = ServicingCartypeFragment()
            // The panel gets the request before it is attached, so it can build its car-type call
            // from the same parameters.
            cartypeFragment.getData(reqObj!!)
            cartypeFragment.onCallClickListener = (object : ServicingCartypeFragment.OnCallClickListener {
                override fun onCallClick(reqObj: JSONObject) {
                    if (reqObj.optInt("isNeedApproval", 0) == 1){   //一键叫车需要审批
                        val lastIntent = Intent(this@ServicingActivity, NeedApprovalActivity::class.java)
                        startActivity(lastIntent)
                        finish()

                    } else{
                        // The callback's JSON carries the new order id. getOrderDetailData then
                        // replaces this car-type panel with the panel for the order's status.
                        orderId = reqObj.optLong("orderId", 0)
                        layout_passenger.visibility = View.GONE
                        getOrderDetailData()
                    }
                }
            })
            // A plain commit is used here because onCreate runs before any state is saved.
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_servicing_action, cartypeFragment)
            transaction.commit()
            // Later status panels must replace this car-type panel rather than stack on top of it.
            hasFragment = true

            val startlat = departObj!!.optDouble("latitude")
            val startlng = departObj!!.optDouble("longitude")
            val endlat = arrivalObj!!.optDouble("latitude")
            val endlng = arrivalObj!!.optDouble("longitude")

            // Draws the start and end markers and requests the start-to-end route. routeStatus is
            // still empty, so the callback ends in zoomToSpan and fits the whole route.
            addTrackData(startlat, startlng, endlat, endlng)    //更新地图
        }

        /*
            选择乘车人
         */
        layout_passenger.setOnClickListener {

            passengerDialog = SelectPassengerPhonePopUtils.with()
            // The popup is anchored to the rl view. Its confirm and address-book callbacks are
            // wired through passengetListener just below.
            passengerDialog.setPopWindow(this@ServicingActivity, rl!!)

            passengetListener = object : SelectPassengerPhonePopListener {
                override fun confirmUseOnclick(name: String, phone: String) {
                    if (name != null) passengerName = name
                    if (phone != null) passengerPhone = phone
                    // Re-renders the passenger row with the chosen name and the masked phone.
                    updateUseTime()
                }

                override fun selectAddressBookOnclick() {
                    // The generated method checks READ_CONTACTS. It calls requestPhone directly
                    // when the permission is granted, or requests the permission first.
                    requestPhoneWithPermissionCheck()
                }
            }

            passengerDialog.setPopWindowOnclickListener(passengetListener)
        }

        /*
            当前位置按钮
         */
        btn_mylocation.setOnClickListener {
            // Clearing the drag flag lets the next route callback move the camera again.
            isMapDrag = false
            if (routeStatus == "inService"){    //服务中， 定位到车与终点的合适范围
                val endlat = arrivalObj!!.optDouble("latitude")
                val endlng = arrivalObj!!.optDouble("longitude")
                // Frames the driver fix, the car marker and the destination. The padding is 200
                // left, 200 right, 300 top and 100 bottom, which keeps the top and bottom overlays
                // clear.
                val vmBounds = LatLngBounds.builder()
                        .include(LatLng(currentDriverlat, currentDriverlng))
                        .include(LatLng(carMarker!!.position.latitude, carMarker!!.position.longitude))
                        .include(LatLng(endlat, endlng))
                        .build()
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(vmBounds, 200, 200,
                        300, 100))
            } else {
                val locationManager = LocationManager.getInstance(this)
                // Outside service it recenters on the last fix from LocationManager and keeps the
                // current zoom.
                val aMapLocation = locationManager.lastLocation
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(LatLng(aMapLocation!!.latitude, aMapLocation!!.longitude)))
                // Restores the icon that a fling swapped for ic_location.
                btn_mylocation.setImageResource(R.mipmap.ic_my_location)
            }
        }

        /*
            返回
         */
        btn_back.setOnClickListener {
            backClick()
        }
    }

    override fun onBackPressed() {
        backClick()
    }

    fun backClick(){
        // Only an order still dispatching asks for confirmation. Any other status, or no process
        // yet, just closes.
        if (process != null) {
            if (process!!.status == "dispatching"){
                val dialog = HCDialog(this@ServicingActivity)
                dialog.setTitle("取消订单")
                dialog.setMessage("订单正在等待应答中，确认取消订单吗？")
                dialog.setButtonText("我再等待", "不用车了")
                dialog.setOnHCDialogClickListener(object: HCDialog.onHCDialogClickListener {
                    override fun onYesClick() {

                    }

                    override fun onNoClick() {
                        // "No car needed" sends a non-forced cancel and closes once any response
                        // arrives, whatever its content.
                        HttpRequest.post("${Urls.ORDER_CANCEL}").addJsonParamer("orderId", orderId)
                                .addJsonParamer("force", false).build(this@ServicingActivity)
                                .enqueue(object : JSONObjectCallback() {
                                    override fun onResponse(call: Call, jsonObject: JSONObject?, response: Response) {
                                        finish()
                                    }
                                })
                    }
                })
                dialog.show()
            } else {
                finish()
            }

        } else {
            finish()
        }
    }

    /*
        查询对应订单的详情
     */
    fun getOrderDetailData(){
        // Sends orderId and the current user's id. The returned status string picks the panel.
        // dispatching shows the waiting panel. dispatched, driverArrived and inService show the
        // servicing panel. endService, waitpay, completed and payed show the finish panel.
        // canceling, canceled and inavlid show the cancel panel. Any other status only clears the
        // map and leaves the current panel in place.
        HttpRequest.post("${Urls.ProcessUrl}").addJsonParamer("orderId", orderId)
                .addJsonParamer("userId", UserCenter.getInstance(this@ServicingActivity).currentUser!!.userId).build(this).enqueue(object : EntityCallback<ProcessEntity.ProcessResult>() {
            override fun onEntityResponse(call: Call, entity: ProcessEntity.ProcessResult?, response: Response) {
                if (entity?.data != null) {
                    process = entity.data
                    // Clears markers, overlays and the car marker before any status-specific
                    // drawing.
                    resetMapData()
                    val status = entity.data.status
                    if (status.equals("dispatching")) {  //等待应答，
                        waitingFragment = ServicingWaitingFragment()
                        // The waiting panel gets the dispatching sub-object and the order id, so
                        // it can run its own order actions.
                        waitingFragment.setData(entity.data.dispatching)
                        waitingFragment.orderId = orderId

                        val transaction = supportFragmentManager.beginTransaction()
                        if (!hasFragment) {
                            transaction.add(R.id.fragment_servicing_action, waitingFragment)
                            hasFragment = true
                        } else {
                            transaction.replace(R.id.fragment_servicing_action, waitingFragment)
                        }
                        transaction.commitAllowingStateLoss()    //显示Fragment
                        resetMapData()
                        // Shows only the pickup marker, centered at zoom 16.2. There is no route
                        // while a driver is still being sought.
                        showStartPoint()    //更新地图
                    }
                    if (status.equals("dispatched") || status.equals("driverArrived") || status.equals("inService")) {     //已接驾，已到达上车点， 服务中，
                        servicingFragment = ServicingFragment()
                        // Each status hands its own sub-object of the process to the panel. Only
                        // dispatched also draws the pickup marker. For the other two the map stays
                        // cleared until updateDriverLocation draws it.
                        when (status) {
                            "dispatched" -> {
                                servicingFragment.setData(entity.data.dispatched)
                                showStartPoint()
                            }
                            "driverArrived" ->servicingFragment.setData(entity.data.driverArrived)
                            "inService" -> servicingFragment.setData(entity.data.inService)
                        }
                        servicingFragment.orderId = orderId

                        val transaction = supportFragmentManager.beginTransaction()
                        if (!hasFragment) {
                            transaction.add(R.id.fragment_servicing_action, servicingFragment)
                            hasFragment = true
                        } else {
                            transaction.replace(R.id.fragment_servicing_action, servicingFragment)
                        }
                        transaction.commitAllowingStateLoss()    //显示Fragment
                    }

                    if (status.equals("endService") || status.equals("waitpay") || status.equals("completed") || status.equals("payed")) { //服务结束，待支付，完成， 已支付
                        finishFragment = ServicingFinishFragment()
                        finishFragment.orderId = orderId

                        val transaction = supportFragmentManager.beginTransaction()
                        if (!hasFragment) {
                            transaction.add(R.id.fragment_servicing_action, finishFragment)
                            hasFragment = true
                        } else {
                            transaction.replace(R.id.fragment_servicing_action, finishFragment)
                        }
                        transaction.commitAllowingStateLoss()    //显示Fragment

                        // Adds both endpoint markers and frames them. The addTrackData call below
                        // then clears the map again and re-adds the start and end markers before
                        // requesting the route.
                        showStartEndPoint() //更新地图

                        val startlat = departObj!!.optDouble("latitude")
                        val startlng = departObj!!.optDouble("longitude")
                        val endlat = arrivalObj!!.optDouble("latitude")
                        val endlng = arrivalObj!!.optDouble("longitude")

                        // Setting routeStatus to a final status sends the route callback to its
                        // zoomToSpan branch.
                        routeStatus = status
                        addTrackData(startlat, startlng, endlat, endlng)    //更新地图
                    }

                    // Cancel states show both endpoints without any route.
                    if (status.equals("canceling") || status.equals("canceled") || status.equals("inavlid")) { //取消中， 已取消， 无效
                        cancelFragment = ServicingCancelFragment()
                        cancelFragment.setOrderId(orderId)

                        val transaction = supportFragmentManager.beginTransaction()
                        if (!hasFragment) {
                            transaction.add(R.id.fragment_servicing_action, cancelFragment)
                            hasFragment = true
                        } else {
                            transaction.replace(R.id.fragment_servicing_action, cancelFragment)
                        }
                        transaction.commitAllowingStateLoss()    //显示Fragment

                        showStartEndPoint() //更新地图
                    }
                }
            }
        })
    }

    /**
     * Html.fromHtml collapses plain spaces, so the HTML variant uses &nbsp; to keep the three
     * spaces on each side of "|". The phone is shown through PhoneUtils.blurPhone.
     */
    fun updateUseTime(){
        // With a blank name the row shows the plain label and no phone. For example, timestr
        // "03月05日 14:30" gives "03月05日 14:30   |   乘车人".
        if (passengerName.isBlank()){
            tv_passenger.text = String.format("%s   |   乘车人", timestr)
        } else{
            val timetextstr = String.format("%s&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;<font color=\"#4471FF\">乘车人 %s</font>", timestr, PhoneUtils.blurPhone(passengerPhone))
            tv_passenger.text = Html.fromHtml(timetextstr)
        }
    }

    /*
        初始化地图信息
     */
    fun initMap(){
        //设置缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16.2f))
        //设置定位
        val myLocationStyle = MyLocationStyle()
        //定位一次，且将视角移动到地图中心点。
        myLocationStyle.myLocationType(1)
        // Location updates every 2000 ms.
        myLocationStyle.interval(2000)
        //设置定位蓝点的Style
        myLocationStyle.strokeColor(Color.argb(0,0,0,0))
        myLocationStyle.radiusFillColor(Color.argb(0,0,0,0))
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.gps_icon)))
        myLocationStyle.anchor(0.5f, 0.5f)
        aMap.setMyLocationStyle(myLocationStyle)

        val settings = aMap.uiSettings
        // The built-in button is turned off because btn_mylocation handles recentering. Rotation
        // and tilt are also locked.
        settings.isMyLocationButtonEnabled = false
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.isRotateGesturesEnabled = false
        aMap.uiSettings.isTiltGesturesEnabled = false
        aMap.isMyLocationEnabled = true

        // Only a fling counts as dragging. Scrolls, taps and other gestures leave isMapDrag
        // unchanged.
        aMap.setAMapGestureListener(object : AMapGestureListener {
            override fun onFling(p0: Float, p1: Float) {
                isMapDrag = true
                btn_mylocation.setImageResource(R.mipmap.ic_location)
            }

            override fun onDoubleTap(p0: Float, p1: Float) {}

            override fun onDown(p0: Float, p1: Float) {}

            override fun onLongPress(p0: Float, p1: Float) {}

            override fun onMapStable() {}

            override fun onScroll(p0: Float, p1: Float) {}

            override fun onSingleTap(p0: Float, p1: Float) {}
            override fun onUp(p0: Float, p1: Float) {}
        })


        //实例化RouteSearch对象
        routeSearch = RouteSearch(this)
        // Only driving results are handled. Walk, ride and bus searches are never started here.
        routeSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onWalkRouteSearched(p0: WalkRouteResult?, p1: Int) {
            }

            override fun onRideRouteSearched(p0: RideRouteResult?, p1: Int) {
            }

            override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int) {
                // 1000 is AMap's search success code. Any other code is only logged.
                if (errorCode == 1000) {
                    if (driveRouteResult?.paths != null) {
                        if (driveRouteResult.paths.size > 0) {
                            latLonArray.clear()
                            mDriveRouteResult = driveRouteResult!!
                            val drivePath = mDriveRouteResult.paths?.get(0)
                            val steps = drivePath?.steps
                            // Concatenates every step's polyline so latLonArray holds the whole
                            // first path in travel order.
                            for (step in steps!!) {
                                latLonArray.addAll(step.polyline)
                            }

                            // The path distance and duration are passed to AMapUtil's friendly
                            // formatters for the tip text.
                            val dis = drivePath?.distance?.toInt()
                            val duration = drivePath?.duration?.toInt()

                            // The new overlay is added first and the previous one is removed
                            // afterwards. The field then points to the new overlay, so at most one
                            // drawn route is tracked at a time.
                            val drivingRouteOverlay = DrivingRouteOverlay(
                                    this@ServicingActivity, aMap, drivePath,
                                    mDriveRouteResult.startPos,
                                    mDriveRouteResult.targetPos, null)

                            // The colorful line shows traffic conditions, and the step node
                            // markers stay hidden.
                            drivingRouteOverlay.setNodeIconVisibility(false)//设置节点marker是否显示
                            drivingRouteOverlay.setIsColorfulline(true)//是否用颜色展示交通拥堵情况
                            drivingRouteOverlay.addToMap()
                            //移除上一次的路线
                            this@ServicingActivity.drivingRouteOverlay?.removeFromMap()
                            this@ServicingActivity.drivingRouteOverlay = drivingRouteOverlay

                            // The car marker snaps to the route's first point, which is the driver
                            // end of the query. Without points it falls back to the last driver
                            // fix.
                            if ((latLonArray!!.size ?: 0) > 0) {
                                if (carMarker != null) carMarker!!.position = LatLng(latLonArray!![0].latitude, latLonArray!![0].longitude)
                            } else {
                                if (carMarker != null) carMarker!!.position = LatLng(currentDriverlat, currentDriverlng)
                            }

                            // The heading comes from the first two route points. updateCarMarkInfo
                            // uses it to rotate the car image.
                            val angle = getAngle().toFloat()
                            // While heading to pickup, the tip shows the distance and time to the
                            // departure point, and the camera frames the driver, the car and the
                            // pickup.
                            if (routeStatus == "dispatched") {
                                val endlat = departObj!!.optDouble("latitude")
                                val endlng = departObj!!.optDouble("longitude")
                                val diststr = String.format("距您<font color=\"#4471FF\"> %s</font>，预计<font color=\"#4471FF\"> %s</font>", AMapUtil.getFriendlyLength(dis!!), AMapUtil.getFriendlyTime(duration!!).toString())
                                val tipTxt = Html.fromHtml(diststr)

                                updateCarMarkInfo(tipTxt, angle)
                                // A dragged map keeps its view. The marker tip and rotation are
                                // still refreshed above.
                                if (isMapDrag) return
                                val vmBounds = LatLngBounds.builder()
                                        .include(LatLng(currentDriverlat, currentDriverlng))
                                        .include(LatLng(carMarker!!.position.latitude, carMarker!!.position.longitude))
                                        .include(LatLng(endlat, endlng))
                                        .build()
                                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(vmBounds, 200, 200,
                                        300, 100))

                            } else if (routeStatus == "inService") {
                                // In service, the same framing targets the arrival point, and the
                                // tip reads distance to the destination.
                                val endlat = arrivalObj!!.optDouble("latitude")
                                val endlng = arrivalObj!!.optDouble("longitude")
                                val diststr = String.format("距离终点<font color=\"#4471FF\"> %s</font>，预计<font color=\"#4471FF\"> %s</font>", AMapUtil.getFriendlyLength(dis!!), AMapUtil.getFriendlyTime(duration!!).toString())
                                val tipTxt = Html.fromHtml(diststr)

                                updateCarMarkInfo(tipTxt, angle)
                                if (isMapDrag) return
                                val vmBounds = LatLngBounds.builder()
                                        .include(LatLng(currentDriverlat, currentDriverlng))
                                        .include(LatLng(carMarker!!.position.latitude, carMarker!!.position.longitude))
                                        .include(LatLng(endlat, endlng))
                                        .build()
                                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(vmBounds, 200, 200,
                                        300, 100))
                            } else {
                                // An empty routeStatus or a final status fits the whole route on
                                // screen instead.
                                drivingRouteOverlay.zoomToSpan()
                            }
                        } else if (driveRouteResult != null && driveRouteResult.paths == null) {
                            DLog.e("amap drive route err:" + "空结果")
                        }
                    } else {
                        DLog.e("amap drive route err:" + "空结果")
                    }
                } else {
                    DLog.e("amap drive route err:$errorCode")
                }
            }

            override fun onBusRouteSearched(busRouteResult: BusRouteResult?, errorCode: Int) {
            }
        })
    }

    /**
     * Stores the driver fix and redraws the map on a status change. The first switch into
     * driverArrived redraws the pickup and the car with an arrival tip. The first switch into
     * inService redraws the destination and hides the my-location dot. Then, for dispatched or
     * inService, it requests a route from the driver to the pickup or the destination. Example: on
     * a first call with dispatched, routeStatus goes from empty to dispatched, no reset happens, a
     * tipless car marker is added at lat,lng, and a route to the pickup is requested.
     */
    fun updateDriverLocation(lat: Double, lng: Double, atan: Float, orderStatus: String) {
        currentDriverlat = lat
        currentDriverlng = lng
        DLog.d("current driver lat:$lat lng:$lng atan:$atan")

        if (routeStatus != orderStatus && orderStatus == "driverArrived") {
            resetMapData()

            val startlat = departObj!!.optDouble("latitude")
            val startlng = departObj!!.optDouble("longitude")
            addLocationMark(startlat, startlng, R.mipmap.ic_marker_start, "")

            val tips = Html.fromHtml(String.format("司机已到达上车点 <font color=\"#4471FF\"> %s</font>", departObj?.optString("address")))
            addCarMark(lat, lng, tips)

            // The pickup point is included twice, so the bounds span only the pickup and the
            // driver.
            val vmBounds = LatLngBounds.builder()
                    .include(LatLng(startlat, startlng))
                    .include(LatLng(startlat, startlng))
                    .include(LatLng(lat, lng))
                    .build()
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(vmBounds, 200, 200,
                    300, 100))

        }else if (routeStatus != orderStatus && orderStatus == "inService" ) {
            resetMapData()
            addEndPoint()

            // Once the ride is in service, the rider's own location dot is hidden.
            aMap.isMyLocationEnabled = false
        }
        // Updated after the checks, so each transition redraws once and later calls with the same
        // status skip the reset.
        routeStatus = orderStatus

        // Re-creates the car marker after a reset or on the first update. The route callback then
        // moves it and sets its tip.
        if (carMarker == null) addCarMark(lat, lng, null)

        if (orderStatus == "dispatched") {
            val endlat = departObj!!.optDouble("latitude")
            val endlng = departObj!!.optDouble("longitude")
            val fromAndTo = RouteSearch.FromAndTo(LatLonPoint(lat, lng), LatLonPoint(endlat, endlng))
            val query = RouteSearch.DriveRouteQuery(fromAndTo, 2, null,
                    null, "")// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query)
        } else if (orderStatus == "inService") {
            val endlat = arrivalObj!!.optDouble("latitude")
            val endlng = arrivalObj!!.optDouble("longitude")
            val fromAndTo = RouteSearch.FromAndTo(LatLonPoint(lat, lng), LatLonPoint(endlat, endlng))
            val query = RouteSearch.DriveRouteQuery(fromAndTo, 2, null,
                    null, "")// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query)
        }

    }

    /**
     * Returns a heading in degrees, with north as 0, from the slope of latitude over longitude
     * between the first two route points, so the route must hold at least two points. Example:
     * from (0,0) to (0,1), heading east, the slope is 0, atan gives 0, no 180 is added, and the
     * result is -90. updateCarMarkInfo then sets the rotation to 360 - (-90) = 450, which is 90
     * degrees clockwise.
     */
    private fun getAngle(): Double {
        val from = latLonArray[0]
        val to = latLonArray[1]
        val slope = getSlope(from, to)
        if (slope == java.lang.Double.MAX_VALUE) {
            // Equal longitudes mean a due north or due south move: 0 if the latitude increases,
            // otherwise 180.
            return if (to.latitude > from.latitude) 0.0 else 180.0
        }
        // atan only covers -90 to 90 degrees, so moves toward a smaller longitude add 180 to land
        // in the opposite half-plane.
        val deltAngle = if (to.longitude < from.longitude) 180f else 0f
        val radio = Math.atan(slope)
        return 180 * (radio / Math.PI) + deltAngle - 90
    }

    /**
     * Divides the latitude change by the longitude change. When the longitudes are equal it
     * returns Double.MAX_VALUE as a marker instead of dividing by zero, and getAngle checks for
     * that value.
     */
    fun getSlope(fromPoint: LatLonPoint, toPoint: LatLonPoint): Double {
        if (toPoint!!.longitude == fromPoint!!.longitude) {
            return java.lang.Double.MAX_VALUE
        }
        return (toPoint!!.latitude - fromPoint!!.latitude) / (toPoint!!.longitude - fromPoint!!.longitude)
    }

    /*
        添加司机点，以及起点，终点
     */
    fun addTrackData(startlat: Double, startlng: Double, endlat: Double, endlng: Double) {
        // The map is cleared first, so repeated calls never stack markers or routes. The route
        // result arrives later in the initMap listener.
        resetMapData()
        addStartPoint()
        addEndPoint()
        val fromAndTo = RouteSearch.FromAndTo(LatLonPoint(startlat, startlng), LatLonPoint(endlat, endlng))
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 2, null,
                null, "")// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query)
    }

    /*
        重置地图数据
     */
    fun resetMapData() {
        // clear removes every marker and overlay, including the route overlay. carMarker is also
        // destroyed and nulled so nothing refers to a removed marker.
        aMap.clear()
        carMarker?.destroy()
        carMarker = null
        lastindex = 0
        latLonArray.clear()
    }

    /**
     * Builds the car marker from an inflated layout rendered to a bitmap. A null or blank tip is
     * made INVISIBLE rather than removed, so the layout keeps its size and the 0.5, 0.7 anchor
     * stays on the car image.
     */
    fun addCarMark(lat: Double, lng: Double, markerTip: Spanned?) {
        val tipmarker = LayoutInflater.from(this).inflate(R.layout.marker_map_car, null)
        val tv_market_top = tipmarker.findViewById<TextView>(R.id.tv_market_top)
        if (markerTip == null || markerTip.isBlank()) {
            tv_market_top.visibility = View.INVISIBLE
        } else
            tv_market_top.text = markerTip

        val markerOption = MarkerOptions()
        markerOption.position(LatLng(lat, lng)).anchor(0.5f, 0.7f)
        val bitmap = BitmapDescriptorFactory.fromView(tipmarker)
        markerOption.icon(bitmap)

        carMarker = aMap.addMarker(markerOption)
    }

    /**
     * Rebuilds the whole icon from a fresh view, because a bitmap icon can't be edited in place.
     * It does nothing if no car marker exists.
     */
    fun updateCarMarkInfo(markerTip: Spanned, angle: Float) {
        val tipmarker = LayoutInflater.from(this).inflate(R.layout.marker_map_car, null)
        val tv_market_top = tipmarker.findViewById<TextView>(R.id.tv_market_top)
        val img_marker = tipmarker.findViewById<ImageView>(R.id.img_marker)

        // Android rotates views clockwise, while getAngle's result is turned the other way. So 360
        // - angle maps a heading of 0 to upright and -90 to 450, which is 90 clockwise.
        img_marker.rotation = 360 - angle
        tv_market_top.text = markerTip
        val bitmap = BitmapDescriptorFactory.fromView(tipmarker)
        carMarker?.setIcon(bitmap)
    }

    /**
     * Adds a pickup marker with its address, then centers on it and sets zoom 16.2. The marker is
     * not tracked, so only aMap.clear removes it.
     */
    fun showStartPoint() {
        val startlat = departObj!!.optDouble("latitude")
        val startlng = departObj!!.optDouble("longitude")
        val markerTxt = departObj!!.optString("address")
        val tipmarker = LayoutInflater.from(this).inflate(R.layout.marker_map_tips, null)
        tipmarker.findViewById<ImageView>(R.id.img_marker).setImageResource(R.mipmap.ic_marker_start)
        val tv_market_top = tipmarker.findViewById<TextView>(R.id.tv_market_top)
        tv_market_top.text = markerTxt

        val markerOption = MarkerOptions()
        // An anchor of 0.5, 1.0 puts the bottom center of the pin on the coordinate.
        markerOption.position(LatLng(startlat, startlng)).anchor(0.5f, 1.0f)
        val bitmap = BitmapDescriptorFactory.fromView(tipmarker)
        markerOption.icon(bitmap)
        aMap.addMarker(markerOption)

        aMap.animateCamera(CameraUpdateFactory.changeLatLng(LatLng(startlat, startlng)))
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16.2f))
    }

    fun addStartPoint() {
        val startlat = departObj!!.optDouble("latitude")
        val startlng = departObj!!.optDouble("longitude")
        val markertxt = departObj!!.optString("address")

        addLocationMark(startlat, startlng, R.mipmap.ic_marker_start, markertxt)
    }

    fun addEndPoint() {
        val endlat = arrivalObj!!.optDouble("latitude")
        val endlng = arrivalObj!!.optDouble("longitude")
        val markertxt = arrivalObj!!.optString("address")

        addLocationMark(endlat, endlng, R.mipmap.ic_marker_end, markertxt)
    }

    /*
        加入起点和终点
     */
    fun showStartEndPoint() {
        val startlat = departObj!!.optDouble("latitude")
        val startlng = departObj!!.optDouble("longitude")
        val markertxt = departObj!!.optString("address")
        addLocationMark(startlat, startlng, R.mipmap.ic_marker_start, markertxt)

        val endlat = arrivalObj!!.optDouble("latitude")
        val endlng = arrivalObj!!.optDouble("longitude")
        val markertxt2 = arrivalObj!!.optString("address")
        addLocationMark(endlat, endlng, R.mipmap.ic_marker_end, markertxt2)

        val vmBounds = LatLngBounds.builder()
                .include(LatLng(startlat, startlng))
                .include(LatLng(endlat, endlng))
                .build()
        aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(vmBounds, 200, 200,
                300, 100))
    }

    /*
        加入坐标，标注
     */
    fun addLocationMark(lat: Double, lng: Double, icon: Int, txt: String) {
        val tipmarker = LayoutInflater.from(this).inflate(R.layout.marker_map_tips, null)
        val img_marker = tipmarker.findViewById<ImageView>(R.id.img_marker)
        img_marker.setImageResource(icon)
        if (txt.isNullOrBlank()) {
            tipmarker.findViewById<TextView>(R.id.tv_market_top).visibility = View.INVISIBLE
        } else
            tipmarker.findViewById<TextView>(R.id.tv_market_top).text = txt

        val markerOption = MarkerOptions()
        markerOption.position(LatLng(lat, lng)).anchor(0.5f, 1.0f)
        val bitmap = BitmapDescriptorFactory.fromView(tipmarker)
        markerOption.icon(bitmap)
        markerOption.title(txt)
        aMap.addMarker(markerOption)
    }

    /**
     * The request code for the contact picker, matched in onActivityResult.
     */
    val REDE_CONTACT = 1

    @NeedsPermission(Manifest.permission.READ_CONTACTS)     //读取联系人权限检查
    fun requestPhone() {
        // Picking from the phone-number content URI returns a single phone row, so both
        // DISPLAY_NAME and NUMBER are readable from it.
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        startActivityForResult(intent, REDE_CONTACT)
    }

    //检查权限·回调处理
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the grant result to the generated handler, which runs requestPhone once
        // READ_CONTACTS is granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes and a cancelled pick.
        if (REDE_CONTACT == requestCode && resultCode == RESULT_OK) {
            var cursor: Cursor? = null
            try {
                val contactUri = data?.data

                cursor = contentResolver.query(contactUri, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    val phoneNo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    cursor.close()
                    // Spaces are stripped from the number, so "123 4567" becomes "1234567". The
                    // result goes through the same listener as a manual confirm, so the passenger
                    // row updates before the popup closes.
                    passengetListener.confirmUseOnclick(name, phoneNo.replace(" ", ""))
                    passengerDialog.dismiss()

                } else {
                    Toast.makeText(this@ServicingActivity, "数据库游标不存在", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Throwable) {
                Toast.makeText(this@ServicingActivity, "未知错误", Toast.LENGTH_SHORT).show()
            } finally {
                cursor?.close()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The MapView must get the activity's pause, resume and destroy calls to manage its own
        // rendering and resources.
        map.onPause()
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        map.onDestroy()
    }

    fun smoothMove(lat: Double, lng: Double) {}

}
