/*
 * Shows the screen for a finished or finishing ride and keeps it in step with the server. getData
 * posts the orderId and the current userId, stores the reply in process, fills the driver and
 * vehicle views, and draws the route once through the host ServicingActivity. It then picks a
 * layout by status: it shows the price and pay button, or it shows a waiting tip and polls once a
 * second through timer until an amount arrives. Phone calls go through the generated permissions
 * dispatcher, which runs callHelpline once CALL_PHONE is granted. A successful payment calls
 * getData again so the screen can move on to the paid state.
 */
package cn.vellara.biztravel.ui.home.servicing.action

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.common.UserCenter
import cn.vellara.biztravel.entity.ProcessEntity
import cn.vellara.biztravel.ui.base.BaseFragment
import cn.vellara.biztravel.ui.common.Call110Activity
import com.vellara.library.utils.dialog.HCDialog
import cn.vellara.biztravel.ui.common.dialog.PaymentDialog
import cn.vellara.biztravel.ui.home.servicing.ServicingActivity
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpRequest

import com.bumptech.glide.Glide

import java.util.Timer
import kotlin.concurrent.timerTask

import okhttp3.Call
import okhttp3.Response

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ServicingFinishFragment : BaseFragment() {

    /**
     * Latest ride data from getData. It stays null until a reply carries data, so the click
     * handlers use safe calls and do nothing before then.
     */
    var process: ProcessEntity.ProcessFinish? = null
    /**
     * Sent as orderId in every getData request and passed to PaymentDialog as text.
     */
    var orderId: Long = 0
    /**
     * A cancelled java.util.Timer rejects any further scheduling, so onCreateView builds a new one
     * and resets isTimerStart with it.
     */
    lateinit var timer: Timer
    /**
     * Assigned only when the pay button is clicked, and replaced on each click; reading it earlier
     * would throw.
     */
    lateinit var paymentDialog: PaymentDialog
    /**
     * Guards showRouteOnce. Unlike isTimerStart it is not reset in onCreateView, so the track is
     * added once per fragment instance.
     */
    var isShowRoute = false
    var driverLat = 0F
    var driverLng = 0F
    var atan = 0F
    /**
     * True once the current timer has its repeating task; reset with each new Timer.
     */
    private var isTimerStart = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * getData starts here, before the view is returned, so the request runs while the view is set
     * up; the reply guard drops it if no view exists by then.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_servicing, container, false)
        timer = Timer()
        isTimerStart = false
        getData()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On this screen the cancel entry and its right-hand gap are hidden.
        requireView().findViewById<TextView>(R.id.layout_cancel).visibility = View.GONE
        requireView().findViewById<View>(R.id.view_gap_right).visibility = View.GONE
        // Toggles the price breakdown. GONE becomes VISIBLE with the arrow turned 180 degrees; any
        // other visibility goes back to GONE with the arrow at 0.
        requireView().findViewById<LinearLayout>(R.id.layout_open_price_detail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (requireView().findViewById<LinearLayout>(R.id.layout_price_detail).visibility == View.GONE) {
                    requireView().findViewById<LinearLayout>(R.id.layout_price_detail).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img_price_detail_arrow).rotation = 180F
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layout_price_detail).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.img_price_detail_arrow).rotation = 0F
                }
            }
        })

        requireView().findViewById<LinearLayout>(R.id.btn_110).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, Call110Activity::class.java)
                startActivity(intent)
            }
        })

        requireView().findViewById<TextView>(R.id.layout_call_driver).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Orders finished more than 24 hours ago are routed to customer service instead of the driver
                if (process?.isOver24H == true) {
                    val dialog = HCDialog(requireContext())
                    dialog.setMessage("订单完成超过24小时，为您联系客服")
                    dialog.setButtonText("联系客服", "取消")
                    dialog.setOnHCDialogClickListener(object : HCDialog.onHCDialogClickListener {
                        override fun onYesClick() {
                            // After confirmation this dials the helpline string resource, not the
                            // hotline sent by the server.
                            ServicingFinishFragmentPermissionsDispatcher.callHelplineWithPermissionCheck(this@ServicingFinishFragment, resources.getString(R.string.helpline))
                        }

                        override fun onNoClick() {
                        }
                    })
                    dialog.show()
                } else {
                    // The call is placed only when process and its driverPhone are both present;
                    // otherwise the tap does nothing.
                    process?.driverDetail?.driverPhone?.let {
                        ServicingFinishFragmentPermissionsDispatcher.callHelplineWithPermissionCheck(this@ServicingFinishFragment, process!!.driverDetail.driverPhone)
                    }
                }
            }
        })

        requireView().findViewById<TextView>(R.id.layout_helpline).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dialing waits until the server has sent a hotline, and that hotline is the
                // number dialed.
                process?.hotline?.let {
                    ServicingFinishFragmentPermissionsDispatcher.callHelplineWithPermissionCheck(this@ServicingFinishFragment, it)
                }
            }
        })

        // Each tap builds a fresh PaymentDialog. The price is set only when totalAmount is
        // present, and company pay is switched off.
        requireView().findViewById<Button>(R.id.btn_pay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                paymentDialog = PaymentDialog(requireActivity())
                paymentDialog.showCompanyPay(false)
                process?.amountInfo?.totalAmount?.let {
                    paymentDialog.setPrice(it)
                }
                paymentDialog.orderId = orderId.toString()
                paymentDialog.setOnPayListener(object : PaymentDialog.OnPaymentListener {
                    override fun onPayment(success: Boolean, msg: String) {
                        // On success the dialog closes and the data is fetched again so the status
                        // can become payed; on failure a type-2 HCDialog asks the user to pay
                        // again.
                        if (success) {
                            paymentDialog.dismiss()
                            getData()
                        } else {
                            val dialog = HCDialog(requireContext())
                            dialog.setType(2)
                            dialog.setTitle("支付未成功，您可重新支付")
                            dialog.show()
                        }
                    }
                })
                paymentDialog.show()
            }
        })
    }

    /**
     * isTimerStart makes sure the task is scheduled only once for each view's Timer. The first run has
     * no delay and then it repeats every 1000 ms. Each tick is posted to handler, so getData and
     * the view updates run there and not on the Timer thread.
     */
    fun startTimerOnce() {
        if (!isTimerStart) {
            timer.scheduleAtFixedRate(timerTask {
                handler.post {
                    getData()
                }
            }, 0, 1000)
            isTimerStart = true
        }
    }

    /**
     * Each call sends a new request, and every reply fully overwrites process and the views, so
     * overlapping timer ticks just repaint with the latest answer.
     */
    fun getData() {
        HttpRequest.post(Urls.ProcessFinishUrl)
            .addJsonParamer("orderId", orderId)
            .addJsonParamer("userId", UserCenter.getInstance(context).currentUser.userId)
            .build(context).enqueue(object : EntityCallback<ProcessEntity.ProcessFinishResult>() {
                override fun onEntityResponse(call: Call?, entity: ProcessEntity.ProcessFinishResult?, response: Response?) {
                    // The reply can come after the fragment is detached or its view is destroyed.
                    // Then requireView and requireContext would throw, so the reply is dropped.
                    if (!isAdded || this@ServicingFinishFragment.view == null) {
                        return
                    }
                    // A reply without data changes nothing, and a timer that is already running
                    // keeps polling.
                    entity?.data?.let {
                        process = it
                        requireView().findViewById<TextView>(R.id.tv_title)?.setText(it.statusName)
                        requireView().findViewById<TextView>(R.id.tv_status)?.setText(it.serviceMsg)
                        requireView().findViewById<TextView>(R.id.tv_carno)?.setText(String.format("%s · %s", it.driverDetail.vehicleNo, it.driverDetail.vehicleColor))
                        requireView().findViewById<TextView>(R.id.tv_car_type)?.setText(String.format("%s · %s", it.driverDetail.vehicleModel, it.driverDetail.driverName))
                        requireView().findViewById<TextView>(R.id.tv_driver_score)?.setText(it.driverDetail.driverScore)
                        Glide.with(requireContext()).load(it.supplierIcon).placeholder(R.mipmap.ic_car).into(requireView().findViewById<ImageView>(R.id.img_car))
                        Glide.with(requireContext()).load(it.icon).placeholder(R.mipmap.ic_servicing_avatar).into(requireView().findViewById<ImageView>(R.id.img_driver))
                        showRouteOnce(it)
                        // Example: "waitpay" with totalAmount 0 shows the price tip, keeps pay
                        // visible but disabled, and starts polling. A later tick with totalAmount
                        // 35.5 cancels the timer, shows "35.50" and enables pay.
                        when (it.status) {
                            "completed",
                            "endService",
                            "waitpay" -> {
                                // A null amountInfo or a totalAmount of zero or less counts as not
                                // yet priced.
                                if (it.amountInfo != null && it.amountInfo.totalAmount > 0) {
                                    timer.cancel()
                                    requireView().findViewById<TextView>(R.id.tv_check_price_tips)?.visibility = View.GONE
                                    requireView().findViewById<ConstraintLayout>(R.id.layout_price)?.visibility = View.VISIBLE
                                    requireView().findViewById<Button>(R.id.btn_pay)?.visibility = View.VISIBLE
                                    setPriceData(it)
                                    requireView().findViewById<Button>(R.id.btn_pay)?.isEnabled = true
                                } else {
                                    // Price not settled yet: keep polling until an amount arrives
                                    requireView().findViewById<TextView>(R.id.tv_check_price_tips)?.visibility = View.VISIBLE
                                    requireView().findViewById<ConstraintLayout>(R.id.layout_price)?.visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_approval_tips)?.visibility = View.GONE
                                    requireView().findViewById<Button>(R.id.btn_pay)?.isEnabled = false
                                    requireView().findViewById<Button>(R.id.btn_pay).visibility = View.VISIBLE
                                    startTimerOnce()
                                }
                            }
                            "payed" -> {
                                timer.cancel()
                                requireView().findViewById<TextView>(R.id.tv_check_price_tips)?.visibility = View.GONE
                                requireView().findViewById<Button>(R.id.btn_pay)?.visibility = View.GONE
                                setPriceData(it)
                            }
                            else -> {
                                timer.cancel()
                            }

                        }
                    }
                }
            })
    }

    /**
     * The host activity must be a ServicingActivity, or the cast throws. The call passes the
     * departure lat/lng followed by the arrival lat/lng.
     */
    fun showRouteOnce(data: ProcessEntity.ProcessFinish) {
        if (!isShowRoute) {
            (activity as ServicingActivity).addTrackData(data.deptAddress.lat, data.deptAddress.lng,
                data.arrivalAddress.arrLat, data.arrivalAddress.arrLng)
            isShowRoute = true
        }
    }

    fun setPriceData(data: ProcessEntity.ProcessFinish) {
        // Two decimals are always shown, so 12.5 appears as "12.50".
        requireView().findViewById<TextView>(R.id.tv_price)?.setText(String.format("%.2f", data.amountInfo.totalAmount))
        // Clears layout_price_detail, then adds one TextView to it for each line in
        // detailAmountList.
        requireView().findViewById<LinearLayout>(R.id.layout_price_detail).removeAllViews()
        for (str in data.amountInfo.detailAmountList) {
            val txtView = TextView(context)
            txtView.text = str
            requireView().findViewById<LinearLayout>(R.id.layout_price_detail).addView(txtView)
            // The layout params are set after addView, and the child still takes them.
            txtView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // The approval message is shown, in orange on a translucent orange background, only when
        // it is not blank and the stored status is not "payed".
        if (!data.approvalMsg.isNullOrBlank() && process?.status != "payed") {
            requireView().findViewById<TextView>(R.id.tv_approval_tips)?.setText(data.approvalMsg)
            requireView().findViewById<TextView>(R.id.tv_approval_tips)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_approval_tips).setTextColor(Color.parseColor("#FF860A"))
            requireView().findViewById<TextView>(R.id.tv_approval_tips).setBackgroundColor(Color.parseColor("#1aff860a"))
        } else {
            requireView().findViewById<TextView>(R.id.tv_approval_tips)?.visibility = View.GONE
        }
    }

    /**
     * Cancelling stops further ticks. A tick already posted to handler may still call getData, but
     * its reply is dropped because the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer.cancel()
    }


    /**
     * Runs only through callHelplineWithPermissionCheck, which calls it directly when CALL_PHONE
     * is held or after the user grants it; the number is passed on unchanged.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun callHelpline(phone: String) {
        callPhone(phone)
    }

    /**
     * The results are forwarded to the dispatcher so that a call waiting for permission goes ahead
     * once it is granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        ServicingFinishFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }
}
