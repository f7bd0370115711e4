/*
 * Builds one shared OkHttpClient with an on-disk cache, a header-adding network interceptor and
 * body-level logging, and defines that interceptor. Subclasses supply getToken().
 * setHttpInterceptor() must run before client is read, since client stays null until then. Because
 * client lives in the companion, the first instance to call setHttpInterceptor fixes the
 * interceptor for every later caller. Each request gets token and Device-Info headers, and its
 * response headers are rewritten depending on connectivity.
 */
package com.vellara.library.network

import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.vellara.library.CommonApplication
import com.vellara.library.CommonContans
import com.vellara.library.utils.CommonHelper
import com.vellara.library.utils.LogUtils

import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * @Description: this is HttpInterceptor Class
 */
abstract class HttpInterceptor {

    companion object {

        var client: OkHttpClient? = null

    }

    fun setHttpInterceptor() {
        val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger{
            override fun log(message: String) {
                try {
                    // Lines that parse as JSON, such as bodies, go through LogUtils.json; any
                    // other line throws JsonSyntaxException and is logged plainly.
                    JsonParser().parse(message)
                    LogUtils.json(message)
                } catch (e: JsonSyntaxException) {
                    LogUtils.d(message)
                }
            }
        })
            /**
             * 可选级别BODY,HEADERS,BASIC,NONE
             * NONE：不记录
             * BASIC：记录请求方法，URL ，响应码，数据大小
             * HEADERS：记录请求和响应头
             * BODY：记录请求和响应行和头和实体内容
             */
            .setLevel(HttpLoggingInterceptor.Level.BODY)

        // Later calls leave the existing client untouched, so a reassigned interceptor or new
        // logger has no effect after the first build.
        if (null == client){
            /**
             * 设置 请求的缓存的大小跟位置
             */
            val cache = Cache(File(CommonApplication.instances.cacheDir, "httpCache"), CommonContans.CACHE_MAX_SIZE)
            client = OkHttpClient.Builder()
                .cache(cache)
                .addNetworkInterceptor(interceptor)
                .addInterceptor(loggingInterceptor)
                .readTimeout(CommonContans.TIME_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(CommonContans.TIME_SECONDS, TimeUnit.SECONDS)
                //错误重连
                .retryOnConnectionFailure(true)
                .build()
        }
    }

    protected var interceptor: Interceptor = object : Interceptor{
        override fun intercept(chain: Interceptor.Chain): Response {
            // Rebuilt on every request; deviceid is a new random UUID each time, so it differs
            // between calls.
            val deviceInfo = String.format(
                Locale.CHINESE,
                "brand=%s&model=%s&sysversion=%s&deviceid=%s&appversion=%d&platform=Android&lang=%s",
                CommonHelper.instance.deviceBrand, CommonHelper.instance.deviceModel, CommonHelper.instance.systemVersion,
                UUID.randomUUID().toString(), CommonHelper.instance.getVersionCode(CommonApplication.instances), CommonHelper.instance.systemLanguage
            )

            var request = chain.request()
            if (!CommonHelper.instance.checkNetwork()){
                //无网络请求强制走缓存
                request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .header("Device-Info", deviceInfo)
                    .build()
            }

            // header() replaces rather than appends, so the Device-Info set in the offline branch
            // is not duplicated, and the cache control chosen above is carried over.
            request = request.newBuilder()
                .cacheControl(request.cacheControl)
                .header("token", getToken())
                .header("Device-Info", deviceInfo)
                .build()

            val originalResponse = chain.proceed(request)

            // Connectivity is checked again after the response arrives, so this branch can differ
            // from the earlier one if the network changed. As a network interceptor, the headers
            // rewritten here are on the response the cache layer stores.
            val response = if (CommonHelper.instance.checkNetwork()) {
                val cacheControl = request.cacheControl.toString()
                originalResponse.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .header("token", "token")
                    .removeHeader("Pragma")
                    .header("Device-Info", deviceInfo)
                    .build()
            } else {
                originalResponse.newBuilder()
                    .header("Cache-Control", "public,only-if-cached,max-stale" + CommonContans.CACHE_MAX_SIZE)
                    .header("token", getToken())
                    .header("Device-Info", deviceInfo)
                    .removeHeader("Pragma")
                    .build()
            }
            return response
        }
    }

    abstract fun getToken():String
}
