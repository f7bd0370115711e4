/*
 * Singleton that sets up an AMap and follows the user's location on it. Callers pass the map with
 * setAMap, then call mapInit to style it and turn on the location layer, then mapListener to start
 * a one-shot location client fix, track the layer's own fixes and report where the camera comes to
 * rest to UpdateAutoLocation. The first camera stop reports the location client's fix instead of
 * the camera target, and later stops report the target. getInstance stores its context in a shared
 * field, so the last caller's context is used everywhere.
 */
package com.example.gaomap.map

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.location.Location
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MyLocationStyle
import com.example.gaomap.R

class MapInitUtils {

    private var aMap: AMap? = null
    /**
     * Latest fix from the map's location layer; selectPoiLatLng overwrites its coordinates in
     * place.
     */
    var lastLocation: Location? = null
    /**
     * When true, clickLocation pans to lastLocationfirst instead of lastLocation.
     */
    var isUsePoiAddress = false
    private var lastLocationfirst: Location? = null
    /**
     * First valid fix from the location client, read and cleared by the first camera stop.
     */
    private var currentLatLon: LatLng? = null
    /**
     * Stays false through the first camera stop and is set only on a later stop, so no marker jump
     * runs for the first two stops.
     */
    private var isMapDrag = false
    private var mMapZoom = 16f
    /**
     * Public, so setting it back to true makes the next camera stop report currentLatLon again.
     */
    var isFirst = true

    companion object {
        /**
         * Shared by every caller; each getInstance call replaces it.
         */
        var context: Context? = null
        fun getInstance(c: Context): MapInitUtils {
            context = c
            return MapInitUtil.sInstance
        }
    }

    /**
     * Holder object, so the single instance is created the first time getInstance is called.
     */
    private object MapInitUtil {
        val sInstance = MapInitUtils()
    }

    fun setAMap(aMap: AMap) {
        this.aMap = aMap
    }

    fun getAMap(): AMap? {
        return aMap
    }

    /**
     * The context must be an AppCompatActivity or the cast throws. The map centre is pinned a
     * quarter of the way down the screen: on a 1080 by 2340 screen it sits at pixel (540, 585).
     */
    fun mapInit(show: Boolean) {
        val point = Point()
        val dm = (context as AppCompatActivity).windowManager
        dm.defaultDisplay.getSize(point)
        val width = point.x//获取屏幕的宽（以px为单位）
        val height = point.y//获取屏幕的高（以px为单位）
        val centerWidth = width / 2
        val centerHeight = height / 4
        if (aMap != null) {
            aMap!!.setCustomMapStyle(MapStyleUtils.createMapDefaultStyle(context!!))
            aMap!!.moveCamera(CameraUpdateFactory.zoomTo(mMapZoom))
            aMap!!.setPointToCenter(centerWidth, centerHeight)
        }
        val myLocationStyle = MyLocationStyle()
        // The location layer refreshes every 2000 ms.
        myLocationStyle.interval(2000)
        myLocationStyle.showMyLocation(show)
        myLocationStyle.strokeColor(Color.TRANSPARENT)// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT)// 设置圆形的填充颜色
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory
                .fromBitmap(
                    BitmapFactory.decodeResource(
                        context?.resources,
                        R.mipmap.gps_icon
                    )
                )
        )
        myLocationStyle.myLocationType(5)
        myLocationStyle.anchor(0.5f, 0.5f)//设置绘制的蓝点图标的锚点
        if (aMap != null) {
            aMap!!.setMyLocationStyle(myLocationStyle)
            aMap!!.uiSettings?.isMyLocationButtonEnabled = false//定位按钮
            aMap!!.uiSettings?.isZoomControlsEnabled = false//缩放按钮
            aMap!!.uiSettings?.isRotateGesturesEnabled = false //禁止地图旋转手势
            aMap!!.uiSettings?.isTiltGesturesEnabled = false //禁止地图倾斜手势
            // Turning the layer on is what later delivers fixes to the listener set in
            // getLocationInfo.
            aMap!!.isMyLocationEnabled = true//显示定位层并且可以触发定位
        }
    }

    /**
     * Needs aMap set first, or the two map listeners are skipped through the safe calls.
     */
    fun mapListener() {
        firstLocation()
        getLocationInfo()
        cameraMoveChange()
    }

    /**
     *  定位
     */
    fun firstLocation() {
        //初始化定位信息
        MapLocationUtils.getInstance(context).getDefaultOption()
        //监听定位数据
        MapLocationUtils.getInstance(context).addOnLocationChangeListener(object :
            MapLocationUtils.OnLocationChangeListener {
            override fun onLocationChange(data: AMapLocation?) {
                // Only positive latitude and longitude pass, so zero, southern and western
                // coordinates are ignored; the client is stopped after the first accepted fix,
                // making this a one-shot request.
                if (data != null && data.latitude > 0.0 && data.longitude > 0.0) {
                    if (currentLatLon == null) {
                        currentLatLon = LatLng(data.latitude, data.longitude)
                    }
                    MapLocationUtils.getInstance(context).stopLocation()
                }
            }
        })
    }

    /***
     * 获取位置信息
     */
    private fun getLocationInfo() {
        aMap?.setOnMyLocationChangeListener { location ->
            if (location != null && location.latitude > 0.0 && location.longitude > 0.0) {
                // Pans the camera only on the first valid fix, while lastLocation is still null.
                if (lastLocation == null && aMap != null) {
                    aMap!!.animateCamera(CameraUpdateFactory.changeLatLng(LatLng(location.latitude, location.longitude)))
                }
                lastLocation = location
                // lastLocationfirst keeps its own copy of the fix.
                lastLocationfirst = Location(location)
            }
        }
    }

    /**
     * 选取的地图点经纬度
     */
    fun selectPoiLatLng(latitude: Double, longitude: Double) {
        // This edits lastLocation in place until the next fix replaces it; lastLocationfirst is a
        // separate copy.
        lastLocation?.latitude = latitude
        lastLocation?.longitude = longitude
    }

    /**
     * 点击回到定位位置
     */
    fun clickLocation() {
        // Both branches test lastLocation, but the POI branch pans to lastLocationfirst; with no
        // fix yet, either branch restarts the location client through firstLocation.
        if (!isUsePoiAddress) {
            if (lastLocation != null) {
                if (aMap != null) {
                    aMap!!.animateCamera(CameraUpdateFactory.changeLatLng(LatLng(lastLocation!!.latitude, lastLocation!!.longitude)))
                }
            } else firstLocation()
        } else {
            if (lastLocation != null) {
                if (aMap != null) {
                    aMap!!.animateCamera(CameraUpdateFactory.changeLatLng(LatLng(lastLocationfirst!!.latitude, lastLocationfirst!!.longitude)))
                }
            } else firstLocation()
        }
    }

    /**
     * 拖动回调获取经纬度
     */
    fun cameraMoveChange() {
        // onCameraChange is left empty; all work happens when the camera stops.
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition?) {}
            override fun onCameraChangeFinish(position: CameraPosition?) {
                val latitude = position?.target?.latitude
                val longitude = position?.target?.longitude
                // Worked order: on stop 1 isFirst is cleared and the method returns before
                // isMapDrag is set, on stop 2 the target is reported and isMapDrag becomes true,
                // and from stop 3 on the markers jump.
                if (isMapDrag) {
                    //处理marker的跳跃
                    MapMarkersUtils.getInstance(context)
                        .screenMarkerJump()
                }
                // A stop with no target reports nothing but still marks the map as dragged.
                if (latitude != null && longitude != null) {
                    if (isFirst) {
                        isFirst = false
                        val location = currentLatLon
                        // If the client has no fix yet at the first stop, nothing is reported for
                        // that stop.
                        if (location != null) {
                            UpdateAutoLocation.getInstance(context).updateAutoLocation(
                                location.latitude,
                                location.longitude
                            )
                            currentLatLon = null
                        }
                        return
                    }
                    //高德地图拖动地图获取信息
                    UpdateAutoLocation.getInstance(context).updateAutoLocation(
                        latitude,
                        longitude
                    )
                }
                isMapDrag = true
            }
        })
    }

    /**
     * 限制高德地图显示范围
     */
    fun limitAMapDisplay(
        southwestLatitude: Double?,
        southwestLongitude: Double?,
        northeastLatitude: Double?,
        northeastLongitude: Double?
    ) {
        // All four corners must be non-null, or the !! throws before the map is touched.
        val bounds =
            LatLngBounds(LatLng(southwestLatitude!!, southwestLongitude!!), LatLng(northeastLatitude!!, northeastLongitude!!))
        if (aMap != null) {
            aMap!!.setMapStatusLimits(bounds)
        }
    }
}
