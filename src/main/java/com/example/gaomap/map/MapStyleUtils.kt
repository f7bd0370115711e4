/*
 * Builds the custom map style from two bundled asset files and keeps it in a shared companion
 * field, so every call refills and returns the same CustomMapStyleOptions object.
 */
package com.example.gaomap.map

import android.content.Context
import com.amap.api.maps.model.CustomMapStyleOptions
import java.io.IOException
import java.io.InputStream

//地图主题样式
class MapStyleUtils {
    companion object {
        var mapStyle: CustomMapStyleOptions? = null

        fun createMapDefaultStyle(context: Context): CustomMapStyleOptions {
            if (mapStyle == null) {
                mapStyle = CustomMapStyleOptions()
            }
            var inputStream: InputStream? = null
            var inputStreamExtra: InputStream? = null
            try {
                inputStream = context.assets.open("style.data")
                inputStreamExtra = context.assets.open("style_extra.data")
                // Each buffer is sized from available() and filled by a single read.
                var b = ByteArray(inputStream.available())
                inputStream.read(b)
                val bExtra = ByteArray(inputStreamExtra!!.available())
                inputStreamExtra.read(bExtra)
                mapStyle?.styleData = b
                mapStyle?.styleExtraData = bExtra
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    inputStream?.close()
                    inputStreamExtra?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            return mapStyle!!
        }
    }
}
