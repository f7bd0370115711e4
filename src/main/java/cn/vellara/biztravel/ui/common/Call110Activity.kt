/*
 * Shows a screen that phones a fixed number after a permission check, opens a description screen,
 * and displays the current location. The call button goes through callWithPermissionCheck, which
 * either calls at once or asks for the permission. The system's permission result is passed on to
 * the two-argument onRequestPermissionsResult extension, which ends in call. The location listener
 * is kept in a field so onDestroy can remove the same instance that onCreate registered.
 */
package cn.vellara.biztravel.ui.common

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.location.LocationManager
import cn.vellara.biztravel.ui.base.BaseActivity

class Call110Activity : BaseActivity() {

    lateinit var listener: LocationManager.onLocationChangeListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call110)
        addSupportBar()
        findViewById<RelativeLayout>(R.id.btn_call).setOnClickListener { callWithPermissionCheck("110") }

        findViewById<Button>(R.id.btn_desc).setOnClickListener { startActivity(Intent(this@Call110Activity, Call110DescActivity::class.java)) }

        listener = LocationManager.onLocationChangeListener { location ->
            val addressText = findViewById<TextView>(R.id.tv_location)
            // The label shows the address with the POI name after it in full-width parentheses.
            addressText.text = location.address + "（" + location.poiName + "）"
        }
        LocationManager.getInstance(this).addOnLocationChangeListener(listener)
    }


    fun call(phone: String) {
        callPhone(phone)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwards to the dispatcher extension, which runs a pending call only when the permission
        // was granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocationManager.getInstance(this).removeOnLocationChangeListener(listener)
    }

}
