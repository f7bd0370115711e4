/*
 * Dials 110 from a confirm dialog and shows the current address from location updates. Tapping the
 * call button opens a phone dialog. Confirming it requests the call permission through the base
 * activity's requestPermission, and only when permissionSuccess reports the call request code does
 * the activity close the dialog and start an ACTION_CALL intent. A listener added in initData
 * writes each non-null location's address to tv_location, and onDestroy stops location on the same
 * MapLocationUtils instance. The toolbar option opens Call110DetailActivity.
 */
package com.example.carsservicinglibrary.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.amap.api.location.AMapLocation
import com.example.carsservicinglibrary.R
import com.example.gaomap.map.MapLocationUtils
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BasePresenter
import com.vellara.library.config.Contans
import com.vellara.library.dialog.CellPhoneDialog
import com.vellara.library.utils.toolbar.toolbarImp.ToolbarOptionListener

class Call110Activity : BaseActivity<BasePresenter<*>>(), ToolbarOptionListener {

    /**
     * Created on the first call-button tap and reused after that; permissionSuccess relies on it
     * existing, because the permission request is only made from this dialog's callback.
     */
    private var callPhoneDialog: CellPhoneDialog? = null

    override fun getLayoutId() = R.layout.activity_call110

    override fun initData() {
        getBuilder()?.setTitle(getString(R.string.a_key_alarm))?.setOptionTxt(getString(R.string.functional_specifications))?.setOptionListener(this)?.setIsBack(true)?.setIsOption(true)?.build()

        findViewById<RelativeLayout>(R.id.btn_call).setOnClickListener {

            if (callPhoneDialog == null) {
                callPhoneDialog = CellPhoneDialog(this)
            }
            callPhoneDialog?.show("110")
            // The listener is set again on every tap, replacing the previous one on the same
            // dialog.
            callPhoneDialog?.setOnCallPhoneClickListener(object : CellPhoneDialog.OnCallPhoneClick {
                override fun onCallPhoneClick(phone: String) {
                    requestPermission(Contans.callPhone, Contans.CALL_PHONE)
                }

            })
        }

        MapLocationUtils.getInstance(getActivity()).getDefaultOption()
        MapLocationUtils.getInstance(getActivity()).getDefaultOption()
        MapLocationUtils.getInstance(getActivity()).addOnLocationChangeListener(object : MapLocationUtils.OnLocationChangeListener {
            override fun onLocationChange(location: AMapLocation?) {
                // Null locations are skipped, so the last address shown stays on screen.
                if (null != location) {
                    findViewById<TextView>(R.id.tv_location).text = location.address
                }
            }


        })


    }

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    override fun permissionSuccess(requestCode: Int) {
        super.permissionSuccess(requestCode)
        // Request codes other than Contans.CALL_PHONE are left to the base class.
        if (requestCode == Contans.CALL_PHONE) {
            callPhoneDialog!!.closeDialog()
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "110"))
            // The dialog is already closed here, so a denied platform check just returns without
            // dialing.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            startActivity(intent)
        }
    }

    override fun onOptionClick() {
        startActivity(Intent(this, Call110DetailActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops location on the same shared instance whose listener was registered in initData.
        MapLocationUtils.getInstance(getActivity()).stopLocation()
    }
}
