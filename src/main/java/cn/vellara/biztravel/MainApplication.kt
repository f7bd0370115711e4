package cn.vellara.biztravel

import android.content.Context
import android.provider.Settings
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.push.PushReceiver
import cn.vellara.biztravel.utils.push.lib.PushServiceFactory
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Root$$app`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$arouterapi`
import com.vellara.biztravel.config.MyApplication

/**
 * The program's application: MyApplication's set-up, then the earlier version's own (the statics
 * its code reads, HttpRequest, the push service), then ARouter.
 */
class MainApplication : MyApplication() {
    companion object {
        @JvmField
        var applicationContext: Context? = null
        @JvmField
        var mLocalDeviceID: String? = null
    }

    override fun onCreate() {
        super.onCreate()
        MainApplication.applicationContext = this
        mLocalDeviceID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        HttpRequest.init(this)
        val pushService = PushServiceFactory.CreatePushService(this)
        pushService.setReceiver(PushReceiver(this))
        pushService.init()
        // The route roots register their groups here, so routes load without scanning a dex file.
        val groups = HashMap<String, Class<out IRouteGroup>>()
        `ARouter$$Root$$arouterapi`().loadInto(groups)
        `ARouter$$Root$$app`().loadInto(groups)
        groups.forEach { (name, group) -> LogisticsCenter.addRouteGroupDynamic(name, group.newInstance()) }
        ARouter.init(this)
    }
}
