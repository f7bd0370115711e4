/*
 * Application entry point that sets up language handling, the Realm database, toasts and the
 * DoraemonKit debug tool with ServerSettingKit, then sets the base URL. onCreate stores the
 * running application as the shared instance that getInstances returns.
 */
package com.vellara.biztravel.config

import android.content.Context
import com.didichuxing.doraemonkit.DoraemonKit
import com.didichuxing.doraemonkit.kit.AbstractKit
import com.vellara.library.CommonApplication
import com.vellara.library.config.Contans
import com.vellara.library.database.RealmHelper
import com.hjq.language.MultiLanguages
import com.hjq.toast.Toaster
import io.realm.Realm

open class MyApplication : CommonApplication() {
    companion object {
        private var instances: MyApplication? = null

        /**
         * Returns the object stored by onCreate; if it is called before onCreate, the
         * double-checked lock builds a new MyApplication here instead.
         */
        fun getInstances(): MyApplication {
            if (instances == null) {
                synchronized(MyApplication::class) {
                    if (instances == null) {
                        instances = MyApplication()
                    }
                }
            }
            return instances!!
        }
    }

    override fun onCreate() {
        super.onCreate()
        //init language language应该在所有中首先初始化
        MultiLanguages.init(this)
        // Assigned after MultiLanguages.init, so getInstances calls made during that init do not
        // yet see this object.
        instances = this
        Realm.init(this)
        RealmHelper.init()
        //吐司框架初始化
        Toaster.init(this)
        DoraemonKit.install(this, mutableListOf<AbstractKit>(ServerSettingKit()), "pId")
        setBaseUrl(Contans.BASE_URL);
    }

    override fun attachBaseContext(base: Context) {
        // Wraps the base Context so that resources resolve in the language MultiLanguages has
        // selected.
        super.attachBaseContext(MultiLanguages.attach(base))
    }
}
