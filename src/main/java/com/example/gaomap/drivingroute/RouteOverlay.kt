/*
 * Base class for drawing a route on an AMap, where the protected fields mAMap, startPoint and
 * endPoint must be assigned before the add helpers or zoomToSpan are used. addStationMarker and
 * addPolyLine draw onto the map and keep each overlay the map returns, so setNodeIconVisibility
 * can toggle the station markers and removeFromMap can take everything off again. zoomToSpan
 * animates the camera to the bounds from getLatLngBounds, which subclasses may override to widen
 * the area.
 */
package com.example.gaomap.drivingroute

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions

open class RouteOverlay(context: Context?) {
    @JvmField protected var mAMap: AMap? = null
    @JvmField protected var startPoint: LatLng? = null
    @JvmField protected var endPoint: LatLng? = null
    @JvmField protected var startMarker: Marker? = null
    @JvmField protected var endMarker: Marker? = null
    /**
     * Filled only by addStationMarker; removeFromMap iterates it with !!, so it must stay
     * non-null.
     */
    protected var stationMarkers: MutableList<Marker>? = ArrayList()
    protected var allPolyLines: MutableList<Polyline> = ArrayList()
    /**
     * Last value given to setNodeIconVisibility, true until then; subclasses can read it when
     * drawing new markers.
     */
    protected var nodeIconVisible = true
    /**
     * Each of these bitmaps is recycled and set back to null by destroyBit when the route is
     * removed.
     */
    private var startBit: Bitmap? = null
    private var endBit: Bitmap? = null
    private var busBit: Bitmap? = null
    private var walkBit: Bitmap? = null
    private var driveBit: Bitmap? = null

    /**
     * Covers only the two end points, and both must be non-null; a null endPoint throws here, and
     * zoomToSpan catches and prints that.
     */
    protected open fun getLatLngBounds(): LatLngBounds {
        val b = LatLngBounds.builder()
        b.include(LatLng(startPoint!!.latitude, startPoint!!.longitude))
        b.include(LatLng(endPoint!!.latitude, endPoint!!.longitude))
        return b.build()
    }

    /**
     * 设置节点图标是否显示
     *
     * @param visibility 是否显示
     */
    fun setNodeIconVisibility(visibility: Boolean) {
        try {
            // The flag is set before the loop, so it keeps the new value even if toggling a marker
            // throws.
            nodeIconVisible = visibility
            if (stationMarkers != null && stationMarkers!!.size > 0) {
                for (i in stationMarkers!!.indices) {
                    stationMarkers!![i].isVisible = visibility
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Null options are ignored, and a marker the map returns as null is not kept, so later
     * toggling and removal reach only the kept ones.
     */
    protected fun addStationMarker(options: MarkerOptions?) {
        if (options == null) {
            return
        }
        val marker = mAMap!!.addMarker(options)
        if (marker != null) {
            stationMarkers!!.add(marker)
        }
    }

    /**
     * Same rules as addStationMarker: null options are skipped and only non-null polylines are
     * kept for removeFromMap.
     */
    protected fun addPolyLine(options: PolylineOptions?) {
        if (options == null) {
            return
        }
        val mPolyline = mAMap!!.addPolyline(options)
        if (mPolyline != null) {
            allPolyLines.add(mPolyline)
        }
    }

    fun zoomToSpan() {
        // Default padding in pixels, passed in the order left 200, right 200, top 300, bottom 200.
        zoomToSpan(200, 200, 300, 200)
    }

    /**
     * 自动伸缩地图到可见区域
     */
    fun zoomToSpan(left: Int, right: Int, top: Int, bottom: Int) {
        // Does nothing until a start point and a map are set.
        if (startPoint == null || mAMap == null) return
        try {
            val b = getLatLngBounds()
            mAMap!!.animateCamera(
                CameraUpdateFactory.newLatLngBoundsRect(
                    b, left,
                    right, top, bottom
                )
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 移除地图上的路径线路图标
     */
    open fun removeFromMap() {
        // Removes the overlays but leaves the lists filled, so the removed objects stay referenced
        // here.
        if (startMarker != null) {
            startMarker!!.remove()
        }
        if (endMarker != null) {
            endMarker!!.remove()
        }
        for (i in stationMarkers!!.indices) {
            stationMarkers!![i].remove()
        }
        for (i in allPolyLines.indices) {
            allPolyLines[i].remove()
        }
        destroyBit()
    }

    /**
     * Default line width for the route; subclasses may override it.
     */
    open val routeWidth: Float
        get() = 18f

    /**
     * destroy bitmap.
     */
    private fun destroyBit() {
        // Each bitmap is recycled and nulled, so a second call skips those already released.
        if (startBit != null) {
            startBit!!.recycle()
            startBit = null
        }
        if (endBit != null) {
            endBit!!.recycle()
            endBit = null
        }
        if (busBit != null) {
            busBit!!.recycle()
            busBit = null
        }
        if (walkBit != null) {
            walkBit!!.recycle()
            walkBit = null
        }
        if (driveBit != null) {
            driveBit!!.recycle()
            driveBit = null
        }
    }

    /**
     * Each colour is parsed on every access; busColor and driveColor parse the same hex value.
     */
    protected val walkColor: Int
        get() = Color.parseColor("#6db74d")

    protected val busColor: Int
        get() = Color.parseColor("#537edc")

    protected val driveColor: Int
        get() = Color.parseColor("#537edc")
}
