/*
 * Places map markers built from an inflated tip layout (an icon plus optional text) and animates a
 * marker pinned to a screen position. getInstance stores the context and map in companion fields
 * and returns one shared instance, so it must run before any other method. addMarkerInScreenCenter
 * creates that pin once and only moves it on later calls. screenMarkerJump bounces it, and
 * markerCancel removes it so the next call builds a new one. addLocationMark draws on the map held
 * by ServicingMapInitUtils, not on the companion map.
 */
package com.example.gaomap.map

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.TranslateAnimation
import com.example.gaomap.R
import kotlin.math.sqrt

class MapMarkersUtils {

    companion object {
        /**
         * Each call overwrites the shared context and re-reads the map, so every method uses the
         * most recent caller's context; a null context throws here.
         */
        fun getInstance(context: Context?): MapMarkersUtils {
            this.context = context
            aMap = MapInitUtils.getInstance(context!!).getAMap()
            return MapMarkersUtil.instance
        }

        private var context: Context? = null
        /**
         * Inflated once by addMarkerInScreenCenter and then kept, so the icon and text from the
         * first call stay on the pin even after markerCancel.
         */
        private var view: View? = null
        private var aMap:AMap? = null
        /**
         * Non-null only between the first addMarkerInScreenCenter and the next markerCancel.
         */
        private var centerMaker: Marker? = null

        private object MapMarkersUtil {
            val instance = MapMarkersUtils()
        }
    }

    /**
     * @param lat 纬度
     * @param lng 经度
     * @param icon 标记显示图片
     * @param txt 标记显示文字
     */
    fun addLocationMark(lat :Double,lng: Double,icon: Int,txt:String?){

        val latLng = LatLng(lat, lng)
        val options = MarkerOptions()

        //新建marker
        val view = LayoutInflater.from(context).inflate(R.layout.layout_marker_map_tips, null)
        val img_marker = view.findViewById<ImageView>(R.id.img_marker)
        img_marker.setImageResource(icon)
        // Null or blank text hides the label with INVISIBLE rather than GONE, so the label keeps
        // its space and the icon sits at the same height either way.
        if (!txt.isNullOrBlank()){
            view.findViewById<TextView>(R.id.tv_market_top).text = txt
        }else{
            view.findViewById<TextView>(R.id.tv_market_top).visibility = View.INVISIBLE
        }
        //设置图标位置
        options.position(latLng).anchor(0.5f,1f)
        options.icon(BitmapDescriptorFactory.fromView(view))
        options.title(txt)
        ServicingMapInitUtils.getInstance(context!!).getAMap()?.addMarker(options)
    }

    /**
     * 添加定位点
     */
    fun addMarkerInScreenCenter(lat :Double,lng: Double,icon:Int,txt:String) {
        var locationLatlng = LatLng(lat,lng)
        //将定位点转换为屏幕坐标
        val screenPosition = aMap!!.projection.toScreenLocation(locationLatlng)
        if (Companion.view == null) {
            Companion.view = LayoutInflater.from(context).inflate(R.layout.layout_marker_map_tips, null)
            Companion.view?.let {
                val img_marker = it.findViewById<ImageView>(R.id.img_marker)
                img_marker.setImageResource(icon)
                //设置图标文字
                if (txt.isBlank()){
                    it.findViewById<TextView>(R.id.tv_market_top).visibility = View.INVISIBLE
                }else{
                    it.findViewById<TextView>(R.id.tv_market_top).text = txt
                }

            }
        }

        // Only the first call creates the marker; later calls reuse it and just move it to the new
        // screen pixel.
        if (centerMaker == null) {
            centerMaker = aMap!!.addMarker(
                MarkerOptions()
                    .anchor(0.5f, 1.0f)
                    .icon(BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(Companion.view!!)))
                    .draggable(false)
            )
            centerMaker?.zIndex = 1f
            centerMaker?.isClickable = false
            // Positioning by pixels pins the marker to that screen point rather than to a map
            // coordinate.
            centerMaker?.setPositionByPixels(screenPosition.x, screenPosition.y)
        } else {
            centerMaker?.setPositionByPixels(screenPosition.x, screenPosition.y)
        }
    }
    /**
     * Moves the centre marker toward a point 65 dp higher on screen and back over 600 ms; if there
     * is no centre marker it only logs an error.
     */
    fun screenMarkerJump() {
        if (centerMaker != null) {
            val latlng: LatLng? = centerMaker?.position
            val screenPosition = aMap!!.projection.toScreenLocation(latlng)
            // Screen y grows downward, so subtracting moves the target up; for example, at density
            // 3, 65 dp becomes 195 px.
            screenPosition.y -= dip2px(context!!, 65f)
            val target = aMap!!.projection.fromScreenLocation(screenPosition)
            val translateAnimation = TranslateAnimation(target)
            // The fraction rises from 0 to 0.5 at the midpoint and falls back to 0 at the end. For
            // example, input 0.25 gives 0.375 and input 0.75 gives about 0.067, so the marker
            // reaches half the offset and lands where it started.
            translateAnimation.setInterpolator { input ->
                // 模拟重加速度的interpolator
                if (input <= 0.5) (0.5f - 2 * (0.5 - input) * (0.5 - input)).toFloat() else (0.5f - sqrt(
                    (input - 0.5f).toDouble() * (1.5f - input)
                ))
                    .toFloat()
            }
            translateAnimation.setDuration(600)
            centerMaker?.setAnimation(translateAnimation)
            centerMaker?.startAnimation()
        } else {
            Log.e("ama", "screenMarker is null")
        }
    }

    private fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 65 dp at density
        // 2.75 is 178.75, plus 0.5 gives 179.25, which becomes 179.
        return (dpValue * scale + 0.5f).toInt()
    }

    private fun convertViewToBitmap(view: View): Bitmap? {
        // Measuring with UNSPECIFIED lets the view take its natural size, because it was inflated
        // without a parent and never laid out; the drawing cache is then built at that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return view.drawingCache
    }
    /**
     * 移除并销毁屏幕中心标记
     */
    fun markerCancel(){
        // Remove, destroy, then null, so the next addMarkerInScreenCenter creates a fresh marker
        // that still uses the cached view.
        centerMaker?.remove()
        centerMaker?.destroy()
        centerMaker = null
    }

}
