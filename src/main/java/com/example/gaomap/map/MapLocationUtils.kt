/*
 * Singleton wrapping an AMapLocationClient. getDefaultOption destroys any existing client, builds
 * a new one with continuous high-accuracy options, registers this object as its listener and
 * starts it. Fixes with error code 0 go to the one registered OnLocationChangeListener, and
 * failures are only logged. stopLocation destroys the client, so startLocation does nothing until
 * getDefaultOption runs again.
 */
package com.example.gaomap.map

import android.content.Context
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

/**
 * 工具类：获取当前高德地图定位信息
 */
class MapLocationUtils : AMapLocationListener {
    companion object {
        /**
         * Replaced on each getInstance call; the client built by getDefaultOption uses whichever
         * context was passed last.
         */
        private var context: Context? = null
        fun getInstance(c: Context?): MapLocationUtils {
            context = c
            return MapLocationUtil.sInstance
        }
    }

    private object MapLocationUtil {
        val sInstance = MapLocationUtils()
    }

    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    /**
     * Holds a single listener; adding one replaces the previous one and null removes it.
     */
    private var listener: OnLocationChangeListener? = null
    fun getDefaultOption() {
        /**
         * 首次调用定位
         */
        stopLocation()
        locationClient = AMapLocationClient(context)
        locationOption = AMapLocationClientOption()
        /**
         * 设置是否返回地址信息
         */
        locationOption!!.setNeedAddress(true)
        /**
         * 设置优先返回GPS定位结果的超时时间
         */
        locationOption!!.setGpsFirstTimeout(2000)
        /**
         * 定位模式：高精度模式
         */
        locationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        /**
         * 连续定位(设置定位间隔)
         */
        locationOption!!.setInterval(1000)
        /**
         * 单次定位
         */
        locationOption!!.setOnceLocation(false)
        /**
         * 设置是否优先返回GPS定位结果
         */
        locationOption!!.setGpsFirst(true)
        /**
         * 是否使用缓存定位
         */
        locationOption!!.setLocationCacheEnable(false)
        /**
         * 设置是否等待设备wifi刷新
         */
        locationOption!!.setOnceLocationLatest(true)
        /**
         * 设置是否使用传感器
         */
        locationOption!!.setSensorEnable(true)
        /**
         * 设置AMapLocationServer的语言
         */
        locationOption!!.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT)
        // The timeout call is wrapped so an error there is printed and setup continues.
        try {
            /**
             * 设置网络请求超时时间
             */
            locationOption!!.setHttpTimeOut(15000)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        //不返回地址信息
        locationOption!!.isNeedAddress = false
        // Options and listener are attached before the client is stopped and started again.
        if (locationClient != null) {
            locationClient!!.setLocationOption(locationOption)
        }
        if (locationClient != null) {
            locationClient!!.setLocationListener(this)
        }
        if (locationClient != null) {
            locationClient!!.stopLocation()
        }
        if (locationClient != null) {
            locationClient!!.startLocation()
        }
    }

    /**
     * Null data is ignored, and failures are logged with their error code, info and detail without
     * notifying the listener.
     */
    override fun onLocationChanged(data: AMapLocation?) {
        if (data != null) {
            if (data.errorCode == 0) {
                listener?.onLocationChange(data)
            } else {
                val msg = "定位失败:" + data.longitude + "\n"
                val error = (msg + "错误码："
                        + data.errorCode
                        + "\n"
                        + "错误信息: "
                        + data.errorInfo
                        + "\n"
                        + "错误描述: " + data.locationDetail)
                Log.d("MapLocation::class", error)
            }
        }
    }

    /**
     * Does nothing when no client exists, before getDefaultOption or after stopLocation.
     */
    fun startLocation() {
        if (locationClient != null) {
            locationClient!!.startLocation()
        }
    }

    /**
     * Stops and destroys the client and drops both references; with no client, it only sets the
     * fields to null.
     */
    fun stopLocation() {
        if (locationClient != null) {
            locationClient!!.stopLocation()
        }
        if (locationClient != null) {
            locationClient!!.onDestroy()
        }
        locationOption = null
        locationClient = null
    }

    fun addOnLocationChangeListener(listener: OnLocationChangeListener?) {
        this.listener = listener
    }

    interface OnLocationChangeListener {
        fun onLocationChange(location: AMapLocation?)
    }
}
