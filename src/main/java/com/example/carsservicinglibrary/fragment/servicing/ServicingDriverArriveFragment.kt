/*
 * Shows the driver-arrived stage of a servicing order from a ProcessInfo passed in the arguments,
 * and turns taps on four buttons into opening Call110Activity, dialing the hotline or driver, or
 * reporting a cancel. initData copies the hotline and driver phone into fields that onClick later
 * reads. Dialing takes three steps sharing the phoneNum field: phoneCall stores the number and
 * shows a CellPhoneDialog, the dialog's callback requests the call permission, and
 * permissionSuccess dials whatever phoneNum holds by then. setOnServicingCancelOrderListener must
 * be called before the cancel button is tapped, or the tap does nothing.
 */
package com.example.carsservicinglibrary.fragment.servicing

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.activity.Call110Activity
import com.example.carsservicinglibrary.bean.ServicingProcessBean
import com.example.carsservicinglibrary.imp.ServicingCancelOrderListener
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BasePresenter
import com.vellara.library.config.Contans
import com.vellara.library.custom.MediumBoldTextView
import com.vellara.library.dialog.CellPhoneDialog
import com.vellara.library.utils.ToastUtils
import com.vellara.library.utils.glideImg.GlideUtils

/**
 *
 * 到达乘车点
 */
class ServicingDriverArriveFragment : BaseFragment<BasePresenter<*>>(), View.OnClickListener {
    /**
     * Stage data read from the "servicingProcess" argument in initData and used only there to fill
     * the views.
     */
    private var bean: ServicingProcessBean.ProcessInfo? = null
    private var bundle: Bundle? = null
    /**
     * helpline and contactDriver are copied out of the bean so onClick can pass them to phoneCall
     * directly.
     */
    private var helpline: String? = null
    private var contactDriver: String? = null
    /**
     * Created on the first phoneCall and reused afterwards; permissionSuccess relies on it already
     * existing.
     */
    private var callPhoneDialog: CellPhoneDialog? = null
    /**
     * Number from the latest phoneCall; a later phoneCall replaces the number that
     * permissionSuccess will dial.
     */
    private var phoneNum: String? = null
    private var listener: ServicingCancelOrderListener? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_servicing
    }

    override fun initData() {
        bundle = arguments
        setVisibleToUser(true)
        // The cast expects a ProcessInfo stored under the "servicingProcess" key of the fragment's
        // arguments.
        bean = bundle?.getSerializable("servicingProcess") as ServicingProcessBean.ProcessInfo
        requireView().findViewById<MediumBoldTextView>(R.id.tvTitle).isMedium(true)
        requireView().findViewById<MediumBoldTextView>(R.id.car_model).isMedium(true)
        if (bean != null) {
            helpline = bean!!.hotline
            contactDriver = bean!!.driverPhone
            requireView().findViewById<MediumBoldTextView>(R.id.tvTitle)
                .text = bean!!.processStatusName.toString()
            requireView().findViewById<MediumBoldTextView>(R.id.car_model)
                .text = bean!!.vehicleNo.toString() + bean!!.vehicleColor.toString()
            requireView().findViewById<TextView>(R.id.tv_status).text = bean!!.msg.toString()
            requireView().findViewById<TextView>(R.id.tv_car_type)
                .text = bean!!.vehicleModel + bean!!.driverName
            requireView().findViewById<TextView>(R.id.tv_score).text = bean!!.driverScore.toString()
            GlideUtils
                .with(requireContext())
                .glideImg(bean!!.icon.toString(), requireView().findViewById<ImageView>(R.id.img_driver))
            GlideUtils
                .with(requireContext())
                .glideImg(bean!!.driverTypeIcon.toString(), requireView().findViewById<ImageView>(R.id.img_car))
        }
        // Each button is looked up and given this fragment as its listener, so every tap is routed
        // through onClick.
        val btn110 = requireView().findViewById<View>(R.id.btn_110)
        btn110?.setOnClickListener(this)
        val btnHelpline = requireView().findViewById<TextView>(R.id.btn_helpline)
        btnHelpline?.setOnClickListener(this)
        val btnContactDriver = requireView().findViewById<TextView>(R.id.btn_contact_driver)
        btnContactDriver?.setOnClickListener(this)
        val btnCancelOrder = requireView().findViewById<TextView>(R.id.btn_cancel_order)
        btnCancelOrder?.setOnClickListener(this)
    }

    override fun loadData() {
        showSuccessView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_110 -> startActivity(Intent(requireContext(), Call110Activity::class.java))
            // A null number becomes "", which phoneCall treats as missing and answers with this
            // toast text instead of a dialog.
            R.id.btn_helpline -> phoneCall("客服号码为空", helpline.orEmpty())
            R.id.btn_contact_driver -> phoneCall("拨打电话失败", contactDriver.orEmpty())
            // The "driverArrived" tag tells the listener which stage the cancel came from;
            // ServicingDriverOrdersFragment sends "dispatched" instead.
            R.id.btn_cancel_order -> if (listener != null) {
                listener!!.cancelOrder("driverArrived")
            }
            else -> {
            }
        }
    }

    fun setOnServicingCancelOrderListener(listener: ServicingCancelOrderListener) {
        this.listener = listener
    }

    /**
     * Acts only on Contans.CALL_PHONE, the request code the dialog callback in phoneCall passes to
     * requestPermission; it closes the dialog, then dials phoneNum.
     */
    override fun permissionSuccess(requestCode: Int) {
        if (requestCode == Contans.CALL_PHONE) {
            callPhoneDialog!!.closeDialog()
            val intent1 = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNum"))
            // ACTION_CALL needs the CALL_PHONE permission, so the call starts only when it is
            // granted; otherwise the method returns with the dialog already closed.
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            startActivity(intent1)
        }
    }

    /**
     * title is the toast shown when phostr is empty; for example phoneCall(title, "") stores "" in
     * phoneNum and shows only the toast.
     */
    private fun phoneCall(title: String, phostr: String) {
        if (callPhoneDialog == null) {
            callPhoneDialog = CellPhoneDialog(requireContext())
        }
        // Stored before the empty check, so an empty number also wipes out the previously stored
        // one.
        phoneNum = phostr
        if (phostr.isNullOrEmpty()) {
            ToastUtils.show(title)
            return
        }
        callPhoneDialog!!.show(phoneNum!!)
        // The callback is re-set on each call; it ignores its phone argument, since the later dial
        // reads phoneNum instead.
        callPhoneDialog!!.setOnCallPhoneClickListener(object : CellPhoneDialog.OnCallPhoneClick {
            override fun onCallPhoneClick(phone: String) {
                requestPermission(Contans.callPhone, Contans.CALL_PHONE)
            }
        })
    }
}
