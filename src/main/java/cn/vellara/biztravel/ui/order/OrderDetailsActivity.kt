/*
 * Shows one travel order's details, its map and its actions. onCreate reads the order id and type
 * from the intent, prepares the map and click handling, then calls orderDetails. orderDetails
 * posts the id, stores shared state on the activity (total price, price lines, raw driver phone,
 * hotline, booking type, the over-24h flag and the over-cost label) and collects display strings
 * that it passes to order for rendering. setorderStatu maps the status to a label and toggles
 * button groups, while showMapInfo and showMapRoute place markers and request a driving route that
 * the listener set in initMap draws. Payment success and both cancel requests end by calling
 * orderDetails again, so the screen is refreshed from the server rather than patched locally.
 */
package cn.vellara.biztravel.ui.order

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import cn.vellara.biztravel.R
import cn.vellara.biztravel.common.Urls
import cn.vellara.biztravel.entity.OrderDetailsEntity
import com.example.gaomap.drivingroute.DrivingRouteOverlay
import cn.vellara.biztravel.ui.base.BaseActivity
import com.vellara.library.utils.dialog.HCDialog
import cn.vellara.biztravel.ui.common.HCLoadingDialog
import cn.vellara.biztravel.ui.common.dialog.PaymentDialog
import cn.vellara.biztravel.ui.message.MessageActivity
import cn.vellara.biztravel.utils.DLog
import cn.vellara.biztravel.utils.ScreenHelper
import cn.vellara.biztravel.utils.StringUtils
import cn.vellara.biztravel.utils.TimeUtils
import cn.vellara.biztravel.utils.dialog.ConfirmCancelOrderDialog
import cn.vellara.biztravel.utils.dialog.IsOverHourDialog
import cn.vellara.biztravel.utils.dialog.OverCostResultDialog
import cn.vellara.biztravel.utils.dialog.imp.WalletCloseAvoidDialogListener
import cn.vellara.biztravel.utils.http.EntityCallback
import cn.vellara.biztravel.utils.http.HttpException
import cn.vellara.biztravel.utils.http.HttpRequest
import cn.vellara.biztravel.utils.http.JSONObjectCallback
import cn.vellara.biztravel.utils.popwindow.OrderPricePopWindowUtils
import cn.vellara.biztravel.utils.popwindow.PopWindowListener

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_order_detalis.*

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher processes this annotation and supplies callHelplineWithPermissionCheck and
 * the two-argument onRequestPermissionsResult used below.
 */
@RuntimePermissions
class OrderDetailsActivity : BaseActivity(), View.OnClickListener, WalletCloseAvoidDialogListener, PopWindowListener {
    /**
     * Sent in every request and shown after the order-number label, and the pay button does
     * nothing while it is null.
     */
    var orderId: String? = null
    /**
     * The value "1" shows the map and driver block and picks the fuller branch of the price popup,
     * while null leaves both untouched.
     */
    var orderType: String? = null
    var orderTypeName: String? = null
    /**
     * Decides which list screen to_place_order closes: empty or null closes OrderListActivity,
     * anything else closes MessageActivity.
     */
    var activityType: String? = null
    /**
     * Formatted total from the latest details reply, or "0.0" when the reply has none, and
     * payDialog parses it as a Float.
     */
    var total_Price: String? = null
    var startFee: String? = null
    var nightFee: String? = null
    /**
     * Label set by isCostOver and read by order for the over-cost row, so it stays null and that
     * row stays hidden until a reply carries orderMore.
     */
    var overCost: String? = null
    /**
     * Shown by OverCostResultDialog, and it is "" when the reply has no reason and null before any
     * reply.
     */
    var overCostReason: String? = null
    /**
     * Replaced with a new dialog on each pay click, so it must not be read before payDialog has
     * run.
     */
    lateinit var paymentDialog: PaymentDialog

    /**
     * Price lines for the popup, null until the first reply and an empty list when the reply has
     * none.
     */
    var priceFee: ArrayList<OrderDetailsEntity.Price>? = null
    /**
     * Unmasked driver number used for dialing, set only when a reply has a non-empty phone, so an
     * earlier number survives a reply without one.
     */
    var driverPh: String? = null
    /**
     * Taken from orderDetail on each reply, and contactService falls back to the helpline resource
     * while it is null.
     */
    var hotline: String? = null
    lateinit var aMap: AMap
    lateinit var routeSearch: RouteSearch
    /**
     * When true, tapping contact driver offers the service line instead of calling the driver.
     */
    var isOver24H = false
    /**
     * Loading indicator shown only around the two cancel requests.
     */
    var dialog: HCLoadingDialog? = null
    /**
     * Status label written by setorderStatu and shown by order as the header text.
     */
    var orderStatus: String? = null
    /**
     * The value "1" sends a confirmed cancel to cancelOrder, and any other value, including null,
     * goes to orderCancel.
     */
    var bookingType: String? = null

    /**
     * Theme is set before super.onCreate so it applies to the inflated layout, and the first
     * details request is issued at the end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detalis)
        orderId = intent.getStringExtra("orderId")
        orderType = intent.getStringExtra("orderType")
        orderTypeName = intent.getStringExtra("orderTypeName")
        activityType = intent.getStringExtra("activityType")
        // The map view must get onCreate with the saved state before its AMap is read and initMap
        // configures it.
        map.onCreate(savedInstanceState)
        aMap = map.map
        initMap()
        rl_toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_4471FF))
        toolbar_title?.setTextColor(ContextCompat.getColor(this, R.color.white))
        toolbar_title?.text = getString(R.string.order_details)
        btn_close?.setImageResource(R.mipmap.back_white) //设置返回样式为白色的箭头
        btn_close?.setOnClickListener(this)
        cancel_order?.setOnClickListener(this)
        once_pay?.setOnClickListener(this)
        isExcessive_result?.setOnClickListener(this)
        money?.setOnClickListener(this)
        cancel_order_send_cars?.setOnClickListener(this)
        contact_driver?.setOnClickListener(this)
        contact_service?.setOnClickListener(this)
        to_place_order?.setOnClickListener(this)
        // Registers this activity on the shared cancel dialog, so a confirm there arrives in
        // dialogConfirm.
        ConfirmCancelOrderDialog.with().setConfirmCancelOrderDialogListener(this)
        // Passes screen width divided by 1.5 and truncated as the map height, e.g. a width of 1080
        // gives 720.
        ScreenHelper.with(this).getViewHeight(map, (ScreenHelper.with(this).width / 1.5).toInt())
        dialog = HCLoadingDialog(this)

        // Only type "1" shows the map and driver block, other known types hide both, and a missing
        // type keeps the layout defaults.
        if (orderType != null) {
            when (orderType) {

                "1" -> {
                    map.visibility = View.VISIBLE
                    ll_driver_info.visibility = View.VISIBLE
                }
                else -> {
                    map.visibility = View.GONE
                    ll_driver_info.visibility = View.GONE
                }
            }
        }


        orderDetails()

    }

    /**
     * Forwarding each lifecycle event to the map view is needed for it to resume, pause, save and
     * release its state with the activity.
     */
    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    /**
     * The map is destroyed before super.onDestroy so its resources go while the activity is still
     * intact.
     */
    override fun onDestroy() {
        map.onDestroy()
        super.onDestroy()
    }

    override
    fun onClick(v: View?) {

        // A null view matches no branch and is ignored.
        when (v?.id) {
            R.id.btn_close -> {
                finish()
            }
            // Both cancel buttons open the same confirm dialog, and the request itself only starts
            // from dialogConfirm.
            R.id.cancel_order, R.id.cancel_order_send_cars -> {
                ConfirmCancelOrderDialog.with().setDialog(this, null, null)
            }
            R.id.once_pay -> {
                // Pays the total from the latest details reply for the current order id.
                if (orderId != null) {
                    payDialog(total_Price.toString(), orderId!!)
                }
            }
            R.id.isExcessive_result -> {
                OverCostResultDialog.with().setDialog(this, null, overCostReason)
            }
            R.id.contact_driver -> {
                // With a phone and an order under 24 hours old the driver is called directly,
                // otherwise a dialog offers the service line, and an empty phone only shows a
                // toast.
                if (!driverPh.isNullOrEmpty()) {
                    if (!isOver24H) {
                        callDriver(driverPh!!)
                    } else {
                        IsOverHourDialog.with().setDialog(this)
                        // The listener is set after the dialog is shown, and on confirm it calls
                        // the service line and then dismisses the dialog.
                        IsOverHourDialog.with().setIsOverHourListener(object : WalletCloseAvoidDialogListener {
                            override fun dialogConfirm() {
                                contactService()
                                IsOverHourDialog.with().dissmiss()
                            }

                        })
                    }
                } else {

                    Toast.makeText(this, "暂无司机电话", Toast.LENGTH_SHORT).show()
                }

            }
            R.id.contact_service -> {
                contactService()
            }
            // Before the first orderDetails reply the price popup shows no price lines. Type "1"
            // also defaults the start and night fees to "0.0".
            R.id.money -> when {
                orderType == "1" -> {
                    if (startFee == null) {
                        startFee = "0.0"
                    }
                    if (nightFee == null) {
                        nightFee = "0.0"
                    }
                    if (total_Price == null) {
                        total_Price = "0.0"
                    }
                    OrderPricePopWindowUtils.with().setPopWindow(this, rl_order, priceFee ?: ArrayList(), total_Price!!)
                }
                orderType != null -> {
                    if (total_Price == null) {
                        total_Price = "0.0"
                    }
                    OrderPricePopWindowUtils.with().setPopWindow(this, rl_order, priceFee ?: ArrayList(), total_Price!!)
                }
            }
            // Closes the list screen this page came from through its static instance, then closes
            // itself.
            R.id.to_place_order -> {
                if (activityType.isNullOrEmpty()) {
                    OrderListActivity.instance?.finish()
                } else {
                    MessageActivity.instance?.finish()
                }
                finish()
            }
        }
    }

    /**
     * Used both by the contact-service button and by the over-24h dialog's confirm.
     */
    fun contactService() {
        // The service number is the order's hotline, or the helpline string resource before it arrives.
        callHelplineWithPermissionCheck(hotline ?: getString(R.string.helpline))
    }

    /**
     * Goes through the same permission path as the service line, so driver calls also need
     * CALL_PHONE.
     */
    fun callDriver(driverPhone:String){
        callHelplineWithPermissionCheck(driverPhone)
    }

    /**
     * Runs only once CALL_PHONE is granted, whether already held or granted through the request.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun callHelpline(phone: String) {
        callPhone(phone)
    }

    /**
     * Hands the result to the PermissionsDispatcher handler so a pending call continues after the
     * user grants the permission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * On success the payment dialog closes and the details reload, and on failure an HCDialog of
     * type 2 shows the server message over the still-open payment dialog.
     */
    private fun payDialog(money: String, orderId: String) {
        val activity = this@OrderDetailsActivity
        paymentDialog = PaymentDialog(activity)
        paymentDialog.setPrice(money.toFloat())
        paymentDialog.orderId = orderId
        paymentDialog.mActivity = activity
        paymentDialog.showCompanyPay(true)
        paymentDialog.setOnPayListener(object : PaymentDialog.OnPaymentListener {
            override fun onPayment(success: Boolean, msg: String) {
                if (success) {
                    paymentDialog.dismiss()
                    orderDetails()
                } else {
                    val dialog = HCDialog(activity)
                    dialog.setType(2)
                    dialog.setTitle("支付失败")
                    dialog.setMessage(msg)
                    dialog.show()
                }
            }
        })
        paymentDialog.show()
    }

    /**
     * Cancel used when bookingType is not "1": it posts the order id as vendorOrderId with
     * cancelType "10" and a reason built from the id.
     */
    fun orderCancel() {
        dialog?.show()
        HttpRequest.post(Urls.OTHER_ORDER_CANCEL).addJsonParamer("vendorOrderId", orderId).addJsonParamer("cancelType", "10")
                .addJsonParamer("cancelReason", "$orderId" + "用户手动取消").build(this).enqueue(object : JSONObjectCallback() {
                    override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {
                        // Only code 200 counts as success, which closes the loading and confirm
                        // dialogs, shows the server message and reloads the details.
                        if (jsonObject != null && jsonObject.optInt("code") == 200) {
                            dialog?.dismiss()
                            ConfirmCancelOrderDialog.with().dissmiss()
                            Toast.makeText(this@OrderDetailsActivity, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show()
                            orderDetails()
                        } else {
                            // Any other reply only shows its message, and the order is not
                            // reloaded.
                            Toast.makeText(this@OrderDetailsActivity, jsonObject?.optString("msg"), Toast.LENGTH_SHORT).show()
                        }
                    }

                    // A transport failure closes both dialogs after the base handling, with no
                    // reload.
                    override fun onException(call: Call?, e: HttpException?) {
                        super.onException(call, e)
                        dialog?.dismiss()
                        ConfirmCancelOrderDialog.with().dissmiss()
                    }
                })
    }

    /**
     * Cancel used when bookingType is "1": it posts orderId with force "true" and handles replies
     * the same way as orderCancel.
     */
    fun cancelOrder() {
        dialog?.show()
        HttpRequest.post(Urls.ORDER_CANCEL).addJsonParamer("orderId", orderId).addJsonParamer("force", "true").build(this).enqueue(object : JSONObjectCallback() {
            override fun onResponse(call: Call?, jsonObject: JSONObject?, response: Response?) {
                if (jsonObject != null && jsonObject.optInt("code") == 200) {
                    dialog?.dismiss()
                    ConfirmCancelOrderDialog.with().dissmiss()
                    Toast.makeText(this@OrderDetailsActivity, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show()
                    orderDetails()
                } else {
                    Toast.makeText(this@OrderDetailsActivity, jsonObject?.optString("msg"), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onException(call: Call?, e: HttpException?) {
                super.onException(call, e)
                dialog?.dismiss()
                ConfirmCancelOrderDialog.with().dissmiss()
            }
        })
    }

    /**
     * Every refresh runs through here, and each reply rewrites the shared fields and rebuilds the
     * map before order redraws the text.
     */
    private fun orderDetails() {
        HttpRequest.post(Urls.ORDER_DETAILS).addJsonParamer("orderId", orderId).build(this).enqueue(object : EntityCallback<OrderDetailsEntity.OrderDetailsBean>() {
            override fun onEntityResponse(call: Call?, entity: OrderDetailsEntity.OrderDetailsBean?, response: Response?) {
                // String locals start as "" because they are joined into composite texts, and the
                // nullable ones start as null so order hides their rows.
                var vehicleNo = ""
                var vehicleColor = ""
                var vehicleModel = ""
                var driverName = ""
                var useTime: String? = null
                var vehicleGroupName: String? = null
                var orderTypeName: String? = null
                var passengerName: String? = null
                var passengerMobile: String? = null
                var passengerCount: String? = null
                var luggageCount: String? = null
                var startAddress: String? = null
                var endAddress: String? = null
                var cityName: String? = null
                var payWay: String? = null
                var customerRemark: String? = null
                var orderDesc: String? = ""
                var flightNumber = ""
                var driverPhone = ""
                var costCenterName: String? = ""
                var iReason: String? = ""
                var fCurUserName: String? = ""
                // When the reply has no data all locals keep their defaults, and order still runs
                // with the status and total kept from earlier replies.
                val orderBean = entity?.data
                if (orderBean != null) {
                    // A reply with data must carry priceDetail, because the !! throws on null.
                    val priceDetail = orderBean.priceDetail!!
                    val totalPrice = priceDetail.totalPrice
                    // A non-empty total is parsed as a Double and reformatted by
                    // StringUtils.doubleToString, and a missing or empty one becomes "0.0".
                    if (!totalPrice.isNullOrEmpty()) {
                        total_Price = StringUtils.doubleToString(totalPrice.toDouble())
                    } else {
                        total_Price = "0.0"
                    }
                    val priceList = priceDetail.priceList
                    // An empty list is swapped for a fresh empty list, so the popup then shows no
                    // price lines.
                    if (!priceList.isNullOrEmpty()) {
                        priceFee = priceDetail.priceList
                    } else {
                        priceFee= ArrayList()
                    }
                    val driverDetail = orderBean.driverDetail
                    if (driverDetail != null) {
                        // Each of these driver fields must be non-null when driverDetail is
                        // present, because the !! throws otherwise.
                        vehicleNo = driverDetail.vehicleNo!!
                        vehicleColor = driverDetail.vehicleColor!!
                        vehicleModel = driverDetail.vehicleModel!!
                        driverName = driverDetail.driverName!!
                        // driverPh keeps the full number for dialing, while the local driverPhone
                        // gets the masked form from phoneNum_hide for display.
                        if (!driverDetail.driverPhone.isNullOrEmpty()) {
                            driverPh = driverDetail.driverPhone
                            driverPhone = StringUtils.phoneNum_hide(driverDetail.driverPhone)
                        }

                        // The driver block shows unless all five driver fields are empty, but
                        // setorderStatu runs afterwards, so waitpay and confirmed orders end with
                        // it hidden anyway.
                        if (!(driverName.isNullOrEmpty() && driverDetail.driverPhone.isNullOrEmpty() && vehicleColor.isNullOrEmpty() && vehicleModel.isNullOrEmpty() && vehicleNo.isNullOrEmpty())) {
                            ll_driver_info.visibility = View.VISIBLE
                        } else {
                            ll_driver_info.visibility = View.GONE
                        }

                    }
                    val orderDetail = orderBean.orderDetail
                    if (orderDetail != null) {

                        // Stored for dialogConfirm, which uses it to choose the cancel endpoint.
                        bookingType = orderDetail.bookingType
                        // A full use time is formatted by TimeUtils, and without one the raw
                        // useTimeYMD text is used.
                        if (!orderDetail.useTime.isNullOrEmpty()) {
                            useTime = TimeUtils.formatShortDateOrderTime(this@OrderDetailsActivity, orderDetail.useTime)
                        } else {
                            useTime = orderDetail.useTimeYMD
                        }
                        val paymentType = orderDetail.paymentType
                        if (!paymentType.isNullOrEmpty()) {
                            // A type equal to the person_pay label or "person" shows personal pay,
                            // any other non-empty type shows company pay, and an empty type leaves
                            // payWay null.
                            payWay = if (paymentType == getString(R.string.person_pay) || paymentType == "person") {
                                getString(R.string.person_pay)
                            } else {
                                getString(R.string.company_pay)
                            }

                        }
                        // The flight number is wrapped in two string resources and later appended
                        // to the use time, or adds nothing when absent.
                        flightNumber = if (!orderDetail.flightNumber.isNullOrEmpty()) {
                            getString(R.string.flightNumber) + orderDetail.flightNumber + getString(R.string.flightNumber_)
                        } else {
                            ""
                        }
                        customerRemark = if (!orderDetail.customerRemark.isNullOrEmpty()) {
                            orderDetail.customerRemark
                        } else {
                            null
                        }
                        orderDesc = if (!orderDetail.orderDesc.isNullOrEmpty()) {
                            orderDetail.orderDesc
                        } else {
                            ""
                        }
                        passengerName = if (!orderDetail.passengerName.isNullOrEmpty()) {
                            orderDetail.passengerName
                        } else {
                            null
                        }
                        passengerMobile = if (!orderDetail.passengerMobile.isNullOrEmpty()) {
                            orderDetail.passengerMobile
                        } else {
                            null
                        }
                        passengerCount = if (!orderDetail.passengerCount.isNullOrEmpty()) {
                            orderDetail.passengerCount
                        } else {
                            null
                        }
                        luggageCount = if (!orderDetail.luggageCount.isNullOrEmpty()) {
                            orderDetail.luggageCount
                        } else {
                            null
                        }
                        // Null-safe, so a missing address leaves that text null without hiding the
                        // row.
                        startAddress = orderDetail.startAddress?.address
                        endAddress = orderDetail.endAddress?.address

                        val status = orderDetail.status
                        // These rows are only ever hidden here, so a later reply with counts does
                        // not bring them back.
                        if (orderDetail.passengerCount.isNullOrEmpty()) {
                            person_num.visibility = View.GONE
                        }
                        if (orderDetail.luggageCount.isNullOrEmpty()) {
                            luggage_num.visibility = View.GONE
                        }
                        cityName = orderDetail.cityName
                        // The "-" prefix lets the title be a plain concatenation in which missing
                        // parts simply drop out.
                        orderTypeName = if (!orderDetail.orderTypeName.isNullOrEmpty()) {
                            "-" + orderDetail.orderTypeName
                        } else {
                            null
                        }
                        vehicleGroupName = if (!orderDetail.vehicleGroupName.isNullOrEmpty()) {
                            "-" + orderDetail.vehicleGroupName
                        } else {
                            null
                        }
                        // A reply with orderDetail must carry a status, and it is applied before
                        // order reads orderStatus.
                        setorderStatu(status!!)
                        // Clearing removes the previous refresh's markers and route before they
                        // are drawn again.
                        aMap.clear()
                        showMapInfo(orderDetail.startAddress, orderDetail.endAddress)
                        // Markers are always drawn, but the driving route is requested only for
                        // orders that are not canceling or canceled.
                        if (status != "canceling" && status != "canceled") {
                            showMapRoute(orderDetail.startAddress, orderDetail.endAddress)

                        }
                        isOver24H = orderDetail.over24H
                        hotline = orderDetail.hotline
                    }
                    val orderMoreBase = orderBean.orderMore
                    if (orderMoreBase != null) {
                        // isCostOver runs even for a missing flag and then sets the "no" label,
                        // while a reply without orderMore keeps the earlier label.
                        if (!orderMoreBase.isOverCost.isNullOrEmpty()) {
                            isCostOver(orderMoreBase.isOverCost)
                        } else {
                            isCostOver("")
                        }
                        if (!orderMoreBase.iOutofrule.isNullOrEmpty()) {
                            overCostReason = orderMoreBase.iOutofrule
                        } else {
                            overCostReason = ""
                        }
                        iReason = if (!orderMoreBase.iReason.isNullOrEmpty()) {
                            orderMoreBase.iReason
                        } else {
                            ""
                        }
                        costCenterName = if (!orderMoreBase.costCenterName.isNullOrEmpty()) {
                            orderMoreBase.costCenterName
                        } else {
                            ""
                        }
                        fCurUserName = if (!orderMoreBase.fCurUserName.isNullOrEmpty()) {
                            orderMoreBase.fCurUserName
                        } else {
                            ""
                        }
                    }

                }
                // orderStatus is set by setorderStatu, from this response or an earlier one, and
                // is blank until then. Missing names are left out. The title joins city and the
                // "-"-prefixed names,
                // e.g. "Shanghai" + "-Airport" + "-Comfort" gives "Shanghai-Airport-Comfort";
                // counts show as "x2".
                order(orderStatus ?: "", cityName.orEmpty() + orderTypeName.orEmpty() + vehicleGroupName.orEmpty(), useTime.orEmpty() + flightNumber, startAddress,
                        endAddress, total_Price, driverName + " " + driverPhone, passengerName, passengerMobile, payWay,
                        costCenterName, iReason, fCurUserName, customerRemark, "x" + passengerCount,
                        "x" + luggageCount, vehicleColor + vehicleModel + "-" + vehicleNo, orderDesc)
            }
        })
    }

    /**
     * Applies one reply's display strings: an optional value that is null or empty hides its row
     * and divider, and a hidden row stays hidden on later calls.
     */
    private fun order(orderStatu: String, carsModels: String, useTime: String, startAddress: String?, endAddress: String?,
                      price: String?, driverInfo: String, carsPerson: String?, contactPhone: String?, payWay: String?,
                      costCenter: String?, usCarFor: String?, approvalPerson: String?, noteInfo: String?,
                      personNum: String, luggageNum: String, carsInfo: String, orderDetails: String?) {
        if (costCenter.isNullOrEmpty()) {
            ll_cost_center?.visibility = View.GONE
            view_line5?.visibility = View.GONE
        } else {
            cost_center?.text = costCenter
        }

        // Reads the overCost field set by isCostOver rather than taking it as a parameter.
        if (overCost.isNullOrEmpty()) {
            ll_isExcessive?.visibility = View.GONE
            view_line6?.visibility = View.GONE
        } else {
            isExcessive?.text = overCost
        }

        if (usCarFor.isNullOrEmpty()) {
            ll_use_car_for?.visibility = View.GONE
            view_line7?.visibility = View.GONE
        } else {
            use_car_for?.text = usCarFor
        }

        if (approvalPerson.isNullOrEmpty()) {
            ll_approval_person?.visibility = View.GONE
            view_line8?.visibility = View.GONE
        } else {
            approval_person?.text = approvalPerson
        }
        // With no description both the description and its divider v_1 are hidden.
        if (!orderDetails.isNullOrEmpty()) {
            order_details?.text = orderDetails
        } else {
            order_details?.visibility = View.GONE
            v_1?.visibility = View.GONE
        }

        if (!noteInfo.isNullOrEmpty()) {
            note_info?.text = noteInfo
        } else {
            ll_note_info.visibility = View.GONE
        }
        if (!carsPerson.isNullOrEmpty()) {
            cars_person?.text = carsPerson
        } else {
            ll_use_cars_person.visibility = View.GONE
            view_line2.visibility = View.GONE
        }
        if (!contactPhone.isNullOrEmpty()) {
            contact_phone?.text = contactPhone
        } else {
            ll_contact_phone.visibility = View.GONE
            view_line3.visibility = View.GONE
        }
        // These fields are always written, even when their values are null or empty.
        wait_pay?.text = orderStatu
        cars_models?.text = carsModels
        use_time?.text = useTime
        start_address?.text = startAddress
        end_address?.text = endAddress
        order_no?.text = getString(R.string.order_no) + orderId
        // The currency label is prefixed to the formatted total, e.g. "12.5" shows right after the
        // label.
        money?.text = getString(R.string.money_icon) + price
        driver_info.text = driverInfo
        pay_way?.text = payWay
        person_num?.text = personNum
        luggage_num?.text = luggageNum
        cars_info?.text = carsInfo
    }

    /**
     * Maps a server status to the header label and, for some statuses, calls one view-state
     * helper, and a status with no branch leaves orderStatus unchanged.
     */
    private fun setorderStatu(status: String) {
        when (status) {
            "payed" -> {
                alreadyComplete() //支付完成
                orderStatus = "支付完成"
            }
            "inavlid" -> {
                alreadyComplete() //无效单
                orderStatus = getString(R.string.invalid_orders)
            }

            "waitpay" -> {
                waitPay()
                orderStatus = "待支付"
            }

            "senddriver" -> {
                alreadySendCars() //已派车
                orderStatus = "已派车"
            }

            "driverArrived" -> {
                orderStatus = getString(R.string.driver_arrived)
            }

            "endService" -> {
                orderStatus = "行程结束"
            }

            "inService" -> {
                orderStatus = getString(R.string.is_the_service)
            }

            "dispatched" ->
                orderStatus = getString(R.string.wait_driving)

            "dispatching" ->
                orderStatus = getString(R.string.in_the_single)

            "confirmed" -> {
                alreadyConfirm() //已确认
                orderStatus = "已确认"
            }
            "completed" -> {
                alreadyComplete() //已完成
                orderStatus = "已完成"
            }
            "canceled" -> {
                alreadyCancel() //已取消
                orderStatus = "已取消"
            }

            "canceling" -> {
                alreadyComplete() //取消中
                orderStatus = "取消中"
            }
            "refund" -> {
                orderStatus = "派单中"
            }
        }
    }

    /**
     * Only the exact string "true" shows the result button, and anything else, including "", hides
     * it with the negative label.
     */
    private fun isCostOver(isOverCost: String?) {
        if (isOverCost == "true") {
            isExcessive_result?.visibility = View.VISIBLE
            overCost = "是"
        } else {
            isExcessive_result?.visibility = View.GONE
            overCost = "否"
        }
    }

    /**
     * Waiting for payment shows the ll_but group and hides the dispatched-order cancel button and
     * the driver block.
     */
    private fun waitPay() {
        cancel_order_send_cars.visibility = View.GONE
        ll_but.visibility = View.VISIBLE
        ll_driver_info.visibility = View.GONE
    }

    /**
     * A confirmed order shows the dispatched-order cancel button and hides the driver block and
     * ll_but.
     */
    private fun alreadyConfirm() {
        cancel_order_send_cars.visibility = View.VISIBLE
        ll_driver_info.visibility = View.GONE
        ll_but.visibility = View.GONE
    }

    /**
     * After dispatch ll_but hides and the separate cancel button shows, and the driver block keeps
     * whatever visibility the reply gave it.
     */
    private fun alreadySendCars() {
        ll_but.visibility = View.GONE
        cancel_order_send_cars.visibility = View.VISIBLE
    }

    private fun alreadyComplete() {
        ll_but.visibility = View.GONE
        v_1.visibility = View.GONE
    }

    /**
     * A canceled order hides the description, the actions and the cancel button and shows the
     * button that returns to the order list.
     */
    private fun alreadyCancel() {
        order_details?.visibility = View.GONE
        ll_but?.visibility = View.GONE
        to_place_order?.visibility = View.VISIBLE
        v_1.visibility = View.GONE
        cancel_order_send_cars.visibility = View.GONE
    }

    /**
     * Runs on confirm in the shared cancel dialog, and a bookingType of "1" uses the forced cancel
     * while every other value uses the vendor cancel.
     */
    override fun dialogConfirm() {
        if (bookingType == "1") {
            cancelOrder()
        } else {
            orderCancel()
        }
    }

    /**
     * Must run after aMap is set, and it creates the routeSearch that showMapRoute uses, so
     * showMapRoute depends on this call in onCreate.
     */
    fun initMap() {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16.2f))
        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.myLocationType(5)
        myLocationStyle.interval(2000) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        // Alpha 0 in both colors makes the location circle's border and fill invisible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))// 设置圆形的填充颜色
        aMap.myLocationStyle = myLocationStyle //将自定义的 myLocationStyle 对象添加到地图上
        aMap.uiSettings.isMyLocationButtonEnabled = false //设置默认定位按钮是否显示，非必需设置。
        aMap.uiSettings.isZoomControlsEnabled = false //缩放按钮
        aMap.uiSettings.setScrollGesturesEnabled(false) //禁止地图滑动
        aMap.setMyLocationEnabled(false)
        routeSearch = RouteSearch(this)
        // Only driving results are handled, and the bus, walk and ride callbacks stay empty.
        routeSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onBusRouteSearched(bustripResult: BusRouteResult?, reCode: Int) {

            }

            override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, reCode: Int) {
                // Any code other than 1000 is only logged with the code value.
                if (reCode == 1000) {
                    if (driveRouteResult?.paths != null) {
                        if (driveRouteResult.paths.size > 0) {
                            // Only the first returned path is drawn.
                            val drivePath = driveRouteResult.paths[0]
                            // Each result builds a new overlay, and earlier routes are cleared by
                            // aMap.clear in orderDetails, not by this overlay's removeFromMap.
                            val drivingRouteOverlay = DrivingRouteOverlay(
                                    this@OrderDetailsActivity,
                                    aMap,
                                    drivePath,
                                    driveRouteResult.startPos,
                                    driveRouteResult.targetPos,
                                    null)
                            drivingRouteOverlay.setNodeIconVisibility(false)
                            drivingRouteOverlay.setIsColorfulline(true)
                            drivingRouteOverlay.removeFromMap()
                            drivingRouteOverlay.addToMap() //添加驾车路线添加到地图上显示。
                            // Moves the camera to fit the route with the given padding, which
                            // overrides the bounds camera set earlier by showMapInfo once the
                            // route arrives.
                            drivingRouteOverlay.zoomToSpan(120, 120, 200, 200)
                        } else if (driveRouteResult != null && driveRouteResult.paths == null) {
                            DLog.e("amap drive route err:空结果")
                        }
                    } else {
                        DLog.e("amap drive route err:空结果")
                    }
                } else {
                    DLog.e("amap drive route err:$reCode")
                }
            }

            override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult?, reCode: Int) {

            }

            override fun onRideRouteSearched(rideRouteResult: RideRouteResult?, reCode: Int) {

            }

        })
    }

    /**
     * Renders an inflated marker layout with the given icon and text into the marker bitmap.
     */
    fun addLocationMark(lat: Double, lng: Double, icon: Int, txt: String) {
        val view = LayoutInflater.from(this@OrderDetailsActivity).inflate(R.layout.marker_map_tips, null)
        (view.findViewById<View>(R.id.img_marker) as ImageView).setImageResource(icon)
        (view.findViewById<View>(R.id.tv_market_top) as TextView).text = txt
        val markerOptions = MarkerOptions()
        // Anchor (0.5, 1) puts the bottom center of the marker image on the coordinate.
        markerOptions.position(LatLng(lat, lng)).anchor(0.5f, 1f)
        markerOptions.icon(BitmapDescriptorFactory.fromView(view))
        markerOptions.title(txt)
        aMap.addMarker(markerOptions)
    }

    /**
     * Needs both addresses, each with non-null numeric latitude and longitude strings, and the
     * result arrives later in the listener set by initMap.
     */
    fun showMapRoute(startAddr: OrderDetailsEntity.Address?, endAddr: OrderDetailsEntity.Address?) {
        if (startAddr != null && endAddr != null) {
            val startLat = startAddr.latitude
            val startLng = startAddr.longitude
            val endLat = endAddr.latitude
            val endLng = endAddr.longitude
            val startLatLngPoint = LatLonPoint(startLat!!.toDouble(), startLng!!.toDouble())
            val endLatLngPoint = LatLonPoint(endLat!!.toDouble(), endLng!!.toDouble())
            val fromAndTo = RouteSearch.FromAndTo(startLatLngPoint, endLatLngPoint) // 两个参数分别是开始经纬度点,结束经纬度点

            val routeQuery = RouteSearch.DriveRouteQuery(fromAndTo, 10, null, null, "") // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(routeQuery) // 异步路径规划方式
        }
    }

    /**
     * Places start and end markers, then fits both points with padding of 50 left, 250 right, 100
     * top and 100 bottom.
     */
    fun showMapInfo(startAddr: OrderDetailsEntity.Address?, endAddr: OrderDetailsEntity.Address?) {
        if (startAddr != null && endAddr != null) {
            val startLat = startAddr.latitude
            val startLng = startAddr.longitude
            val startAddr_ = startAddr.address
            // Each address needs non-null latitude, longitude and address text, because the !!
            // throws on null.
            addLocationMark(startLat!!.toDouble(), startLng!!.toDouble(), R.mipmap.ic_marker_start, startAddr_!!)
            val endLat = endAddr.latitude
            val endLng = endAddr.longitude
            val endAddr_ = endAddr.address
            addLocationMark(endLat!!.toDouble(), endLng!!.toDouble(), R.mipmap.ic_marker_end, endAddr_!!)
            val builder = LatLngBounds.Builder()
            builder.include(LatLng(startLat.toDouble(), startLng.toDouble()))
            builder.include(LatLng(endLat.toDouble(), endLng.toDouble()))
            val bounds = builder.build()
            aMap.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 50, 250, 100, 100))
        }
    }

    /**
     * Price popup callbacks have no action on this screen.
     */
    override fun popWindowFirstOnclick() {

    }

    override fun popWindowSecondOnclick() {

    }
}
