/*
 * Lets the user pick a car type for a trip and then place the order. initData reads the start, end
 * and rule maps from the "bundle" intent extra and the logged-in user, then sets up the route and
 * the bottom scroll view and sends the car-type query. onSuccess stores the order id, approver
 * names, trip reasons and cost centre from the reply. The scroll view reports back through the
 * SelectCarTypeControlsListener overrides, which show or hide rows, enable submit and record the
 * chosen cars, payment type and over-cost reason. createOrder checks these against the visible
 * rows, and a 200 reply hands the bundle on to ServicingActivity.
 */
package com.example.carsservicinglibrary.activity

import android.Manifest
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.example.carsservicinglibrary.R
import com.example.carsservicinglibrary.bean.ServicingCarTypeBean
import com.example.carsservicinglibrary.bean.ServicingCreateOrderBean
import com.example.carsservicinglibrary.custom.ServicingCarTypeBottomScrollView
import com.example.carsservicinglibrary.dialog.CostCenterDialog
import com.example.carsservicinglibrary.dialog.SingleSelectDialog
import com.example.carsservicinglibrary.imp.SelectCarTypeControlsListener
import com.example.carsservicinglibrary.imp.SelectPassengerPhonePopListener
import com.example.carsservicinglibrary.pop.SelectPassengerPhonePopUtils
import com.example.carsservicinglibrary.presenter.ServicingCarPresenter
import com.example.carsservicinglibrary.utils.DrivingRouteUtils
import com.example.gaomap.map.ServicingMapInitUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.vellara.library.base.BaseActivity
import com.vellara.library.base.BaseView
import com.vellara.library.config.Contans
import com.vellara.library.custom.MediumBoldTextView
import com.vellara.library.database.dao.RealmUser
import com.vellara.library.user.UserInstance
import com.vellara.library.utils.LogUtils
import com.vellara.library.utils.ScreenHelper
import com.vellara.library.utils.StringUtils
import com.vellara.library.utils.TimeUtils
import com.vellara.library.utils.ToastUtils
import com.vellara.library.utils.dialog.HCDialog
import java.io.Serializable

class ServicingCarTypeActivity : BaseActivity<ServicingCarPresenter>(), BaseView<Any>, View.OnClickListener, SingleSelectDialog.OnSelectListener, SelectCarTypeControlsListener {
    /**
     * Request code used for both the contacts permission request and the contact-picker activity,
     * so permissionSuccess and onActivityResult both branch on it.
     */
    private val REDE_CONTACT = 1
    /**
     * Holds "person" or "company". isCompanyPay and the code-300 dialog set it, and a successful
     * order passes it on as 1 for "company" and 0 otherwise.
     */
    private var paymentType = "person"

    //    订单id
    private var orderId: String? = null
    private var startAddress: String? = null
    private var endAddress: String? = null
    /**
     * Coordinates come from the start and end maps. Route drawing unwraps them with !!, so a
     * missing latitude or longitude throws.
     */
    private var startLatitude: Double? = null
    private var startLongitude: Double? = null
    private var endLatitude: Double? = null
    private var endLongitude: Double? = null
    private var startCityName: String? = null
    private var endCityName: String? = null
    private var startCityId: String? = null
    private var endCityId: String? = null
    private var startAddressDetail: String? = null
    private var endAddressDetail: String? = null

    private var aMap: AMap? = null
    private var drivingRoute: DrivingRouteUtils? = null
    private var bundle: Bundle? = null
    private var bookingType: String? = null

    //用车时间
    private var useTime: String? = null
    private var timestr: String? = null
    /**
     * Either 0 or 1, as reported by outOfRule. When it is 1, createOrder also needs the outOfRule
     * text.
     */
    private var isOverCost = 0
    /**
     * Filled by carTypeSelectSize with one price mark per chosen car type, and sent as it stands
     * in the order request.
     */
    private var priceMarks = ArrayList<String>()
    private var userId: String? = null

    //规则id
    private var ruleId = 0
    private var channelId: String? = null
    private var passengerPhone: String? = null
    private var passengerName: String? = null
    private var userInfo: RealmUser? = null

    /**
     * The bundle's start, end and rule maps. They are sent as JSON in the car-type query and put
     * back into the bundle for ServicingActivity.
     */
    private var startPoiData: MutableMap<String, Any>? = null
    private var endPoiData: MutableMap<String, Any>? = null
    private var mapData: MutableMap<String, Any>? = null

    //选择乘车人弹窗的监听
    private var passengetListener: SelectPassengerPhonePopListener? = null

    private var controlResultModel: ServicingCarTypeBean.ControlResult? = null

    /**
     * Cost-centre data from the car-type reply. It stays null until that reply arrives, and while
     * it is null costCenter() shows a toast instead of the dialog.
     */
    private var costCenter: ServicingCarTypeBean.CostCenter? = null
    private var phonePermission = arrayOf(Manifest.permission.READ_CONTACTS)

    //用车事由
    private val useCarReasonList = ArrayList<String>()

    //审批人
    private val approvalPersonList = ArrayList<String>()
    private var outOfRule: String? = null
    private var selectCostCenterID: String? = null
    /**
     * Number of car types currently chosen in the bottom scroll view. Submit is refused while it
     * is 0.
     */
    private var carTypeSelectsize = 0
    override fun createPresenter(): ServicingCarPresenter {
        return ServicingCarPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //        获取地图控件引用
        findViewById<TextureMapView>(R.id.mapView)?.onCreate(savedInstanceState)
        //        初始化地图控制器对象
        if (aMap == null) {
            aMap = findViewById<TextureMapView>(R.id.mapView).map
            // Registers this map with ServicingMapInitUtils, whose mapInit is called once location
            // permission is granted.
            ServicingMapInitUtils.getInstance(this).setAMap(aMap!!)
        }
        // The location result arrives in permissionSuccess, which initialises the map and draws
        // the route.
        requestPermission(Contans.locationPermission, Contans.LOCATION_PERMISSION)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_servicing_car_type
    }

    /**
     * Reads the user and trip data first, because the route, the passenger label and queryCarType
     * below all depend on the fields set here.
     */
    override fun initData() {
        findViewById<ImageButton>(R.id.btn_back)?.setOnClickListener(this)
        findViewById<MediumBoldTextView>(R.id.but_submit)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reason)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_approval)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_costcenter)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_passenger)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_location)?.setOnClickListener(this)
        userInfo = UserInstance.getUserDetail()
        // The user id and channel id are required. A missing user record, user info or company
        // throws here.
        userId = userInfo?.userBasicInfo?.userInfo?.userid!!.toString()
        channelId = userInfo?.userBasicInfo?.company?.channelId!!.toString()
        bundle = intent.getBundleExtra("bundle")
        // Each POI map is read only when it is present. An absent text key becomes the text "null"
        // through toString, while a missing coordinate stays null and later throws in
        // setDepartAndArrival.
        if (bundle?.getSerializable("startPoiData") != null) {
            startPoiData = bundle?.getSerializable("startPoiData") as MutableMap<String, Any>
            startLatitude = startPoiData?.get("latitude") as Double?
            startLongitude = startPoiData?.get("longitude") as Double?
            startCityName = startPoiData?.get("cityName").toString()
            startCityId = startPoiData?.get("cityId").toString()
            startAddress = startPoiData?.get("address").toString()
            startAddressDetail = startPoiData?.get("addressDetail").toString()
            if (startPoiData?.containsKey("fixedCode")!!) {
                LogUtils.d( "endPoiData==fixedCode=" + startPoiData?.get("fixedCode"))
            }
        }
        if (bundle?.getSerializable("endPoiData") != null) {
            endPoiData = bundle?.getSerializable("endPoiData") as MutableMap<String, Any>
            endLatitude = endPoiData?.get("latitude") as Double?
            endLongitude = endPoiData?.get("longitude") as Double?
            endCityName = endPoiData?.get("cityName").toString()
            endCityId = endPoiData?.get("cityId").toString()
            endAddress = endPoiData?.get("address").toString()
            endAddressDetail = endPoiData?.get("addressDetail").toString()
            if ((endPoiData?.containsKey("fixedCode")!!)) {
                LogUtils.d( "endPoiData==fixedCode=" + endPoiData?.get("fixedCode"))
            }
        }
        // mapData carries ruleId as an Int and useTime as a millisecond string. For example,
        // "90000" becomes 90 seconds before it is formatted as month, day, hour and minute.
        // Without mapData the rule id is 0, bookingType is "1", and useTime and timestr stay null.
        if (bundle?.getSerializable("mapData") != null) {
            mapData = bundle?.getSerializable("mapData") as MutableMap<String, Any>
            ruleId = mapData?.get("ruleId") as Int
            bookingType = mapData?.get("bookingType").toString()
            useTime = mapData?.get("useTime") as String
            timestr = TimeUtils.formatDate(
                    useTime?.toLong()!! / 1000, "MM月dd日 HH:mm")
        } else {
            ruleId = 0
            bookingType = "1"
        }
        getBuilder()?.setTitle("选择车型")?.setIsBack(true)?.build()
        // The passenger defaults to the logged-in user until another one is chosen in the
        // passenger pop-up or from contacts.
        passengerPhone = UserInstance.getUserDetail()?.userBasicInfo?.userInfo?.phone
        passengerName = UserInstance.getUserDetail()?.userBasicInfo?.userInfo?.username
        passengerPhone = UserInstance.getUserDetail()?.userBasicInfo?.userInfo?.phone
        drivingRoute = DrivingRouteUtils.getInstance(getActivity())
        // Both endpoints must have coordinates here, since each one is unwrapped with !!.
        drivingRoute?.setDepartAndArrival(startLatitude!!, startLongitude!!, endLatitude!!, endLongitude!!)
        updateUseTime()
        initLayout()
        queryCarType()
    }

    /**
     * Rebuilds the passenger row text from timestr and passengerPhone. It runs at start and
     * whenever the passenger changes.
     */
    fun updateUseTime() {
        if (passengerPhone.isNullOrBlank()) {
            // Without a phone the label shows the time and a placeholder. With one it shows the
            // masked number in colour, and &nbsp; keeps the spacing that HTML would collapse.
            findViewById<TextView>(R.id.tv_passenger).text = String.format("%s   |   乘车人", timestr)
        } else {
            findViewById<TextView>(R.id.tv_passenger).text = Html.fromHtml(String.format("%s&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;<font color=\"#4471FF\">乘车人 %s</font>",timestr, StringUtils.phoneNum_hide(passengerPhone)))
        }
    }

    private fun initLayout() {
        findViewById<ImageButton>(R.id.btn_back)?.setOnClickListener(this)
        findViewById<MediumBoldTextView>(R.id.but_submit)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_reason)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_approval)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_costcenter)?.setOnClickListener(this)
        // Passes the bottom scroll view the screen height divided by 3.16, for example 632 on a
        // 2000-pixel-high screen.
        ScreenHelper.with(getActivity()).getViewHeight(findViewById(R.id.bottomScrollView), (ScreenHelper.with(getActivity()).height / 3.16).toInt())
        findViewById<ServicingCarTypeBottomScrollView>(R.id.bottomScrollView).initBottomScrollView(findViewById(R.id.constraintLayout), findViewById(R.id.layout_above_bottom))
        // Makes this activity the receiver of the scroll view's rule and selection callbacks,
        // which are implemented at the end of the class.
        findViewById<ServicingCarTypeBottomScrollView>(R.id.bottomScrollView)?.setSelectCarTypeControlListener(this)
    }

    /**
     * 同意授权的方法
     *
     * @param requestCode
     */
    override fun permissionSuccess(requestCode: Int) {
        if (requestCode == Contans.LOCATION_PERMISSION) {
            ServicingMapInitUtils.getInstance(getActivity()).mapInit()
            // The route helper is created in initData. While it is still null, the route, markers
            // and map bounds are skipped.
            if (drivingRoute != null) {
                drivingRoute?.setTypeColorLine(1)
                drivingRoute?.drawDriveRoute()
                drivingRoute?.endMarker(endAddressDetail!!)
                drivingRoute?.startMarker(startAddressDetail!!)
                drivingRoute?.limitMap(true, startLatitude!!, startLongitude!!, endLatitude!!, endLongitude!!)
            }
        } else if (requestCode == REDE_CONTACT) {
            // Once contacts permission is granted, opens the phone-number picker. Its result comes
            // back in onActivityResult under the same request code.
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            startActivityForResult(intent, REDE_CONTACT)
        }
    }

    override fun getActivity(): BaseActivity<*> {
        return this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> finish()
            // Fits the map to both endpoints again and redraws the route.
            R.id.iv_location -> {
                if (drivingRoute != null) {
                    drivingRoute?.limitMap(true, startLatitude!!, startLongitude!!, endLatitude!!, endLongitude!!)
                }
                drivingRoute?.drawDriveRoute()
            }
            R.id.but_submit ->                 //                创建订单
                createOrder()
            R.id.tv_reason ->                 //                用车事由单选框
                useCarReason()
            R.id.tv_approval ->                 //                审批人单选框
                approvalPerson()
            R.id.tv_costcenter ->                 //                成本中心选择框
                costCenter()
            // Shows the passenger pop-up and installs a listener. "Address book" asks for contacts
            // permission, and confirm keeps any non-null name or phone and refreshes the label.
            // onActivityResult reuses this same listener when a contact is picked.
            R.id.tv_passenger -> {
                val makeCallPopUtils = SelectPassengerPhonePopUtils.with(getActivity())
                makeCallPopUtils.setPopWindow(findViewById(R.id.constraintLayout))
                passengetListener = object : SelectPassengerPhonePopListener {
                    override fun selectAddressBookOnclick() {
                        requestPermission(phonePermission, REDE_CONTACT)
                    }

                    override fun confirmUseOnclick(name: String?, phone: String?) {
                        if (name != null) {
                            passengerName = name
                        }
                        if (phone != null) {
                            passengerPhone = phone
                        }
                        updateUseTime()
                    }

                }
                SelectPassengerPhonePopUtils.with(getActivity()).setPopWindowOnclickListener(passengetListener!!)
            }
        }
    }

    //    用车事由选择弹框
    private fun useCarReason() {
        // The list is filled from the car-type reply. Type code 1 tells onSelected to write the
        // pick into the reason row.
        if (useCarReasonList.size > 0) {
            SingleSelectDialog.getInstance().setView(getActivity(), 1, useCarReasonList)
            SingleSelectDialog.getInstance().setOnSelectListener(this)
        } else {
            ToastUtils.show("暂无用车事由")
        }
    }

    //    审批人选择弹框
    private fun approvalPerson() {
        // Type code 2 sends the pick to the approval row in onSelected.
        if (approvalPersonList.size > 0) {
            SingleSelectDialog.getInstance().setView(getActivity(), 2, approvalPersonList)
            SingleSelectDialog.getInstance().setOnSelectListener(this)
        } else {
            ToastUtils.show("暂无审批人")
        }
    }

    //    成本中心选择弹框
    private fun costCenter() {
        // Keeps the chosen id in selectCostCenterID for the order request and shows the name in
        // the row. createOrder checks both.
        if (costCenter != null) {
            CostCenterDialog.getInstance().setData(getActivity(), costCenter!!)
            CostCenterDialog.getInstance().setOnSelectListener(object : CostCenterDialog.OnSelectListener{
                override fun onSelected(id: String, name: String) {
                    selectCostCenterID = id
                    findViewById<TextView>(R.id.tv_costcenter).text=name
                }

            })
        } else {
            ToastUtils.show("暂无成本中心")
        }
    }

    /**
     * Passes the activity's resume, pause and destroy calls to the map view, so its rendering
     * follows the screen's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        findViewById<TextureMapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<TextureMapView>(R.id.mapView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<TextureMapView>(R.id.mapView).onDestroy()
    }

    //    查询车辆类型
    private fun queryCarType() {
        // Builds the car-type query from the user, the channel and both POI maps. userId and
        // channelId must already be set by initData.
        val map = HashMap<String, Any>()
        map.clear()
        map["userId"] = userId!!
        map["channelId"] = channelId!!
        // Gson converts endPoiData into a JsonObject, which is sent as the arrive address.
        map["arriveAddress"] = Gson().toJsonTree(endPoiData).asJsonObject
        map["departAddress"] = Gson().toJsonTree(startPoiData).asJsonObject
        // When mapData is present, every mapData entry is copied into the request and overwrites
        // any key of the same name set above.
        mapData?.let { mapCopy(it, map) }
        showLoading()
        // The reply arrives in onSuccess or onFailed with action SERVICING_CAR_TYPE, and both of
        // those hide the loading indicator again.
        presenter?.servicingCarType(map, this, Contans.SERVICING_CAR_TYPE)
    }

    /**
     * Copies each entry as a string, so an Int ruleId of 5 is sent as "5". A key the caller
     * already set is replaced.
     */
    private fun mapCopy(map1: Map<String, Any>, map: MutableMap<String, Any>) {
        for ((key, value) in map1) {
            map[key] = value.toString()
            Log.d("响应逆地理编码", "key== " + key + "\n" +
                    "value===" + value)
        }
    }

    /**
     * Checks run in this order: passenger, car type, then the reason, approval and cost-centre
     * rows only while they are visible. The first failing check shows a toast and nothing is sent.
     */
    private fun createOrder() {
        val approvalPerson: String =  findViewById<TextView>(R.id.tv_approval).text.toString().trim()
        val reason = findViewById<TextView>(R.id.tv_reason).text.toString().trim()
        val costCenter = findViewById<TextView>(R.id.tv_costcenter).text.toString().trim()
        if (passengerName.isNullOrBlank() || passengerPhone.isNullOrBlank()) {
            ToastUtils.show("请先选择用车人")
            return
        }
        if (carTypeSelectsize <= 0) {
            ToastUtils.show("请先选择车型")
            return
        }
        val map = HashMap<String, Any>()
        // Without a stored emergency contact, the contact name falls back to the anonymous string
        // and the contact phone to the user's own phone.
        if (userInfo?.userBasicInfo?.userInfo?.emergencyname != null) {
            map["contactName"] = userInfo?.userBasicInfo?.userInfo?.emergencyname!!
        } else {
            map["contactName"] = getString(R.string.anonymous)
        }
        if (userInfo?.userBasicInfo?.userInfo?.emergencyphone != null) {
            map["contactPhone"] = userInfo?.userBasicInfo?.userInfo?.emergencyphone!!
        } else {
            map["contactPhone"] = userInfo?.userBasicInfo?.userInfo?.phone!!
        }
        // bookingType, useTime and orderId are unwrapped with !!. useTime needs mapData, and
        // orderId needs a successful car-type reply; otherwise this throws.
        map["userId"] = userId!!
        map["passengerName"] = passengerName!!
        map["passengerPhone"] = passengerPhone!!
        map["bookingType"] = bookingType!!
        map["useTime"] = useTime!!
        map["ruleId"] = ruleId
        map["channelId"] = channelId!!
        map["priceMarks"] = priceMarks
        map["paymentType"] = paymentType
        map["orderId"] = orderId!!
        if (passengerName.isNullOrBlank()) {
            passengerName = getString(R.string.anonymous)
        }
        if (findViewById<FrameLayout>(R.id.f_reason).visibility == View.VISIBLE) {
            if (reason.isBlank()) {
                ToastUtils.show("请先选择用车事由")
                return
            }
            map["reason"] = reason
        }
        //        超标理由
        map["isOverCost"] = isOverCost
        // When isOverCost is 1, the over-cost reason from outOfRule is required; otherwise an
        // empty reason is sent.
        if (isOverCost == 1) {
            map["outOfRule"] = outOfRule!!
        } else {
            map["outOfRule"] = ""
        }
        //        需要审批
        if(findViewById<FrameLayout>(R.id.f_approval).visibility==View.VISIBLE){
            if (approvalPerson.isBlank()) {
                ToastUtils.show("请先选择审批人")
                return
            }
            map["isNeedApproval"] = 1
            map["nextApproval"] = approvalPerson
        } else {
            map["isNeedApproval"] = 0
            map["nextApproval"] = ""
        }
        //        需要成本中心
        if(findViewById<FrameLayout>(R.id.f_costcenter).visibility==View.VISIBLE){
            // Both the saved id and the row text must be present, and the id is what is sent as
            // costNo. While the row is hidden, no costNo key is sent at all.
            if(selectCostCenterID.isNullOrEmpty()){
                ToastUtils.show("请先选择成本中心")
                return
            }
            if (costCenter.isBlank()) {
                ToastUtils.show("请先选择成本中心")
                return
            }
            map["costNo"] = selectCostCenterID!!
        }
        showLoading()
        // The reply is handled in onSuccess or onFailed under action SERVICING_CREATE_ORDER.
        presenter?.servicingCreateOrder(map, this, Contans.SERVICING_CREATE_ORDER)
    }

    /**
     * Branches on the action code that started the request, after first hiding the loading
     * indicator.
     */
    override fun onSuccess(action: Int, data: Any?) {
        dismissLoading()
        if (action == Contans.SERVICING_CAR_TYPE) {
            // A non-200 code shows the server message. A 200 with data feeds the scroll view and
            // stores the order id, control rules, cost centre, approver names and trip reasons.
            val bean = data as ServicingCarTypeBean
            if (bean.code == 200) {
                if (bean.data != null) {
                    findViewById<ServicingCarTypeBottomScrollView>(R.id.bottomScrollView).getData(ruleId, bean)
                    val result = bean.data
                    if (result != null) {
                        orderId = result.orderId
                        controlResultModel = result.controlResultModel
                        costCenter = controlResultModel?.costcenterModel
                        // flowUsers and rc must be non-null in the reply, and every flow user
                        // needs a name, or this throws.
                        if (result.controlResultModel?.flowUsers!!.size > 0) {
                            for (i in result.controlResultModel?.flowUsers!!.indices) {
                                approvalPersonList.add(result.controlResultModel?.flowUsers!![i].name!!)
                            }
                        }
                        useCarReasonList.addAll(result.controlResultModel?.rc!!)
                    }
                }
            } else {
                ToastUtils.show(bean.msg!!)
            }
        } else if (action == Contans.SERVICING_CREATE_ORDER) {
            val bean = data as ServicingCreateOrderBean
            when (bean.code) {
                200 -> {
                    // Adds the POI maps, the order id and a 1 or 0 payment flag to the incoming
                    // bundle, starts ServicingActivity and closes this screen.
                    bundle?.putSerializable("startPoiData", startPoiData as Serializable)
                    bundle?.putSerializable("endPoiData", endPoiData as Serializable)
                    bundle?.putString("orderId", orderId)
                    bundle?.putInt("paymentType", if (paymentType == "company") 1 else 0)
                    val intent = Intent(getActivity(), ServicingActivity::class.java)
                    intent.putExtra("bundle", bundle!!)
                    startActivity(intent)
                    finish()
                }
                // Code 300 asks the user whether to go on. Accepting switches payment to "person"
                // and runs createOrder again with the current screen state.
                300 -> {
                    val hcDialog = HCDialog(getActivity())
                    hcDialog.setTitle("温馨提示")
                    hcDialog.setMessage(bean.msg!!)
                    hcDialog.setButtonText("继续叫车", "取消")
                    hcDialog.setType(1)
                    hcDialog.setOnHCDialogClickListener(object : HCDialog.onHCDialogClickListener {
                        override fun onYesClick() {
                            paymentType = "person"
                            createOrder()
                        }

                        override fun onNoClick() {}
                    })
                    hcDialog.show()
                }
                999 -> ToastUtils.show(bean.msg!!)
                // Codes 20051 and 20052 show nothing and leave the screen as it is.
                20051, 20052 -> {
                }
                else -> ToastUtils.show(bean.msg!!)
            }
        }
    }

    /**
     * Both request types show the failure message in the same way once the loader is hidden.
     */
    override fun onFailed(action: Int, msg: String) {
        dismissLoading()
        if (action == Contans.SERVICING_CAR_TYPE) {
            ToastUtils.show(msg)
        } else if (action == Contans.SERVICING_CREATE_ORDER) {
            ToastUtils.show(msg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reads the first row of the picked phone entry: its display name and its number with
        // spaces removed, so "12 34 56" becomes "123456". These go through the passenger listener
        // so the label updates, and then the pop-up is closed.
        if (REDE_CONTACT == requestCode && resultCode == RESULT_OK) {
            var cursor: Cursor? = null
            try {
                //取得联系人名字
                val contactData = data?.data
                cursor = this.contentResolver.query(contactData!!, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    //取得电话号码
                    val phone = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    cursor.close()
                    passengetListener?.confirmUseOnclick(name, phone.replace(" ", ""))
                    SelectPassengerPhonePopUtils.with(getActivity()).dismiss()
                } else {
                    ToastUtils.show("数据库游标不存在")
                }
            } catch (e: Throwable) {
                ToastUtils.show("未知错误")
            } finally {
                cursor?.close()
            }
        }
    }

    /**
     * The index from the dialog is used directly on the list. Type 1 fills the reason row and type
     * 2 the approval row, matching the codes passed in useCarReason and approvalPerson.
     */
    override fun onSelected(type: Int, index: Int) {
        when (type) {
            1 -> if (useCarReasonList.size > 0) {
                findViewById<TextView>(R.id.tv_reason).text = useCarReasonList[index]
            }
            2 -> if (approvalPersonList.size > 0) {
                findViewById<TextView>(R.id.tv_approval).text = approvalPersonList[index]
            }
        }
    }

    /**
     * With ruleId 0, the approval row is hidden whatever the scroll view reports; otherwise it
     * follows the flag. createOrder skips hidden rows.
     */
    override fun isNeedApproval(isNeedApproval: Boolean) {
        if (ruleId == 0) {
            findViewById<FrameLayout>(R.id.f_approval).visibility = View.GONE
        } else {
            if (isNeedApproval) {
                findViewById<FrameLayout>(R.id.f_approval).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.f_approval).visibility = View.GONE
            }
        }
    }

    /**
     * Same rule for the reason row: ruleId 0 always hides it, and otherwise the flag decides.
     */
    override fun isUseCarReason(isUseCarReason: Boolean) {
        if (ruleId == 0) {
            findViewById<FrameLayout>(R.id.f_reason).visibility = View.GONE
        } else {
            if (isUseCarReason) {
                findViewById<FrameLayout>(R.id.f_reason).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.f_reason).visibility = View.GONE
            }
        }
    }

    /**
     * Same rule for the cost-centre row, which decides whether createOrder asks for and sends
     * costNo.
     */
    override fun isCostCenter(isCostCenter: Boolean) {
        if (ruleId == 0) {
            findViewById<FrameLayout>(R.id.f_costcenter).visibility = View.GONE
        } else {
            if (isCostCenter) {
                findViewById<FrameLayout>(R.id.f_costcenter).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.f_costcenter).visibility = View.GONE
            }
        }
    }

    /**
     * With ruleId 0, the submit button depends only on whether any car type is chosen. With a
     * rule, it follows the scroll view's flag.
     */
    override fun isButton(isButton: Boolean) {
        if (ruleId == 0) {
            findViewById<MediumBoldTextView>(R.id.but_submit).isEnabled = carTypeSelectsize > 0
        } else {
            findViewById<MediumBoldTextView>(R.id.but_submit).isEnabled = isButton
        }
    }

    /**
     * With a rule, 0 gives "company" and any other value, such as 1, gives "person". With ruleId
     * 0, payment is always "person".
     */
    override fun isCompanyPay(paymentType: Int) {
        if (ruleId == 0) {
            this.paymentType = "person"
        } else {
//            0变成企业自付  其他变成个人自付
            this.paymentType = if (paymentType == 0) "company" else "person"
        }
    }

    /**
     * Replaces priceMarks on every call. For example, two chosen prices give a count of 2 and two
     * marks. A null priceMark throws.
     */
    override fun carTypeSelectSize(allListData: java.util.ArrayList<ServicingCarTypeBean.NowPrice>) {
        carTypeSelectsize = allListData.size
        priceMarks.clear()
        if (allListData.size > 0) {
            for (i in allListData.indices) {
                priceMarks.add(allListData[i].priceMark!!)
            }
        }
    }

    /**
     * Stored for createOrder, which sends isOverCost and requires outOfRule when it is 1.
     */
    override fun outOfRule(isOverCost: Int, outOfRule: String?) {
        this.isOverCost = isOverCost
        this.outOfRule = outOfRule
    }

    override fun onItemClick(v: View, bean: ServicingCarTypeBean.NowPrice, nowProducts: ServicingCarTypeBean.NowProduct) {

    }

}
