package com.vellara.library.utils

import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * Keeps the app's layout at the device's stock density and font scale, whatever the user set in
 * the display settings.
 */
object ModifyFontHelper {

    @JvmStatic
    fun disabledDisplayDpiChange(resources: Resources) {
        val configuration = resources.configuration
        configuration.fontScale = 1f
        configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        val metrics = resources.displayMetrics
        metrics.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        metrics.density = DisplayMetrics.DENSITY_DEVICE_STABLE / DisplayMetrics.DENSITY_DEFAULT.toFloat()
        metrics.scaledDensity = metrics.density
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, metrics)
    }
}
