/*
 * Shows the details of an order that is being serviced, taken from the "servicingProcess"
 * argument, and routes button taps to the emergency screen, phone calls or the feedback screens.
 * initData fills helpline and contactDriver from the bean, so it must run before any tap on the
 * call buttons. onClick passes one of those numbers to phoneCall, which stores it in phoneNum and
 * shows CellPhoneDialog. The dialog's call button requests the phone permission under
 * Contans.CALL_PHONE, and permissionSuccess with that code dials whatever phoneNum holds at that
 * moment.
 */
package com.example.carsservicinglibrary.fragment.servicing

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.activity.Call110Activity
import com.example.carsservicinglibrary.activity.ComplaintsFeedBackDetailActivity
import com.example.carsservicinglibrary.activity.ComplaintsFeedbackActivity
import com.example.carsservicinglibrary.bean.ServicingProcessBean
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BasePresenter
import com.vellara.library.config.Contans
import com.vellara.library.custom.MediumBoldTextView
import com.vellara.library.dialog.CellPhoneDialog
import com.vellara.library.utils.ToastUtils
import com.vellara.library.utils.dialog.HCDialog
import com.vellara.library.utils.glideImg.GlideUtils

class ServicingFragment:BaseFragment<BasePresenter<*>>(),View.OnClickListener {
    private var bean: ServicingProcessBean.ProcessInfo? = null
    private var bundle: Bundle? = null

    private var complainStatus:String? = null
    private var helpline:String? = null
    private var contactDriver:String? = null
    private var orderId: String? = null
    private var callPhoneDialog: CellPhoneDialog? = null
    var phoneNum:String? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_servicing
    }

    override fun initData() {
        bundle = arguments
        setVisibleToUser(true)
        // The bean is read as a Serializable under the key "servicingProcess", and its fields are
        // copied into the views below.
        bean = bundle?.getSerializable("servicingProcess") as ServicingProcessBean.ProcessInfo
        orderId = bundle?.getString("orderId")
        // complainStatus is only read in onClick, where it decides what the feedback button opens.
        complainStatus = bundle?.getString("complainStatus")

        requireView().findViewById<MediumBoldTextView>(R.id.tvTitle).isMedium(true)
        requireView().findViewById<MediumBoldTextView>(R.id.car_model).isMedium(true)
        if(bean!=null){
             helpline = bean!!.hotline
             contactDriver = bean!!.driverPhone
            requireView().findViewById<MediumBoldTextView>(R.id.tvTitle).text = "${bean!!.processStatusName}"
            // The two values are joined with no separator, so a plate "A123" and colour "White"
            // show as "A123White"; the model and driver name on the next lines are joined the same
            // way.
            requireView().findViewById<MediumBoldTextView>(R.id.car_model).text = "${bean!!.vehicleNo}${bean!!.vehicleColor}"
            requireView().findViewById<TextView>(R.id.tv_status).text = "${bean!!.msg}"
            requireView().findViewById<TextView>(R.id.tv_car_type).text = "${bean!!.vehicleModel}${bean!!.driverName}"
            requireView().findViewById<TextView>(R.id.tv_score).text = "${bean!!.driverScore}"
            GlideUtils.with(requireContext()).glideImg("${bean!!.icon}",requireView().findViewById(R.id.img_driver))
            GlideUtils.with(requireContext()).glideImg("${bean!!.driverTypeIcon}",requireView().findViewById(R.id.img_car))
        }
        // On this layout the cancel button is hidden and the feedback button is shown, whatever
        // the bean holds.
        requireView().findViewById<TextView>(R.id.btn_cancel_order).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btn_feedback_complaints).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.btn_110)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_helpline)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_contact_driver)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_feedback_complaints)?.setOnClickListener(this)
    }

    override fun loadData() {
        showSuccessView()
    }

    /**
     * The view ids are distinct, so at most one of these independent if blocks runs for a tap.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if(id == R.id.btn_110){
            startActivity(Intent(requireContext(),Call110Activity::class.java))
        }
        if(id == R.id.btn_helpline){
            phoneCall("客服电话获取失败",helpline)
        }
        if(id == R.id.btn_contact_driver){
            phoneCall("司机电话获取失败",contactDriver)
        }
        if(id == R.id.btn_feedback_complaints){
            // A null or empty status, or any value other than the three below, makes the feedback
            // tap do nothing.
            if(!complainStatus.isNullOrEmpty()){
                when(complainStatus){
                    "toEvaluable" -> {//待反馈
                        val myInstent = Intent(requireContext(),ComplaintsFeedbackActivity::class.java)
                        myInstent.putExtra("orderId",orderId)
                        startActivity(myInstent)
                    }
                    "evaluable" -> {// 已反馈
                        val myInstent = Intent(requireContext(),ComplaintsFeedBackDetailActivity::class.java)
                        myInstent.putExtra("orderId",orderId)
                        startActivity(myInstent)
                    }
                    "timedOut" -> {//已超时
                        // A timed-out order gets a dialog whose first button calls the helpline
                        // through the same path as btn_helpline; the second button has no action
                        // of its own.
                        val mDialog = HCDialog(requireContext())
                        mDialog?.let {
                            it.setMessage(getString(R.string.order_feedback))
                            it.setButtonText("联系客服","取消")
                            it.setOnHCDialogClickListener(object : HCDialog.onHCDialogClickListener{
                                override fun onYesClick() {
                                    phoneCall("客服电话获取失败",helpline)
                                }
                                override fun onNoClick() {

                                }
                            })
                            it.show()
                        }
                    }
                }
            }
        }
    }
    /**
     * Runs when the phone permission is granted; callPhoneDialog is not null here because
     * phoneCall created it before the permission was requested.
     */
    override fun permissionSuccess(requestCode: Int) {
        if (requestCode == Contans.CALL_PHONE) {
            callPhoneDialog!!.closeDialog()
            // Dials phoneNum, which is the last number phoneCall stored, not the phone value that
            // the dialog callback receives.
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNum"))
            // The permission is checked again, and the method returns without dialing if it is not
            // granted.
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            startActivity(intent)
        }
    }
    /**
     * The dialog is created on the first call and reused afterwards. A null or empty number shows
     * msg as a toast and returns before the listener is set, so no permission request can follow.
     */
    private fun phoneCall(msg:String,phone:String?) {
        if (callPhoneDialog == null) {
            callPhoneDialog = CellPhoneDialog(requireContext())
        }
        phoneNum = phone
        if(!phoneNum.isNullOrEmpty()){
            callPhoneDialog!!.show(phoneNum!!)
        }else{
            ToastUtils.show(msg)
            return
        }
        // The listener is set again on every call; it ignores its phone argument and only starts
        // the permission request.
        callPhoneDialog!!.setOnCallPhoneClickListener(object : CellPhoneDialog.OnCallPhoneClick {
            override fun onCallPhoneClick(phone: String) {
                requestPermission(Contans.callPhone, Contans.CALL_PHONE)
            }
        })
    }
}
