/*
 * Adds a server address setting entry to the DoraemonKit debug panel; its category, name and icon
 * all return 0, a click does nothing, and app init only writes a log line.
 */
package com.vellara.biztravel.config

import android.content.Context
import android.util.Log
import com.didichuxing.doraemonkit.kit.AbstractKit

/**
 * 后台服务器地址设置
 */
class ServerSettingKit : AbstractKit() {
    override val category: Int
        get() = 0

    override val name: Int
        get() = 0
    override val icon: Int
        get() = 0

    override fun onClick(context: Context?) {}

    override fun onAppInit(context: Context?) {
        Log.d(TAG, "onAppInit ")
    }

    private fun loadServerConfig(context: Context) {
    }

    companion object {
        /**
         * The log tag is the class's simple name.
         */
        val TAG: String = ServerSettingKit::class.java.simpleName
    }
}
