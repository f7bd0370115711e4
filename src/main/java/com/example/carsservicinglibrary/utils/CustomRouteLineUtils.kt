/*
 * Draws an order's route on the map: the recorded trajectory as a textured polyline when it is
 * flagged and has points, otherwise a driving route delegated to DrivingRouteUtils. One instance
 * is kept in the companion. getInstance must run before that instance is first built, because the
 * init block reads the stored context. Both branches first pass the endpoints and the full-screen
 * flag to DrivingRouteUtils.
 */
package com.example.carsservicinglibrary.utils

import android.content.Context
import android.graphics.BitmapFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.PolylineOptions
import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.bean.OrderTrajectoryInfoBean
import com.example.gaomap.map.ServicingMapInitUtils

/**
 * 绘制订单轨迹或驾车路线
 */
class CustomRouteLineUtils() {

    //路线工具类
    private var drivingRouteUtils: DrivingRouteUtils? = null

    companion object {
        private var context: Context? = null

        /**
         * Every call replaces the stored application context, but the nested object builds the
         * instance only once, on the first call.
         */
        fun getInstance(context: Context): CustomRouteLineUtils {
            CustomRouteLineUtils.context = context.applicationContext //获取上下文
            return CustomRouteLineUtil.instance
        }

        private object CustomRouteLineUtil {
            val instance = CustomRouteLineUtils()
        }
    }

    init {
        // The context is non-null here only because getInstance stores it before touching the
        // holder object.
        drivingRouteUtils = DrivingRouteUtils.getInstance(context!!)
    }

    /**
     * 有轨迹数据时绘制轨迹折线，否则绘制驾车路线
     */
    fun setDrawDriveRoute(
        isFullScreen: Boolean,
        orderTrajectoryInfo: OrderTrajectoryInfoBean?,
        departLat: Double?,
        departLng: Double?,
        arrivalLat: Double?,
        arrivalLng: Double?
    ) {
        drivingRouteUtils?.setDepartAndArrival(departLat, departLng, arrivalLat, arrivalLng) //起始终点位置

        drivingRouteUtils?.limitMap(isFullScreen) //是否为全屏

        val routeLine: MutableList<LatLng> = ArrayList<LatLng>()

        val routeList = orderTrajectoryInfo?.orderTrajectoryList

        // The trajectory is drawn only when type is true and the list has points; any other case
        // draws the driving route instead.
        if (orderTrajectoryInfo?.type == true && routeList!!.size > 0) {
            for (i in 0 until routeList.size) {
                val tempLat = routeList[i].latitude!!.toDouble()
                val tempLng = routeList[i].longitude!!.toDouble()
                val temLatLng = LatLng(tempLat, tempLng)
                routeLine.add(temLatLng)
            }

            // 路线宽度
            val width1 = 16

            val options = PolylineOptions()
            // For example, 16 * 3 gives a width of 48f.
            options.width((width1 * 3).toFloat())

            options.setUseTexture(true)

            // 导航路径图标(路径没有覆盖完的颜色)
            options.setCustomTexture(
                BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(
                        context!!.resources,
                        R.mipmap.custtexture_grey
                    )
                )
            )
            val aMap = ServicingMapInitUtils.getInstance(context!!).getAMap()!!
            //在地图上画折线（传入list）
            val polyline = aMap.addPolyline(options.addAll(routeLine))
            polyline.isVisible = true
        } else {
            // This is the fallback when no usable trajectory exists.
            drivingRouteUtils?.setTypeColorLine(2) //更换路线的图标
            drivingRouteUtils?.drawDriveRoute()
        }
    }
}
