/*
 * Puts the version name of the app's own package into the about screen, below the support bar. The
 * lookup asks only for the app's own package, which is always installed.
 */
package cn.vellara.biztravel.ui.my

import android.os.Bundle
import android.widget.TextView
import cn.vellara.biztravel.R
import cn.vellara.biztravel.ui.base.BaseActivity

/**
 * Settings' "about": the app's name and installed version.
 */
class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        addSupportBar()
        findViewById<TextView>(R.id.tv_version).text = packageManager.getPackageInfo(packageName, 0).versionName
    }
}
