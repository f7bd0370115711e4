/*
 * Shared constants: request codes for picking, shooting and cropping images, and the camera and
 * storage permissions requested together. It also holds network cache and timeout figures, numeric
 * and string response codes, and the JSON media type for request bodies.
 */
package com.vellara.library

import android.os.Build
import okhttp3.MediaType.Companion.toMediaTypeOrNull

class CommonContans {

    companion object {
        const val REQUEST_IMG_GET = 0  // 从相册获取
        const val REQUEST_CAMERA_GET = 1 // 拍照获取
        const val REQUEST_IMAGE_CUTTING = 2  // 裁剪头像

        val SDK_VERSION = Build.VERSION.SDK_INT
        const val ANDROID = "Android"

        internal val CAMERA_ARR_PERMISSION = arrayOf(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /**
         * 1024 * 1024 * 100 is 104,857,600 bytes (100 MiB); the product fits in Int before it is
         * widened to Long.
         */
        val CACHE_MAX_SIZE: Long = 1024 * 1024 * 100
        val TIME_SECONDS = 30L

        const val SUCCESS_CODE = 200
        const val FAILED_CODE = 400

        const val NETWORK_FAILED_CODE = "400"          // 非法请求
        const val NETWORK_IDENTITY_OVERDUE = "401"     // 权限验证不通过
        const val NETWORK_ACCESS_DENIED = "403"        // 拒绝访问
        const val NETWORK_PATH_ERROR = "404"           // 路径错误
        const val NETWORK_REQUEST_MODE_ERROR = "405"   // 请求方式错误
        const val NETWORK_SERVICE_ERROR = "500"        // 服务器错误
        const val GATEWAY_ERROR = "504"                // 网关错误


        /**
         * toMediaTypeOrNull returns null for a string it cannot parse, so this value has a
         * nullable type.
         */
        val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaTypeOrNull()

    }


}
