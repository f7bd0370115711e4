/*
 * Plans a driving route between a stored departure point and a stored arrival point with the AMap
 * route search, draws it on the shared map, and keeps a car marker's heading and distance/time
 * label in step with the route. Callers get the single instance through getInstance, set the
 * coordinates, booking type, route status and line colour, then call drawDriveRoute. The search
 * answers asynchronously in onDriveRouteSearched, which swaps the route overlay, moves and rotates
 * the car marker, and fits the camera. The overlay, the car marker, the route points and two
 * one-shot camera flags persist on the instance between calls.
 */
package com.example.carsservicinglibrary.utils

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.example.carsservicinglibrary.R
import com.example.gaomap.drivingroute.AMapUtil
import com.example.gaomap.drivingroute.DrivingRouteOverlay
import com.example.gaomap.map.MapMarkersUtils
import com.example.gaomap.map.ServicingMapInitUtils
import com.vellara.library.utils.LogUtils
import com.vellara.library.utils.ScreenHelper

/**
 * Receives the asynchronous answer to drawDriveRoute through the listener that init registers.
 * Only the driving callback does any work.
 */
class DrivingRouteUtils: RouteSearch.OnRouteSearchListener {

    companion object {
        /**
         * Overwritten on every getInstance call, so markers, inflation and map lookups use
         * whichever context was passed last.
         */
        private var context: Context? = null

        fun getInstance(context: Context): DrivingRouteUtils {
            DrivingRouteUtils.context = context
            return DrivingRouteUtil.instance
        }

        /**
         * The holder object is initialised on first access, so the singleton is created lazily,
         * exactly once.
         */
        private object DrivingRouteUtil {
            val instance: DrivingRouteUtils = DrivingRouteUtils()
        }
    }

    private var carMarker: Marker? = null
    /**
     * Holds the route currently on the map, so the next successful search can remove it before
     * drawing its replacement.
     */
    private var drivingRouteOverlay: DrivingRouteOverlay? = null
    private var mDriveRouteResult: DriveRouteResult? = null

    /***
     * 出发点纬度
     */
    private var departLat:Double? = null

    /***
     * 出发点经度
     */
    private var departLng:Double? = null

    /***
     * 到达点纬度
     */
    private var arrivalLat:Double? = null

    /***
     * 到达点经度
     */
    private var arrivalLng:Double? = null

    /**
     * The listener is set once here, so every calculateDriveRouteAsyn result on this instance
     * comes back to onDriveRouteSearched.
     */
    private var routeSearch: RouteSearch? = null
    private var bookingType: String? = null  //订单类型
    private var typeColorLine: Int = 1
    private var routeStatus: String? = null//行程状态
    /**
     * One-shot flags: after the camera has been fitted once for a status, later route updates
     * leave the zoom alone. resetMap does not clear them.
     */
    private var isDispatchedBoundsRect: Boolean = false
    private var isServicingMapLineBoundsRect: Boolean = false
    /**
     * Holds the polyline points of the first path in step order; index 0 is the route start, used
     * for the car position and, with index 1, for its heading.
     */
    private var latLonArray: ArrayList<LatLonPoint> = ArrayList()

    /**
     * The coordinates start at 0.0 rather than null, so drawDriveRoute works before
     * setDepartAndArrival is called, though it then searches from (0, 0).
     */
    init {
        this.departLat = 0.0
        this.departLng = 0.0
        this.arrivalLat = 0.0
        this.arrivalLng = 0.0
        routeSearch = RouteSearch(context)
        if (routeSearch != null)
            routeSearch!!.setRouteSearchListener(this)
        latLonArray = ArrayList()
    }

    fun setRouteStatus(routeStatus: String) {
        this.routeStatus = routeStatus
    }
    fun setBookingType(bookingType: String?) {
        this.bookingType = bookingType
    }

    fun setTypeColorLine(typeColorLine: Int) {
        this.typeColorLine = typeColorLine
    }

    fun setDepartAndArrival(departLat:Double?, departLng:Double?, arrivalLat:Double?, arrivalLng:Double?) {
        this.departLat = departLat
        this.departLng = departLng
        this.arrivalLat = arrivalLat
        this.arrivalLng = arrivalLng
    }

    /**
     * Only starts the search; the overlay and marker change later in onDriveRouteSearched. A null
     * coordinate throws on !!, which the catch block only logs, so no search is sent.
     */
    fun drawDriveRoute() {
        try {
            val fromAndTo: RouteSearch.FromAndTo = RouteSearch.FromAndTo(
                LatLonPoint(departLat!!,departLng!!),
                LatLonPoint(arrivalLat!!,arrivalLng!!)
            )
            val query = RouteSearch.DriveRouteQuery(
                fromAndTo,
                2,
                null,
                null,
                ""
            )
            routeSearch?.calculateDriveRouteAsyn(query)
        } catch (e: Exception) {
            LogUtils.d("drawDriveRoute==")
        }
    }

    /***
     * 起点图标
     */
    fun startMarker(txt: String) {
        // Passes the stored departure coordinates, the start icon and the label to
        // MapMarkersUtils; it throws if departLat or departLng is null.
        MapMarkersUtils.getInstance(context).addLocationMark(departLat!!, departLng!!, R.mipmap.ic_marker_start, txt)
    }

    /***
     * 终点图标
     */
    fun endMarker(txt: String) {
        MapMarkersUtils.getInstance(context).addLocationMark(arrivalLat!!, arrivalLng!!, R.mipmap.ic_marker_end, txt)
    }

    /***
     * 添加车量移动
     */
    fun addCarMark(lat:Double, lng:Double, tips:Spanned?) {
        // A fresh marker view is inflated for every call, because BitmapDescriptorFactory.fromView
        // snapshots the view into a bitmap.
        val markView = LayoutInflater.from(context).inflate(R.layout.marker_map_car, null)
        val marketDes = markView.findViewById<TextView>(R.id.tv_market_top)
        // A null or blank tip hides the label but keeps its space (INVISIBLE, not GONE), so the
        // car image keeps the same offset from the anchor.
        if (tips.isNullOrBlank())
            marketDes.visibility = View.INVISIBLE
        else
            marketDes.text = tips
        val options = MarkerOptions()
        // An anchor of (0.5, 0.7) puts the coordinate at the horizontal centre of the view, 70% of
        // the way down.
        options.position(LatLng(lat,lng)).anchor(0.5f,0.7f)
        options.icon(BitmapDescriptorFactory.fromView(markView))
        carMarker =  ServicingMapInitUtils.getInstance(context!!).getAMap()!!.addMarker(options)
    }

    fun updateCarMarkInfo(tips:Spanned?, angle:Float) {
        // Creates the car marker at the departure point if needed, so this method also works right
        // after resetMap.
        if (carMarker == null)
            addCarMark(departLat!!, departLng!!, null)
        val markView = LayoutInflater.from(context).inflate(R.layout.marker_map_car, null)
        val marketDes = markView.findViewById<TextView>(R.id.tv_market_top)
        val imageView = markView.findViewById<ImageView>(R.id.img_marker)
        // The heading from getAngle is mirrored here. For example, getAngle returning -45 gives a
        // rotation of 405, which displays the same as 45 degrees.
        imageView.rotation = 360 - angle
        marketDes.text = tips
        carMarker?.setIcon(BitmapDescriptorFactory.fromView(markView))
    }

    fun endCarMarker(txt:String) {
        MapMarkersUtils.getInstance(context).addLocationMark(arrivalLat!!, arrivalLng!!, R.mipmap.ic_marker_start, txt)
    }

    /**
     * Fits the camera to two caller-given points. In full-screen mode the top and bottom padding
     * scale with screen height: for a 2000 px screen, top is 2000/7.5 = 266 and bottom is
     * 2000/1.75 = 1142, leaving room for overlays. Otherwise the padding is fixed at 200, 200, 50,
     * 50.
     */
    fun limitMap(isFullScreen:Boolean, depLat:Double, depLng:Double, arrLat:Double, arrLng:Double) {
        val builder = LatLngBounds.Builder()
            .include(LatLng(depLat, depLng))
            .include(LatLng(arrLat, arrLng))
            .build()
        if (isFullScreen)
            ServicingMapInitUtils.getInstance(context!!).getAMap()!!.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(
                builder, 200, 200,
                (ScreenHelper.with(context!!).height/7.5).toInt(),
                (ScreenHelper.with(context!!).height/1.75).toInt()))
        else
            ServicingMapInitUtils.getInstance(context!!).getAMap()!!.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(
                builder, 200, 200, 50, 50))
    }

    /**
     * Same fitting as the overload above, but uses the stored departure and arrival and throws if
     * any of them is null.
     */
    fun limitMap(isFullScreen:Boolean) {
        val builder = LatLngBounds.Builder()
            .include(LatLng(departLat!!, departLng!!))
            .include(LatLng(arrivalLat!!, arrivalLng!!))
            .build()
        if (isFullScreen)
            ServicingMapInitUtils.getInstance(context!!).getAMap()!!.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(
                builder, 200, 200,
                (ScreenHelper.with(context!!).height/7.5).toInt(),
                (ScreenHelper.with(context!!).height/1.75).toInt()))
        else
            ServicingMapInitUtils.getInstance(context!!).getAMap()!!.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(
                builder, 200, 200, 50, 50))
    }

    /**
     * Runs on each search result. It acts only on success with a non-empty path list, and always
     * uses the first path.
     */
    override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
        //解析result获取规划路线信息
        when (errorCode) {
            AMapException.CODE_AMAP_SUCCESS -> {
                if (result != null && result.paths != null) {
                    if (result.paths.size > 0) {
                        // Clearing first keeps points from an earlier route out of the car
                        // position and heading.
                        latLonArray.clear()
                        mDriveRouteResult = result
                        val drivePath: DrivePath? = if (result != null) result.paths[0] else null
                        for (dr in drivePath!!.steps) {
                            latLonArray.addAll(dr.polyline)
                            for (it in dr.polyline) {
                                latLonArray.addAll(dr.polyline)
                            }
                        }
                        val dis: Int = drivePath.distance.toInt()
                        val dur: Int = drivePath.duration.toInt()
                        val overlay = DrivingRouteOverlay(
                            context,
                            ServicingMapInitUtils.getInstance(context!!).getAMap()!!,
                            drivePath,
                            mDriveRouteResult!!.startPos,
                            mDriveRouteResult!!.targetPos,
                            null
                        )
                        overlay.setTypeColorBitmapLine(typeColorLine)
                        overlay.setNodeIconVisibility(false) //设置节点marker是否显示
                        overlay.setIsColorfulline(true)
                        // Removing the old overlay before adding the new one leaves only one route
                        // drawn when the search repeats.
                        if (drivingRouteOverlay != null)
                            drivingRouteOverlay!!.removeFromMap()
                        overlay.addToMap()
                        drivingRouteOverlay = overlay
                        // The car marker is moved only if it already exists. When the route
                        // yielded no points, it falls back to the stored departure.
                        if (latLonArray.size > 0) {
                            if (carMarker != null) {
                                val latNow = latLonArray[0].latitude
                                val lngNow = latLonArray[0].longitude
                                carMarker?.setPosition(LatLng(latNow,lngNow))
                            }
                        } else {
                            carMarker?.setPosition(LatLng(departLat!!,departLng!!))
                        }


                        val angle = getAngle()

                        // With no route status, the route is drawn but the marker label and camera
                        // stay unchanged.
                        if (routeStatus != null) {
                            // Distance and duration come from the path in metres and seconds,
                            // formatted by AMapUtil and wrapped in coloured HTML that
                            // Html.fromHtml turns into the Spanned label.
                            if (bookingType == "1" && routeStatus == "dispatched") {
                                val html = String.format(
                                    "距您<font color=\"#4471FF\"> %s</font>，预计<font color=\"#4471FF\"> %s</font>",
                                    AMapUtil.getFriendlyLength(dis),
                                    AMapUtil.getFriendlyTime(dur)
                                )
                                updateCarMarkInfo(Html.fromHtml(html), angle.toFloat())
                                if (!isDispatchedBoundsRect) { // 缩放一次就行
                                    // Fits the camera from the car's current position to the
                                    // arrival point, not from the departure, and only the first
                                    // time.
                                    limitMap(true, carMarker?.position!!.latitude, carMarker?.position!!.longitude, arrivalLat!!, arrivalLng!!)
                                    isDispatchedBoundsRect = true
                                }
                            } else if (routeStatus == "inService") {
                                val html = String.format(
                                    "距离终点<font color=\"#4471FF\"> %s</font>，预计<font color=\"#4471FF\"> %s</font>",
                                    AMapUtil.getFriendlyLength(dis),
                                    AMapUtil.getFriendlyTime(dur).toString()
                                )
                                updateCarMarkInfo(Html.fromHtml(html), angle.toFloat())
                                if (!isServicingMapLineBoundsRect) { // 缩放一次就行
                                    limitMap(true,  carMarker?.position!!.latitude, carMarker?.position!!.longitude, arrivalLat!!, arrivalLng!!)
                                    isServicingMapLineBoundsRect = true
                                }
                            } else { // 缩放
                                limitMap(true)
                            }
                        }
                    } else if (result != null && result.paths == null) {
                        LogUtils.e("amap drive route err:空结果")
                    }
                } else {
                    LogUtils.e("amap drive route err:空结果")
                }
            }
            else -> LogUtils.e("amap drive route err:$errorCode")
        }
    }

    /**
     * Returns the heading from the first to the second route point. A straight north–south segment
     * gives 0 or 180. Otherwise it is atan(slope) in degrees, plus 180 when the latitude change
     * and the slope differ in sign, minus 90. Example: points (0,0) to (1,1) give slope 1, 45
     * degrees, then -45; points (0,0) to (lat 1, lng -1) give -45 + 180 - 90 = 45.
     */
    private fun getAngle() : Double {
        if (latLonArray.size < 2) // 路线点不足两个时无法计算方向
            return 0.0
        val point1 = latLonArray[0]
        val point2 = latLonArray[1]
        val slope = getSlope(point1, point2)
        var angle = 0.0
        if (slope == Double.MAX_VALUE) { //与正北的夹角是0度或者180度
            return if (!(point2.latitude > point1.latitude))
                180.0
            else 0.0
        }
        val isLessThanZero =
            (point2.latitude - point1.latitude) * slope < 0 // 如果正负号不同，逆时针旋转180才能与正北重合。
        val offset = if (isLessThanZero) 180f else 0f
        angle = Math.atan(slope)
        angle = 180 * (angle / Math.PI) + offset - 90// -90是要矫正成正北
        return angle
    }

    /**
     * Latitude change over longitude change. Equal longitudes return Double.MAX_VALUE as a marker
     * value instead of dividing by zero, which getAngle checks for.
     */
    fun getSlope(fromPoint: LatLonPoint, toPoint: LatLonPoint) : Double {
        return if (toPoint.longitude == fromPoint.longitude) {
            Double.MAX_VALUE
        } else (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude)
    }

    /**
     * Drops the route points and destroys the car marker so the next trip starts clean. The route
     * overlay and the one-shot camera flags are left as they are.
     */
    fun resetMap() {
        latLonArray.clear()
        if (carMarker != null) {
            carMarker?.destroy()
            carMarker = null
        }
    }

    override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {}
    override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {}
    override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {}
}
