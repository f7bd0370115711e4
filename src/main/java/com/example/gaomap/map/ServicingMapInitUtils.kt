/*
 * Holds the map for the serving screen and applies its setup: custom style, zoom, on-screen centre
 * point, location marker style and UI switches. getInstance stores the context in a companion
 * field and returns one shared instance. setAMap must be called before mapInit, because each map
 * call is skipped while the map is null. mapInit also casts the stored context to
 * AppCompatActivity to read the screen size, so that context must be an activity.
 */
package com.example.gaomap.map

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MyLocationStyle
import com.example.gaomap.R

class ServicingMapInitUtils {

    private var aMap: AMap? = null

    fun setAMap(aMap: AMap) {
        this.aMap = aMap
    }

    fun getAMap(): AMap? {
        return aMap
    }
    /**
     * 初始化地图的默认样式、定位观察视角、定位样式等设置
     */
    fun mapInit(){

        val defaultDisplay = (ServicingMapInitUtils.context as AppCompatActivity).windowManager.defaultDisplay
        val size = Point()

        defaultDisplay.getSize(size)  // 获得屏幕的宽和高

        val screenWidth = size.x

        val screenHeight = size.y

        val mapWidthCenter = screenWidth / 2

        // Dividing the height by 4 puts the map centre in the upper quarter of the screen; for
        // example, a 1080 x 2340 screen gives pixel (540, 585).
        val mapheightCenter = screenHeight / 4

        if (aMap!=null) {
            aMap?.setCustomMapStyle(MapStyleUtils.createMapDefaultStyle(ServicingMapInitUtils.context!!))
            // 设置缩放大小
            aMap?.moveCamera(CameraUpdateFactory.zoomTo(mMapZoom))
            // 设置地图中心点在屏幕上的像素位置
            aMap!!.setPointToCenter(mapWidthCenter, mapheightCenter)
        }


        // The location style is built even when the map is null; it is simply not applied then.
        val myLocationStyle = MyLocationStyle()
        //连续定位设置间隔
        myLocationStyle.interval(2000)
        //是否显示定位小蓝点
        myLocationStyle.showMyLocation(false)
        //定位圈边线颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT)
        //定位圈填充颜色
        myLocationStyle.radiusFillColor(Color.TRANSPARENT)
        //设置定位样式
        val bitmap = BitmapFactory.decodeResource(ServicingMapInitUtils.context?.resources, R.mipmap.gps_icon)
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
        //连续定位，定位点随设备方向旋转，视角不移动到地图中心点
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
        // Anchoring at the icon's centre places its middle on the location, so the rotating icon
        // turns about that point.
        myLocationStyle.anchor(0.5f,0.5f)
        //将自定义的 MyLocationStyle 对象添加到地图上
        aMap?.setMyLocationStyle(myLocationStyle)
        //设置地图的各种UI
        aMap?.uiSettings?.isMyLocationButtonEnabled=false
        aMap?.uiSettings?.isZoomControlsEnabled=false
        aMap?.uiSettings?.isRotateGesturesEnabled=false//禁止旋转地图的手势
        aMap?.uiSettings?.isTiltGesturesEnabled=false//禁止倾斜地图的手势
        // 设置为true表示启动显示定位蓝点，;false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap?.isMyLocationEnabled = true
    }


    var isFirst: Boolean = true
    // 地图默认缩放层级
    private var mMapZoom: Float =  16f//目前设置的缩放层级

    companion object {

        /**
         * Overwrites the stored context on each call; the instance itself is created only once.
         */
        fun getInstance(context: Context): ServicingMapInitUtils {

            this.context = context

            return MapInitUtil.instance
        }

        private var context: Context? = null

        private object MapInitUtil {

            val instance = ServicingMapInitUtils()
        }
    }
}
