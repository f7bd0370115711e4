/*
 * Reverse-geocodes a coordinate, passes the result to a registered listener as a map of address
 * fields, and places the start pin at that coordinate. getInstance stores the context, and the
 * shared instance, created on first access, builds its GeocodeSearch from the context given at
 * that moment. updateAutoLocation records the coordinate and starts an asynchronous query.
 * onRegeocodeSearched fills the reused map, calls the listener, and adds the screen-centre marker
 * through MapMarkersUtils.
 */
package com.example.gaomap.map

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.example.gaomap.R
import com.vellara.library.utils.LogUtils

class UpdateAutoLocation : GeocodeSearch.OnGeocodeSearchListener{
    private var geocodeSearch: GeocodeSearch? = null
    /**
     * Created once and reused; each successful result overwrites its keys, so the listener
     * receives the same map object every time.
     */
    private var geocodeData: MutableMap<String, Any>?=null
    private var lat = 0.0
    private var lng = 0.0
    private var address: RegeocodeAddress? = null
    /**
     * Only one listener is held; a later addOnGeocodeSearchListener replaces the earlier one.
     */
    interface OnGeocodeSearchListener{
        fun regeocodeSearched(geocodeData: MutableMap<String, Any>)
    }
    private var listener: OnGeocodeSearchListener? = null
    companion object {
        fun getInstance(context: Context?): UpdateAutoLocation {

            this.context = context

            return UpdateAutoLocationUtil.instance
        }

        private var context: Context? = null

        object UpdateAutoLocationUtil{
            val instance = UpdateAutoLocation()
        }
    }
    /**
     * Runs once, when the shared instance is first accessed inside getInstance after the context
     * has been set.
     */
    init {
        if (null == geocodeSearch) {
            geocodeSearch = GeocodeSearch(context)
        }
        if (null == geocodeData) {
            geocodeData = HashMap()
        } else {
            geocodeData!!.clear()
        }

    }

    fun updateAutoLocation(
        lat: Double,
        lng: Double
    ) {
        // Kept so the callback reports and marks the coordinate of the latest request.
        this.lat = lat
        this.lng = lng
        val latLonPoint =
            LatLonPoint(lat, lng)
        // Searches within 200 metres of the point, with coordinates in the AMAP system.
        val query = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)
        // "all" requests extended results, including the POI list read in the callback.
        query.extensions = "all"

        geocodeSearch?.getFromLocationAsyn(query)
        geocodeSearch?.setOnGeocodeSearchListener(this)
    }

    fun addOnGeocodeSearchListener(listener: OnGeocodeSearchListener) {
        this.listener = listener
    }


    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        // 1000 is the success code; any other code only logs.
        if (rCode == 1000) {
            this.address = result?.regeocodeAddress
            LogUtils.d("result?.regeocodeAddress" + address?.aois.toString())
            address?.pois!!
            LogUtils.d("result?.regeocodeAddress_pois" + address?.pois.toString())
            address?.let {
                if (geocodeData != null) {
                    // When POIs exist, the first POI's title fills both address and addressDetail;
                    // otherwise the formatted address fills both.
                    if (it.pois != null && !it.pois.isEmpty() && it.pois.size > 0){
                        geocodeData!!["address"] = it.pois[0].title.toString()
                        geocodeData!!["addressDetail"] = it.pois[0].title.toString()
                    }else {
                        geocodeData!!["address"] = it.formatAddress
                        geocodeData!!["addressDetail"] = it.formatAddress
                    }
                    geocodeData!!["province"] = it.province
                    geocodeData!!["district"] = it.district
                    geocodeData!!["township"] = it.township
                    geocodeData!!["cityName"] = it.city
                    geocodeData!!["cityId"] = it.adCode
                    geocodeData!!["cityCode"] = it.cityCode
                    // Uses the stored request coordinate, not one taken from the result.
                    geocodeData!!["latitude"] = lat
                    geocodeData!!["longitude"] = lng

                    listener?.regeocodeSearched(geocodeData!!)

                }
                //添加起点定位
                MapMarkersUtils.getInstance(context!!).addMarkerInScreenCenter(lat,lng, R.mipmap.ic_marker_start,"在这里上车")
            }
        } else {
            LogUtils.e("regeocodeSearched", "解析失败")
        }
    }

    /**
     * Forward-geocode results are not processed; each one only logs.
     */
    override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
        LogUtils.e("regeocodeSearched", "解析失败")
    }

}
