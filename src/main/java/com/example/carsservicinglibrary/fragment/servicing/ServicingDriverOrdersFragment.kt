/*
 * Shows the dispatched stage of a servicing order, when a driver has taken it, from a ProcessInfo
 * passed in the arguments, and wires four buttons: open Call110Activity, call the hotline, call
 * the driver, or hand a cancel to a listener. initData fills the views and keeps the two phone
 * numbers in fields. A call is split across phoneCall, the CellPhoneDialog callback and
 * permissionSuccess, which pass the number along only through phoneNum. Cancelling reaches nothing
 * unless setOnServicingCancelOrderListener was called first.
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
 * 司机接单
 */
class ServicingDriverOrdersFragment : BaseFragment<BasePresenter<*>>(), View.OnClickListener {
    private var bundle: Bundle? = null
    /**
     * Filled from the "servicingProcess" argument in initData; only that method reads it.
     */
    private var bean: ServicingProcessBean.ProcessInfo? = null
    /**
     * Copied from the bean in initData so the click handlers need only these strings.
     */
    private var helpline: String? = null
    /**
     * Built lazily by the first phoneCall; permissionSuccess dereferences it with no null check,
     * relying on that.
     */
    private var callPhoneDialog: CellPhoneDialog? = null
    private var contactDriver: String? = null
    /**
     * Carries the number from phoneCall to permissionSuccess; the last phoneCall wins.
     */
    private var phoneNum: String? = null
    private var listener: ServicingCancelOrderListener? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_servicing
    }

    override fun initData() {
        bundle = arguments
        setVisibleToUser(true)
        // Expects the arguments to hold a ProcessInfo under the "servicingProcess" key.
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
        // All four buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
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
            R.id.btn_110 -> {
                //跳转到110接报警页面
                startActivity(Intent(requireContext(), Call110Activity::class.java))
            }
            // ?: "" turns a missing hotline into an empty string, which makes phoneCall toast this
            // text rather than open the dialog.
            R.id.btn_helpline -> phoneCall("客服电话获取失败", helpline ?: "")
            R.id.btn_contact_driver -> phoneCall("拨打电话失败", contactDriver ?: "")
            // "dispatched" marks the stage for the listener; the arrive fragment sends
            // "driverArrived" for the same button.
            R.id.btn_cancel_order -> if (listener != null) {
                listener!!.cancelOrder("dispatched")
            }
            else -> {
            }
        }
    }

    fun setOnServicingCancelOrderListener(listener: ServicingCancelOrderListener) {
        this.listener = listener
    }

    /**
     * Handles only Contans.CALL_PHONE, the code requested from the dialog callback in phoneCall;
     * the dialog is closed before the permission is re-checked.
     */
    override fun permissionSuccess(requestCode: Int) {
        if (requestCode == Contans.CALL_PHONE) {
            callPhoneDialog!!.closeDialog()
            val intent1 = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNum"))
            // Starting ACTION_CALL needs CALL_PHONE, so the method returns without dialing unless
            // the permission is held.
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
     * Toasts title and returns when phostr is empty; otherwise shows the dialog with the number
     * and waits for the user to confirm.
     */
    private fun phoneCall(title: String, phostr: String) {
        if (callPhoneDialog == null) {
            callPhoneDialog = CellPhoneDialog(requireContext())
        }
        // Assigned before the empty check, so phoneCall(title, "") also clears any number stored
        // earlier.
        phoneNum = phostr
        if (phostr.isNullOrEmpty()) {
            ToastUtils.show(title)
            return
        }
        callPhoneDialog!!.show(phoneNum!!)
        // A new callback replaces the old one on each call; the phone it is given goes unused,
        // since permissionSuccess reads phoneNum.
        callPhoneDialog!!.setOnCallPhoneClickListener(object : CellPhoneDialog.OnCallPhoneClick {
            override fun onCallPhoneClick(phone: String) {
                requestPermission(Contans.callPhone, Contans.CALL_PHONE)
            }
        })
    }
}
