/*
 * Holds process-wide state for the app. onCreate records this object as the shared instance and
 * captures the thread id and a Handler for the thread it runs on. It also registers the Android
 * log adapter with Logger. The base URL is kept here between setBaseUrl and getBaseUrl.
 */
package com.vellara.library

import android.app.Application
import android.os.Handler
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

open class CommonApplication : Application() {

    private var Base_URL: String? = null

    companion object {
        var myThreadID: Int = -1
        private var mainHandleID = -1
        private var mainHandle: Handler? = null
        val instances: CommonApplication
            get() {
                if (instance == null) {
                    synchronized(CommonApplication::class) {
                        if (instance == null) instance = CommonApplication()
                    }
                }
                return instance!!
            }
        private var instance: CommonApplication? = null

    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        mainHandleID = android.os.Process.myTid()
        mainHandle = Handler()

        //必须调用初始化
        Logger.addLogAdapter(AndroidLogAdapter())
    }

    fun getMainHandleID(): Int {
        return mainHandleID
    }

    /**
     * Throws if called before onCreate has created the Handler.
     */
    fun getMainHandle(): Handler {
        return mainHandle!!
    }


    /**
     * Throws if setBaseUrl has not been called yet.
     */
    fun getBaseUrl(): String {
        return Base_URL!!
    }

    fun setBaseUrl(baseUrl: String) {
        Base_URL = baseUrl
    }


}
