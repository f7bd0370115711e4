/*
 * Shows the description screen opened from Call110Activity, setting its layout and adding the
 * support bar.
 */
package cn.vellara.biztravel.ui.common

import android.os.Bundle

import cn.vellara.biztravel.R
import cn.vellara.biztravel.ui.base.BaseActivity

class Call110DescActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call110_desc)
        addSupportBar()
    }
}
