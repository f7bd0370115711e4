/*
 * Shows the details of a cancelled car-use order and offers follow-up actions: paying a
 * cancellation fee, calling support, opening the 110 screen and leaving feedback or complaints.
 * initData wires the buttons, hides the optional ones and calls servicingOrderCancel, which asks
 * the presenter for the order's details. onSuccess then fills the views and stores the hotline,
 * the complaint status and the fee that the click handlers read later. A successful payment
 * returned to onActivityResult reloads the details. Phone calls run from phoneCall through a
 * dialog and a permission request to permissionSuccess, which dials the number saved in phoneNum.
 */
package com.example.carsservicinglibrary.fragment.servicing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.activity.Call110Activity
import com.example.carsservicinglibrary.activity.ComplaintsFeedBackDetailActivity
import com.example.carsservicinglibrary.activity.ComplaintsFeedbackActivity
import com.example.carsservicinglibrary.bean.ServicingCancelOrderBean
import com.example.carsservicinglibrary.imp.ServicingCancelOrderListener
import com.example.carsservicinglibrary.presenter.ServicingCarPresenter
import com.example.paymentlibrary.PaymentDialogActivity
import com.vellara.library.base.BaseFragment
import com.vellara.library.base.BaseView
import com.vellara.library.config.Contans
import com.vellara.library.custom.MediumBoldTextView
import com.vellara.library.database.dao.RealmUser
import com.vellara.library.dialog.CellPhoneDialog
import com.vellara.library.user.UserInstance
import com.vellara.library.utils.StringUtils
import com.vellara.library.utils.ToastUtils
import com.vellara.library.utils.dialog.HCDialog
import java.util.HashMap

/**
 * 用车取消页面
 */
class ServicingCancelFragment : BaseFragment<ServicingCarPresenter>(), BaseView<Any> , View.OnClickListener{
    /**
     * Read only once in initData, to get the user id sent with the details request.
     */
    private var userInfo: RealmUser? = null
    /**
     * The fragment's own arguments; onClick also writes orderId and orderPrice into it before
     * passing it to the payment screen.
     */
    private var bundle: Bundle? = null
    /**
     * Created on the first phoneCall and reused after that; permissionSuccess assumes it already
     * exists.
     */
    private var callPhoneDialog: CellPhoneDialog? = null
    /**
     * Number from the latest phoneCall, read later by permissionSuccess once the permission is
     * granted.
     */
    private var phoneNum: String? = null
    /**
     * Optional receiver of the loaded details, used for the 110 address data.
     */
    private var listener: ServicingCancelOrderListener? = null
    private var orderId: String? = null
    private var call_phone: String? = null
    private var userId: String? = null
    /**
     * Fee from the last successful load; it stays 0.0 until onSuccess runs, so an early tap on pay
     * sends 0.0.
     */
    private var orderPrice = 0.0f

    /**
     * Null until the details arrive, so tapping support before then shows the failure toast.
     */
    private var helpline: String? = null
    /**
     * Set only when the details say the order was dispatched; onClick ignores the complaint button
     * while this is null or empty.
     */
    private var complainStatus: String? = null
    private var contactDriver: String? = null
    override fun createPresenter(): ServicingCarPresenter {
        return ServicingCarPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_servicing_cancel
    }

    override fun initData() {
        bundle = arguments
        setVisibleToUser(true)
        userInfo = UserInstance.getUserDetail()
        // The !! throws if the stored user or its id is missing, so this must succeed before
        // servicingOrderCancel uses userId.
        userId = userInfo?.userBasicInfo?.userInfo?.userid!!.toString()
        // If the arguments carry no orderId, servicingOrderCancel shows a toast and sends no
        // request.
        orderId = bundle?.getString("orderId")


        val tvTitle: MediumBoldTextView = requireView().findViewById(R.id.tvTitle)
        tvTitle.isMedium(true)
        requireView().findViewById<TextView>(R.id.btn_cancel_order).visibility = View.GONE
        // Hidden until onSuccess finds a dispatched order with a complaint status.
        requireView().findViewById<TextView>(R.id.btn_feedback_complaints).visibility = View.GONE
        requireView().findViewById<Button>(R.id.but_submit).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_110).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_helpline).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.btn_feedback_complaints).setOnClickListener(this)

        // The details load asynchronously through the presenter and arrive in onSuccess or
        // onFailed.
        servicingOrderCancel()
        //订单已取消隐藏取消订单
        val btnCancelOrder = requireView().findViewById<TextView>(R.id.btn_cancel_order)
        btnCancelOrder?.visibility = View.GONE
        val btnContactDriver = requireView().findViewById<TextView>(R.id.btn_contact_driver)
        // Nothing in this class shows the contact-driver button again; onSuccess can only hide it.
        btnContactDriver?.visibility = View.GONE
    }

    override fun loadData() {
        // Shows the content view at once; the fields are filled when onSuccess runs.
        showSuccessView()
    }


    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            // 110报警
            R.id.btn_110 -> startActivity(Intent(requireContext(), Call110Activity::class.java))
            // 联系客服
            R.id.btn_helpline -> {
                // An empty or missing hotline makes phoneCall show the toast instead of the
                // dialog.
                run { phoneCall("客服电话获取失败", helpline ?: "") }
            }
            // 取消支付
            R.id.but_submit -> {
                //点击支付
                bundle?.putString("orderId", orderId)
                bundle?.putFloat("orderPrice", orderPrice)
                //支付
                val intent = Intent(requireContext(), PaymentDialogActivity::class.java)
                intent.putExtra("bundle",bundle)
                // The result comes back to onActivityResult under the same request code.
                startActivityForResult(intent, Contans.PAYMENT_RESULT)
            }
            R.id.btn_feedback_complaints -> {
                if (complainStatus.isNullOrEmpty()){
                    return
                }
                // Any status other than these three does nothing.
                when(complainStatus){
                    "toEvaluable"->{
                        //可评价
                        val intent = Intent(requireContext(), ComplaintsFeedbackActivity::class.java)
                        intent.putExtra("orderId", orderId)
                        startActivity(intent)

                    }
                    "evaluable"->{
                        //已评价跳转投诉
                        val intent = Intent(requireContext(), ComplaintsFeedBackDetailActivity::class.java)
                        intent.putExtra("orderId", orderId)
                        startActivity(intent)
                    }
                    "timedOut"->{
                        // For a timed-out order the dialog offers only a support call; "取消" just
                        // closes it.
                        val hcDialog = HCDialog(requireContext())
                        hcDialog!!.setMessage(getString(R.string.order_feedback))
                        hcDialog!!.setButtonText("联系客服", "取消")
                        hcDialog!!.setOnHCDialogClickListener(object : HCDialog.onHCDialogClickListener {
                            override fun onYesClick() {
                                phoneCall("客服电话获取失败",helpline ?: "")
                            }
                            override fun onNoClick() {}
                        })
                        hcDialog!!.show()
                    }

                }
            }
        }
    }

    /**
     * 查询取消订单详情
     */
    private fun servicingOrderCancel() {
        // The action code sent with the request is what onSuccess and onFailed use to recognise
        // this response.
        val params: MutableMap<String, Any> = HashMap()
        if (orderId==null){
            ToastUtils.show("订单号获取失败")
            return
        }
        params["orderId"] = orderId!!
        params["userId"] = userId!!
        // With no presenter the request is skipped without any message.
        if (getPresenter() != null) getPresenter()?.servicingOrderCancel(
            params,
            this,
            Contans.SERVICING_ORDER_CANCEL_DETILS
        )
    }

    fun setOnServicingCancelOrderListener(listener: ServicingCancelOrderListener) {
        this.listener = listener
    }

    /**
     * The cast assumes this action always delivers a ServicingCancelOrderBean; if its data is
     * null, no view changes.
     */
    override fun onSuccess(action: Int, data: Any?) {
        if (action == Contans.SERVICING_ORDER_CANCEL_DETILS) {
            val servicingCancelOrderBean: ServicingCancelOrderBean = data as ServicingCancelOrderBean
            val dataBean = servicingCancelOrderBean.data
            if (dataBean != null) {
                //客服电话
                helpline = dataBean.hotline
                contactDriver = dataBean.driverPhone
                requireView().findViewById<MediumBoldTextView>(R.id.tvTitle).text="${dataBean.statusName}"
                //呼叫110地址数据
                listener?.addressLatAndLong(0,null,dataBean)
                if (dataBean.driverPhone.isNullOrBlank()){
                    //联系司机
                    val tvContactDriver = requireView().findViewById<TextView>(R.id.btn_contact_driver)
                    tvContactDriver.visibility = View.GONE
                }
                if (!dataBean.serviceMsg.isNullOrBlank()){
                    requireView().findViewById<TextView>(R.id.tv_status).text=dataBean.serviceMsg
                    requireView().findViewById<TextView>(R.id.tv_status).visibility=View.VISIBLE
                }else{
                    requireView().findViewById<TextView>(R.id.tv_status).visibility=View.GONE
                }
                requireView().findViewById<TextView>(R.id.tv_time).text=dataBean.useDate//用车时间
                // For example, a cancelAmount of 12.5 is stored for payment and shown as "12.50".
                // A value of 0 hides the price row, unless the status switch below shows it again.
                orderPrice = dataBean.cancelAmount  //取消订单费用
                if (dataBean.cancelAmount > 0) {
                    requireView().findViewById<ConstraintLayout>(R.id.constrain_price).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_price).text =
                        "%.2f".format(dataBean.cancelAmount)
                }else requireView().findViewById<ConstraintLayout>(R.id.constrain_price).visibility =
                    View.GONE

                requireView().findViewById<TextView>(R.id.orderStartAddress).text =dataBean.deptAddress?.address
                requireView().findViewById<TextView>(R.id.orderEndAddress).text=dataBean.arrivalAddress?.address

                // The status overrides the price row set above. "0" shows both the pay button and
                // the price row, even for a zero fee. "1" hides both. "2" hides only the pay
                // button. Other values leave the layout's pay-button state.
                when (dataBean.status) {
                    "0" -> {
                        requireView().findViewById<Button>(R.id.but_submit).visibility = View.VISIBLE
                        requireView().findViewById<ConstraintLayout>(R.id.constrain_price).visibility =View.VISIBLE
                    }
                    "1" -> {
                        requireView().findViewById<Button>(R.id.but_submit).visibility = View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.constrain_price).visibility =View.GONE
                    }
                    "2" -> {
                        requireView().findViewById<Button>(R.id.but_submit).visibility = View.GONE
                    }
                    else -> {}
                }
                // A null flag counts as not dispatched. Then the complaint status and button keep
                // whatever state they had before, which matters when payment triggers a reload.
                if (dataBean.isDispatched == true){
                    //投诉按钮
                    complainStatus= dataBean.complainStatus
                    if (!complainStatus.isNullOrEmpty()){
                        val btnFeedBackComplaints = requireView().findViewById<TextView>(R.id.btn_feedback_complaints)
                        btnFeedBackComplaints.visibility = View.VISIBLE
                    }else{
                        val btnFeedBackComplaints = requireView().findViewById<TextView>(R.id.btn_feedback_complaints)
                        btnFeedBackComplaints.visibility = View.GONE
                    }
                    if (!dataBean.refundMessage.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.prePayFee_tip).visibility = View.VISIBLE
                        // The refund text is passed through StringUtils.stringToColor before
                        // display. Nothing here hides the tip again when a later load has no
                        // message.
                        requireView().findViewById<TextView>(R.id.prePayFee_tip).text =
                            StringUtils.stringToColor(
                                requireContext(),
                                dataBean.refundMessage!!
                            )
                    }
                }


            }
        }
    }

    override fun onFailed(action: Int, msg: String) {
        if (action == Contans.SERVICING_ORDER_CANCEL_DETILS) {
            // Failures of other actions are ignored here.
            ToastUtils.show(msg)
        }
    }
    /**
     * 支付回调页面刷新
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Contans.PAYMENT_RESULT) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // If no data comes back, this is null, no branch below matches and nothing
                    // happens.
                    val mPayResult= data?.getIntExtra("payResult",0)
                    val  mMsg= data?.getStringExtra("msg")
                    val  type= data?.getIntExtra("type",0)

                    when (mPayResult) {
                        Contans.PAYMENT_SUCCESS -> {
                            //支付成功
                            //更新数据
                            servicingOrderCancel()
                        }
                        Contans.PAYMENT_FIAILED -> {
                            //支付失败
                        }
                        Contans.PAYMENT_CANCEL -> {
                            //支付取消
                        }
                    }
                }
            }
        }
    }

    override fun permissionSuccess(requestCode: Int) {
        when (requestCode) {
            Contans.CALL_PHONE -> {
                // The dialog is closed before the permission check, so a denied permission leaves
                // no dialog open.
                callPhoneDialog!!.closeDialog()
                val intent =
                    Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNum"))
                if (ActivityCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.CALL_PHONE
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    // Returns without dialling or showing a message if the call permission is
                    // still not granted.
                    return
                }
                // Dials phoneNum, the number saved by the most recent phoneCall.
                startActivity(intent)
            }
        }
    }

     private fun phoneCall(s: String, phone:String) {
        if (callPhoneDialog == null) callPhoneDialog =
            CellPhoneDialog(requireContext())
        // Saved before the empty check, so an empty number also replaces the previous one.
        phoneNum = phone
        if (phone.isEmpty()) {
            ToastUtils.show(s)
            return
        }
        callPhoneDialog!!.show(phone)
        // The click listener is set again on every call; tapping it requests CALL_PHONE, and a
        // grant continues in permissionSuccess.
        callPhoneDialog!!.setOnCallPhoneClickListener(object : CellPhoneDialog.OnCallPhoneClick {
            override fun onCallPhoneClick(phone: String) {
                requestPermission(Contans.callPhone, Contans.CALL_PHONE)
            }
        })
    }
}
